/*
 * Starts a loopback word server, points EventReporter at it, plays a board to add a word and
 * confirms the dialog, then polls until the server has recorded both the word and the click event.
 */
package com.dorravia.yourword;

import static com.dorravia.yourword.BoardTouchTest.NO_FLAGS;
import static com.dorravia.yourword.BoardTouchTest.ROWS;
import static com.dorravia.yourword.BoardTouchTest.play;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.board.StateStore;

import core.EventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wordserver.WordServer;

@RunWith(RobolectricTestRunner.class)
public class WordServerTest {

    @Test
    public void anAddedWordAndTheEventsReachTheWordServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reads back.
        WordServer server = new WordServer(0);
        String before = EventReporter.baseUrl;
        EventReporter.baseUrl = "http://localhost:" + server.port() + "/";
        try {
            AppDriver app = play(ROWS, NO_FLAGS, 0);
            String user = StateStore.getInstance(app.app).getUserUid();
            // These three cells are expected to spell "tac", the word the server must record.
            app.touch(new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 0});
            app.click("messageView");
            app.button(AlertDialog.BUTTON_POSITIVE);

            String word = "word user=" + user + " language=english word=tac";
            String event = "event user=" + user + " level=0 text=click add word";
            // Checks up to 100 times at 50 ms, about five seconds, since the requests may arrive
            // after the clicks return.
            for (int i = 0; i < 100 && !(server.received.contains(word) && server.received.contains(event)); i++) {
                Thread.sleep(50);
            }
            assertTrue(server.received.toString(), server.received.contains(word));
            assertTrue(server.received.toString(), server.received.contains(event));
        }
        finally {
            // baseUrl is static, so restoring it keeps later tests off this server's port.
            EventReporter.baseUrl = before;
            server.stop();
        }
    }
}
