/*
 * Drives the board activity through AppDriver under Robolectric and checks how turns advance. The
 * countdown, the next button and the feedback tap each sow one more letter, and a full board loses
 * the level. The sound mode, score, level and countdown survive leaving, coming back and rotation.
 * The static helper board() seeds StateStore values before launch, and letters() and text() read
 * results off the screen; other test classes reuse these helpers and FULL. sow() calls
 * WordBoard.nextTurn directly and empties the board whenever no cell is free, so the draw rules
 * can be checked over hundreds of letters without waiting on timers.
 */
package com.dorravia.yourword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import app.board.LetterTile;
import app.board.StateStore;
import app.board.WordBoard;
import app.board.ui.SoundPlayer;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTurnsTest {

    /**
     * Twenty-five letters and no spaces. Stored as BOARD_CHARS with 25 zero flags, it leaves no
     * free cell, so the next turn ends the level.
     */
    static final String FULL = "CATSXDOGSXRATSXHENSXBEESX";

    /**
     * A started board in English past its first-start help, with the given values stored. The
     * notices that chance brings (a joker, a bonus cell) count as seen, so none covers the board.
     */
    static AppDriver board(String... state) {
        // The driver is built before the values are stored and launch comes last, so every value
        // is in place when the activity first reads its state.
        AppDriver app = new AppDriver();
        AppDriver.store("LANG_GAME_IN_ENG", "English");
        AppDriver.store("START_COUNT", "1");
        // Marks notice codes 30, 5 and 6 as already shown. Tests that also want the first-turn
        // notice gone pass STR_INFO_104 themselves.
        for (String code : new String[]{"30", "5", "6"}) {
            AppDriver.store("STR_INFO_" + code, "1");
        }
        // state alternates key and value, so an odd count reads past the end. Later pairs
        // overwrite earlier ones and the defaults stored above.
        for (int i = 0; i < state.length; i += 2) {
            AppDriver.store(state[i], state[i + 1]);
        }
        return app.launch();
    }

    static int letters(AppDriver app) {
        // Keeps only capital letters and the joker sign, so spaces and separators are not counted;
        // a board with one sown tile gives 1.
        return app.boardText().replaceAll("[^A-Z\u273b]", "").length();
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void theBoardShowsTheLevelPatternAndSowsTheFirstLetter() {
        AppDriver app = board("CURRENT_LEVEL", "2");
        WordBoard board = app.board().gameBoard;
        // The label shows one more than the stored CURRENT_LEVEL, so stored 2 is shown as "3".
        assertEquals("3", text(app, "level"));
        assertEquals("0/101", text(app, "scoreView"));
        assertEquals("very easy", text(app, "soundView"));
        assertEquals(2, board.cells[2][2].getFlag());
        assertEquals(1, letters(app));
        assertTrue(app.board().timerView.animator.isStarted());
        // Each turn at this level lasts 28000 ms, which is why the next test first waits 28500 ms.
        assertEquals(28000, app.board().timerView.animator.getDuration());
    }

    @Test
    public void aTurnEndsWhenTheCountdownRunsOutAndTheNewLetterFadesIn() {
        AppDriver app = board("STR_INFO_104", "1");
        assertEquals(1, letters(app));
        // Just past the countdown the new letter is not yet counted, so the loop below polls in
        // 100 ms steps, for up to 2 s, until a second letter shows.
        app.waitFor(28500);
        assertEquals(1, letters(app));
        for (int i = 0; i < 20 && letters(app) == 1; i++) {
            app.waitFor(100);
        }
        assertEquals(2, letters(app));
        app.waitFor(400);
        LetterTile sown = null;
        // The tile still fading in is the one with alpha below 0.9 shortly after it appeared.
        for (LetterTile[] row : app.board().gameBoard.cells) {
            for (LetterTile cell : row) {
                if (!cell.isEmpty() && cell.getAlpha() < 0.9f) {
                    sown = cell;
                }
            }
        }
        // After another 1200 ms the fade must have ended at full opacity.
        app.waitFor(1200);
        assertEquals(1f, sown.getAlpha(), 0f);
    }

    @Test
    public void nextAndTheFeedbackTapEndTheTurn() {
        AppDriver app = board("STR_INFO_104", "1");
        app.click("nextImage");
        assertEquals(2, letters(app));
        app.click("feedbackView");
        assertEquals(3, letters(app));
    }

    @Test
    public void aFullBoardLosesTheLevelAndOkRestartsIt() {
        // With every cell filled, a tap on next finds no free cell. The loss dialog leaves the
        // board empty, and OK restarts the level at score 0 with one new letter.
        AppDriver app = board("BOARD_CHARS", FULL, "BOARD_FLAGS", "0000000000000000000000000", "CURRENT_SCORE", "7");
        assertEquals("7/101", text(app, "scoreView"));
        app.click("nextImage");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Level lost", shadowOf(dialog).getTitle().toString());
        assertEquals(0, letters(app));

        app.button(AlertDialog.BUTTON_POSITIVE);

        assertEquals("0/101", text(app, "scoreView"));
        assertEquals(1, letters(app));
    }

    @Test
    public void theSoundIconCyclesTheModesAndTheModeIsKept() throws Exception {
        AppDriver app = board("STR_INFO_104", "1");
        SoundPlayer player = app.board().soundPlayer;
        // The sound pool loads on another thread, so the test sleeps in real time, up to 5 s,
        // until soundLoaded is set; otherwise the turn sound would not be recorded as played.
        for (int i = 0; i < 100 && !player.soundLoaded; i++) {
            Thread.sleep(50);
        }
        app.click("nextImage");
        assertTrue(shadowOf(player.soundPool).wasResourcePlayed(R.raw.sound_turn));
        // Mode 2 plays the turn sound and vibrates with the pattern 0, 50 ms.
        assertArrayEquals(new long[]{0L, 50L}, shadowOf(player.vibrator).getPattern());

        assertEquals(2, player.soundMode);
        // Each tap on the icon lowers the mode by one: 2 to 1 (music-off icon, no turn sound),
        // then 1 to 0 (vibrate icon). The 600 ms wait lets the icon animation end at alpha 1.
        app.click("soundIcon");
        app.waitFor(600);
        assertEquals(1, player.soundMode);
        ImageView icon = (ImageView) app.view("soundIcon");
        assertEquals(R.drawable.music_off_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1f, icon.getAlpha(), 0f);
        shadowOf(player.soundPool).clearPlayed();
        app.waitFor(1000);
        app.click("nextImage");
        assertFalse(shadowOf(player.soundPool).wasResourcePlayed(R.raw.sound_turn));

        app.click("soundIcon");
        app.waitFor(600);
        assertEquals(0, player.soundMode);
        assertEquals(R.drawable.vibro_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A fresh launch reads the mode back from storage, so mode 0 outlasts the first activity
        // even though board() stores no sound value.
        AppDriver again = board();
        assertEquals(0, again.board().soundPlayer.soundMode);
    }

    @Test
    public void leavingAndComingBackKeepsTheGame() {
        AppDriver app = board("CURRENT_LEVEL", "4", "STR_INFO_104", "1", "STR_INFO_2", "1");
        BoardActivity activity = app.board();
        // The score is set directly on the activity, so the 12 read after relaunch can only come
        // from what the activity saved on leaving.
        activity.score = 12;
        app.click("nextImage");
        app.waitFor(5000);
        String before = app.boardText();
        long played = activity.timerView.animator.getCurrentPlayTime();

        // Pausing, stopping and destroying the first activity saves the board, the score and the
        // elapsed countdown; board() then launches a new one over the same storage.
        app.stack.get(0).pause().stop().destroy();
        AppDriver again = board();

        assertEquals(before, again.boardText());
        assertEquals("12/101", text(again, "scoreView"));
        assertEquals("5", text(again, "level"));
        // The stored PLAYTIME_MSEC must be within 100 ms of the time played, and the new countdown
        // resumes from it with up to 1200 ms of drift allowed.
        assertEquals(played, Integer.parseInt(StateStore.getInstance(again.app).getString("PLAYTIME_MSEC")), 100);
        long resumed = again.board().timerView.animator.getCurrentPlayTime();
        assertTrue(resumed + " after " + played, resumed >= played && resumed <= played + 1200);
    }

    @Test
    public void rotatingKeepsTheGame() {
        AppDriver app = board("STR_INFO_104", "1");
        app.click("nextImage");
        app.board().score = 3;
        String before = app.boardText();
        LetterTile oldCell = app.board().gameBoard.cells[0][0];

        Configuration landscape = new Configuration(app.board().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity. The tile at 0,0 is therefore a new
        // object while the letters stay the same, and score 3 is saved to CURRENT_SCORE on the
        // way.
        app.stack.get(0).configurationChange(landscape);
        app.waitFor(300);

        assertNotEquals(oldCell, app.board().gameBoard.cells[0][0]);
        assertEquals(before, app.boardText());
        assertEquals("3", StateStore.getInstance(app.app).getString("CURRENT_SCORE"));
    }

    /** Sows until the board is full, empties it, and again, calling check after each letter. */
    static void sow(AppDriver app, int letters, Runnable check) {
        WordBoard board = app.board().gameBoard;
        for (int i = 0; i < letters; i++) {
            // The board is emptied before the turn rather than after it, so nextTurn is never
            // called with no free cell and check always sees at least one letter.
            if (board.countFreeCells() == 0) {
                board.clearBoard();
            }
            board.nextTurn();
            check.run();
        }
    }

    @Test
    public void theDrawnLetterIsNoneOfTheLastThree() {
        AppDriver app = board();
        // recent is read once and changes in place; the test takes recent[0] as the newest drawn
        // letter.
        char[] recent = app.board().gameBoard.letterWeights.recent;
        StringBuilder drawn = new StringBuilder();
        sow(app, 300, () -> {
            // Repeats of the last entry are not appended, so drawn records each change of
            // recent[0] once. The loop below then checks every letter against the three before it:
            // in "CATS", S is checked against "CAT".
            if (drawn.length() == 0 || drawn.charAt(drawn.length() - 1) != recent[0]) {
                drawn.append(recent[0]);
            }
        });
        for (int i = 3; i < drawn.length(); i++) {
            assertTrue(drawn.toString(), drawn.substring(i - 3, i).indexOf(drawn.charAt(i)) < 0);
        }
    }

    @Test
    public void noLetterGoesPastItsShareOfTheBoard() {
        AppDriver app = board();
        WordBoard board = app.board().gameBoard;
        String table = board.letterWeights.letters;
        String digits = board.letterWeights.frequencies;
        sow(app, 400, () -> {
            for (int k = 0; k < table.length(); k++) {
                // The count of a letter is the length lost when all its copies are removed from
                // the board text.
                int count = app.boardText().length() - app.boardText().replace(String.valueOf(table.charAt(k)), "").length();
                // The cap is the letter's frequency digit halved, plus one, kept between 1 and 4.
                // Digit 0 gives 1, digit 5 gives 3 and digit 9 gives 4.
                assertTrue(table.charAt(k) + " " + count, count <= Math.max(1, Math.min(4, (digits.charAt(k) - '0') / 2 + 1)));
            }
        });
    }

    @Test
    public void theClassicGameSowsAJokerButNeverTwoAtOnce() {
        AppDriver app = board();
        int[] seen = {0};
        sow(app, 400, () -> {
            // The joker is counted with the same removal trick. seen adds the count over all 400
            // checks, so it is positive once any joker has appeared.
            int jokers = app.boardText().length() - app.boardText().replace("\u273b", "").length();
            assertTrue(jokers <= 1);
            seen[0] += jokers;
        });
        assertTrue(seen[0] > 0);
    }
}
