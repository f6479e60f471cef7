/*
 * Checks the dialogs around the board: the one-time notice, the time-out pause, restart and full
 * reset, word checks, adding struck-through words, the difficulty choice after practice and the
 * hidden level jumps. Each test builds a board with BoardTurnsTest.board or BoardTouchTest.play,
 * acts through AppDriver, and reads results from dialog texts, the screen and StateStore. A rule
 * checked throughout is that an open dialog pauses the countdown and closing it resumes it.
 * difficulty() reaches the "What next?" dialog from the same stored state each time, so the cases
 * do not depend on one another.
 */
package com.dorravia.yourword;

import static com.dorravia.yourword.BoardTouchTest.NO_FLAGS;
import static com.dorravia.yourword.BoardTouchTest.ROWS;
import static com.dorravia.yourword.BoardTouchTest.play;
import static com.dorravia.yourword.BoardTurnsTest.board;
import static com.dorravia.yourword.BoardTurnsTest.letters;
import static com.dorravia.yourword.BoardTurnsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import app.alert.ModalDialog;
import app.board.PuzzleState;
import app.board.StateStore;

import com.dorravia.yourwordlib.slideshowhelper.SlideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Joins the text of every TextView in the dialog's window, each followed by "|", so a test can
     * look for neighbouring texts in order, as in "A|B|".
     */
    static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        for (TextView view : AppDriver.find(dialog.getWindow().getDecorView(), TextView.class)) {
            all.append(view.getText()).append('|');
        }
        return all.toString();
    }

    static ValueAnimator timer(AppDriver app) {
        return app.board().timerView.animator;
    }

    static String stored(AppDriver app, String key) {
        return StateStore.getInstance(app.app).getString(key);
    }

    @Test
    public void aNoticeShowsOnceAndClosingItResumesTheCountdown() {
        // Without STR_INFO_104 stored, the first-turn notice opens at once and holds the countdown
        // paused.
        AppDriver app = board();
        Dialog notice = app.dialog();
        assertTrue(notice instanceof ModalDialog);
        assertTrue(texts(notice).contains("Slide your finger through neighbouring letters"));
        assertTrue(timer(app).isPaused());

        app.button(AlertDialog.BUTTON_POSITIVE);

        assertNull(app.dialog());
        assertFalse(timer(app).isPaused());
        // Closing the notice stores STR_INFO_104 as "1", so the launch after destroy shows no
        // dialog.
        assertEquals("1", stored(app, "STR_INFO_104"));
        app.stack.get(0).pause().stop().destroy();
        assertNull(board().dialog());
    }

    @Test
    public void theLevelLabelAndTheCountdownBarCallATimeOut() {
        AppDriver app = board("STR_INFO_104", "1");
        // Both the level label and the countdown bar open a pause. OK or Back resumes it.
        app.click("level");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Word game: very easy", shadowOf(dialog).getTitle().toString());
        assertEquals("Time out: the countdown waits until you go on.", shadowOf(dialog).getMessage().toString());
        assertTrue(timer(app).isPaused());
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(timer(app).isPaused());

        app.click("timer");
        assertTrue(timer(app).isPaused());
        app.back();
        assertFalse(timer(app).isPaused());
    }

    @Test
    public void restartStartsTheLevelAgainAndAsksFirstWhenItWasWon() {
        // While the level is not won, restart does not ask. It goes straight back to score 0, one
        // letter and the level's pattern flag at 2,2.
        AppDriver app = play(ROWS, NO_FLAGS, 9, "CURRENT_LEVEL", "2");
        app.click("previousImage");
        assertEquals("0/101", text(app, "scoreView"));
        assertEquals(1, letters(app));
        assertEquals(2, app.board().gameBoard.cells[2][2].getFlag());

        // Tracing the top row on this board wins the level and moves CURRENT_LEVEL to 3, so
        // restart now asks first. Cancel keeps 3; OK returns to stored 2, shown as "3", at score
        // 0.
        app = play(ROWS, NO_FLAGS, 100, "CURRENT_LEVEL", "2");
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        app.dialog().dismiss();
        app.settle();
        assertEquals("3", stored(app, "CURRENT_LEVEL"));
        app.click("previousImage");
        AlertDialog ask = (AlertDialog) app.dialog();
        assertEquals("The level is passed. Play it again from the start?", shadowOf(ask).getMessage().toString());
        app.button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("3", stored(app, "CURRENT_LEVEL"));
        app.click("previousImage");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2", stored(app, "CURRENT_LEVEL"));
        assertEquals("3", text(app, "level"));
        assertEquals("0/101", text(app, "scoreView"));
    }

    @Test
    public void resettingWipesTheGameButTheUserIdAndStartsAgain() {
        AppDriver app = board("STR_INFO_104", "1", "CURRENT_LEVEL", "7");
        String user = StateStore.getInstance(app.app).getUserUid();
        // A long press on soundView asks for a full reset. Cancel keeps level 7 and resumes the
        // countdown.
        app.longClick("soundView");
        AlertDialog ask = (AlertDialog) app.dialog();
        assertEquals("Start the whole game again from the first level? Your progress will be lost.", shadowOf(ask).getMessage().toString());
        app.button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("7", stored(app, "CURRENT_LEVEL"));
        assertFalse(timer(app).isPaused());

        app.longClick("soundView");
        app.button(AlertDialog.BUTTON_POSITIVE);

        // The reset removes the stored game values, the language included, but keeps USER_UID. It
        // also zeroes PuzzleState attempts and returns to MainActivity, which asks for the
        // language as on a first start.
        assertNull(stored(app, "CURRENT_LEVEL"));
        assertNull(stored(app, "LANG_GAME_IN_ENG"));
        assertEquals(user, stored(app, "USER_UID"));
        assertEquals(0, PuzzleState.getInstance().attempts);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("Choose the game language", shadowOf(app.dialog()).getTitle().toString());
    }

    @Test
    public void checkWordTellsWhetherTheDictionaryKnowsIt() {
        AppDriver app = board("STR_INFO_104", "1");
        // A long press on optionsImage opens the word check and pauses the countdown. The typed
        // word comes back in capitals as the answer's title, and the countdown stays paused until
        // that answer is closed.
        app.longClick("optionsImage");
        assertEquals("Type a word to check whether the dictionary knows it.", shadowOf((AlertDialog) app.dialog()).getMessage().toString());
        assertTrue(timer(app).isPaused());
        app.type("Cat");
        app.button(AlertDialog.BUTTON_POSITIVE);
        AlertDialog answer = (AlertDialog) app.dialog();
        assertEquals("CAT", shadowOf(answer).getTitle().toString());
        assertEquals("The dictionary knows this word.", shadowOf(answer).getMessage().toString());
        assertTrue(timer(app).isPaused());
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(timer(app).isPaused());

        app.longClick("optionsImage");
        app.type("qxq");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("The dictionary does not know this word.", shadowOf((AlertDialog) app.dialog()).getMessage().toString());
        app.button(AlertDialog.BUTTON_POSITIVE);

        // OK with nothing typed opens no answer and resumes the countdown.
        app.longClick("optionsImage");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertNull(app.dialog());
        assertFalse(timer(app).isPaused());
    }

    @Test
    public void aStruckThroughWordCanBeAddedToThePlayersWords() throws Exception {
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        // Tracing 0,2 back to 0,0 reads the top row backwards as "TAC", which is struck through; a
        // tap on the message offers to add it.
        app.touch(new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 0});
        app.click("messageView");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Add the word “TAC”?", shadowOf(dialog).getTitle().toString());
        assertTrue(texts(dialog).contains("Add it to my words|Send it to the word server|"));
        app.item(1);
        app.button(AlertDialog.BUTTON_POSITIVE);

        // After the choice and OK, the word is written in lowercase to add_english in the app's
        // files dir. Tracing it again then scores, which takes the score to 1.
        List<String> added = Files.readAllLines(new File(app.app.getFilesDir(), "add_english").toPath());
        assertEquals(List.of("tac"), added);
        assertFalse(timer(app).isPaused());
        app.touch(new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 0});
        assertEquals("1/101", text(app, "scoreView"));
    }

    @Test
    public void aStruckThroughWordWithAJokerIsNotOffered() {
        // With a joker in the middle of the top row, the struck word shows the joker sign, and
        // tapping it opens no dialog.
        AppDriver app = play("T\u273bC  " + ROWS.substring(5), NO_FLAGS, 0);
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        assertEquals("T\u273bC", text(app, "messageView"));
        app.click("messageView");
        assertNull(app.dialog());
    }

    @Test
    public void theOptionsButtonOpensTheHelp() {
        AppDriver app = board("STR_INFO_104", "1");
        app.click("optionsImage");
        assertTrue(app.top() instanceof SlideShowActivity);
    }

    /** The difficulty dialog, opened by a tap on the board that practice mode finished. */
    static AppDriver difficulty() {
        // Stored level 1000 with GAME_OVER_DIFFICULT 3 is practice, shown as "* 3 *". The full
        // board makes next lose, and OK on the loss dialog opens "What next?".
        AppDriver app = board("CURRENT_LEVEL", "1000", "GAME_OVER_DIFFICULT", "3", "STR_INFO_104", "1",
                "BOARD_CHARS", BoardTurnsTest.FULL, "BOARD_FLAGS", NO_FLAGS);
        app.click("nextImage");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("What next?", shadowOf(app.dialog()).getTitle().toString());
        return app;
    }

    @Test
    public void theDifficultyDialogStartsALevelOrPractice() {
        AppDriver app = difficulty();
        // The dialog has two number fields, both disabled until an option is pressed; Built-in
        // level enables only the first.
        List<EditText> fields = AppDriver.find(app.dialog().getWindow().getDecorView(), EditText.class);
        assertFalse(fields.get(0).isEnabled() || fields.get(1).isEnabled());
        app.press("Built-in level");
        assertTrue(fields.get(0).isEnabled());
        assertFalse(fields.get(1).isEnabled());
        app.type("5");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("5", text(app, "level"));
        assertNull(app.dialog());

        app = difficulty();
        app.press("Practice");
        app.type("2");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("* 2 *", text(app, "level"));
        // Practice with 2 stores a board with exactly two non-zero flags and shows "* 2 *".
        assertEquals(2, stored(app, "BOARD_FLAGS").replace("0", "").length());

        app = difficulty();
        // OK with no option pressed starts practice with the count then stored in
        // GAME_OVER_DIFFICULT, which must lie from 0 to 10.
        app.button(AlertDialog.BUTTON_POSITIVE);
        int flags = Integer.parseInt(stored(app, "GAME_OVER_DIFFICULT"));
        assertEquals("* " + flags + " *", text(app, "level"));
        assertTrue(flags >= 0 && flags <= 10);
    }

    @Test
    public void theDifficultyDialogClampsWhatIsTyped() {
        AppDriver app = difficulty();
        // 99 is brought down to the last built-in level, shown as lastIndex + 1. 0 is brought up
        // to 1, and a practice count of 15 is brought down to 10.
        app.press("Built-in level");
        app.type("99");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(String.valueOf(PuzzleState.lastIndex + 1), text(app, "level"));

        app = difficulty();
        app.press("Built-in level");
        app.type("0");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", text(app, "level"));

        app = difficulty();
        app.press("Practice");
        app.type("15");
        app.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("* 10 *", text(app, "level"));

        // An empty field changes nothing.
        for (String option : new String[]{"Built-in level", "Practice"}) {
            // Each pass starts from a fresh difficulty() board, so one pass cannot leak into the
            // next.
            app = difficulty();
            app.press(option);
            app.type("");
            app.button(AlertDialog.BUTTON_POSITIVE);
            assertEquals("* 3 *", text(app, "level"));
            assertEquals("1000", stored(app, "CURRENT_LEVEL"));
        }
    }

    @Test
    public void threeLongPressesOnRestartUnlockTheLevelJumps() {
        AppDriver app = board("STR_INFO_104", "1", "CURRENT_LEVEL", "4");
        // Two long presses are not enough, so the label stays "5". A third press, counted with the
        // earlier two, unlocks the jump, and next then moves one level up to "6".
        app.longClick("previousImage");
        app.longClick("previousImage");
        app.longClick("nextImage");
        assertEquals("5", text(app, "level"));
        app.longClick("previousImage");
        app.longClick("nextImage");
        assertEquals("6", text(app, "level"));

        // At the last built-in level a jump up wraps to the first, shown "1". After unlocking
        // again, a long press on the sound icon lands on stored 10, shown "11".
        app = board("STR_INFO_104", "1", "CURRENT_LEVEL", String.valueOf(PuzzleState.lastIndex));
        for (int i = 0; i < 3; i++) {
            app.longClick("previousImage");
        }
        app.longClick("nextImage");
        assertEquals("1", text(app, "level"));
        for (int i = 0; i < 3; i++) {
            app.longClick("previousImage");
        }
        app.longClick("soundIcon");
        assertEquals("11", text(app, "level"));
        assertEquals("10", stored(app, "CURRENT_LEVEL"));
    }
}
