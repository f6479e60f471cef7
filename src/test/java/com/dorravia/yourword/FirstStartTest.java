/*
 * Checks the first launch with nothing stored. MainActivity shows a language dialog that cannot be
 * cancelled: English alone by default, or English and Russian on a Russian-locale device. The
 * choice is stored under LANG_GAME_IN_ENG as an English name before the board opens, and a
 * language already stored skips the dialog.
 */
package com.dorravia.yourword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.board.StateStore;

import com.dorravia.yourwordlib.BoardActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartAsksForTheLanguageAndTheChoiceOpensTheBoard() {
        AppDriver app = new AppDriver().launch();
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("Choose the game language", shadowOf(dialog).getTitle().toString());
        // The default locale offers one language; the ru qualifier offers two, the second labelled
        // in Russian.
        assertEquals(1, dialog.getListView().getCount());
        assertFalse(shadowOf(dialog).isCancelable());

        app.item(0);

        assertEquals("English", StateStore.getInstance(app.app).getString("LANG_GAME_IN_ENG"));
        assertTrue(app.stack.get(0).get() instanceof BoardActivity);
        // The first start records the seconds since 2023 that have passed.
        long seconds = (System.currentTimeMillis() - new GregorianCalendar(2023, Calendar.JANUARY, 1).getTimeInMillis()) / 1000;
        // START_TIME may differ from the computed value by up to 86400 seconds, one day.
        assertEquals(seconds, Long.parseLong(StateStore.getInstance(app.app).getString("START_TIME")), 86400);
    }

    @Test
    @Config(qualifiers = "ru")
    public void aRussianDeviceIsOfferedRussianToo() {
        AppDriver app = new AppDriver().launch();
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals(2, dialog.getListView().getCount());
        assertEquals("Русский", dialog.getListView().getAdapter().getItem(1).toString());

        app.item(1);

        assertEquals("Russian", StateStore.getInstance(app.app).getString("LANG_GAME_IN_ENG"));
    }

    @Test
    public void aStoredLanguageGoesStraightToTheBoard() {
        AppDriver app = new AppDriver();
        // Any stored English language name is enough, even one the dialog here does not offer:
        // launch opens BoardActivity directly and no alert appears.
        AppDriver.store("LANG_GAME_IN_ENG", "Hebrew");
        app.launch();
        assertTrue(app.stack.get(0).get() instanceof BoardActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
