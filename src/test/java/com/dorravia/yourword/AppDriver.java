/*
 * Drives the app from one test thread. stack holds one ActivityController per live activity, and
 * its last entry is the screen in front. start pushes an activity. settle drains the intents the
 * app started and pops the activities that finished, resuming the one beneath. The choreographer
 * is paused, so time moves only when idleFor runs on the main looper in FRAME steps; animations
 * and posted work progress only inside waitFor and settle. Every input method ends with settle, so
 * the screens and dialogs that follow are in place when it returns. The order of use is:
 * construct, store values, launch.
 */
package com.dorravia.yourword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.board.CellData;
import app.board.LetterTile;
import app.board.PuzzleState;
import app.board.StateStore;
import app.board.WordBoard;
import app.board.ui.BoardNotifier;
import app.board.ui.SoundPlayer;
import app.promo.PromoData;

import com.dorravia.yourwordlib.BoardActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would under Robolectric: the launcher activity from the manifest, then
 * every activity the app starts, on a stack; it clicks, touches the board, answers dialogs and
 * tells what the screen shows. Used by StartApp and the tests.
 */
public final class AppDriver {

    /**
     * The step in milliseconds by which the looper clock advances, roughly one display frame.
     */
    public static final long FRAME = 20;

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent to other apps (store pages). */
    public final List<Intent> outside = new ArrayList<>();

    public AppDriver() {
        // Frames come only as the clock moves, as on a device: animations take their time.
        ShadowChoreographer.setPaused(true);
        // A new process: the app's singletons start empty.
        StateStore.instance = null;
        PuzzleState.instance = null;
        SoundPlayer.instance = null;
        BoardNotifier.dialogShowing = false;
        CellData.dialogOpen = false;
        PromoData.promoClicked = false;
    }

    /** Stores a value as the app would have before this start (call after the constructor). */
    public static void store(String key, String value) {
        // The value goes through the same StateStore.getInstance call the app uses, so the
        // launched activity reads it from that store.
        StateStore.getInstance(RuntimeEnvironment.getApplication()).putString(key, value);
    }

    public AppDriver launch() {
        // The launcher intent comes from the manifest through the package manager. One second of
        // waiting then lets the startup animations and delayed work run.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        waitFor(1000);
        return this;
    }

    public void start(Intent intent) {
        try {
            Activity top = top();
            // A top activity that is already finishing is not paused here, because settle will
            // destroy it.
            if (top != null && !top.isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            // The class is loaded by name, so only activities on the test classpath can be
            // started. A missing class turns into an AssertionError so that the test fails.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the new activity through create, start and resume until it is visible.
            stack.add(Robolectric.buildActivity(type, intent).setup());
        }
        catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the posted work that is due, starts what the app started and ends what finished. */
    public void settle() {
        // A settle runs for at most 20 rounds of one frame each and stops at the first round in
        // which nothing started or finished. For example, a splash screen that starts the main
        // screen and finishes is handled in round 1, and round 2 finds nothing and returns. The
        // cap stops an activity that keeps starting others from looping forever.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            boolean changed = false;
            // Every started intent is drained. changed is set after each one is handled.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                // Only explicit intents aimed at this package are started in the test. Implicit
                // ones, such as store pages, are recorded in outside.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                }
                else {
                    outside.add(next);
                }
            }
            // The stack is walked from the top down, so a removal never shifts an entry that is
            // still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // wasTop is taken before the removal. The activity beneath is restarted and
                    // resumed only when the front screen went away, as on a device. If a lower
                    // activity finishes, the front screen keeps running.
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    changed = true;
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public BoardActivity board() {
        // Throws a ClassCastException if the front screen is not a BoardActivity.
        return (BoardActivity) top();
    }

    /** Lets time pass on the main thread's clock, a frame at a time. */
    public void waitFor(long millis) {
        // Time passes in whole frames, so 30 ms becomes 2 frames, or 40 ms. The final settle may
        // add further frames.
        for (long passed = 0; passed < millis; passed += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        }
        settle();
    }

    public View view(String idName) {
        // getIdentifier returns 0 for an unknown name.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return top().findViewById(id);
    }

    /** A dialog covers the screen: the screen behind it takes no touch. */
    public void uncovered() {
        if (dialog() != null) {
            throw new IllegalStateException("a dialog is open: " + shadowOf(dialog()).getTitle());
        }
    }

    public void click(String idName) {
        uncovered();
        view(idName).performClick();
        settle();
    }

    public void longClick(String idName) {
        uncovered();
        view(idName).performLongClick();
        settle();
    }

    public void back() {
        if (dialog() != null) {
            // Back goes to the open dialog first, as it does on a device.
            dialog().onBackPressed();
        }
        else {
            top().onBackPressed();
        }
        settle();
    }

    public Dialog openDialog() {
        if (dialog() == null) {
            throw new IllegalStateException("no dialog is open");
        }
        return dialog();
    }

    /** The dialog on top, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in the shown list, so the list is scanned from its end for the
        // newest dialog that is still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Presses a button of the dialog on top: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public void button(int which) {
        Dialog dialog = openDialog();
        // For an AlertDialog, which picks the button. Any other dialog ignores which and gets its
        // first visible Button, found depth-first, clicked.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        else {
            find(dialog.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        }
        settle();
    }

    /** Taps an item of the dialog's list. */
    public void item(int index) {
        // The list comes from AlertDialog, so any other kind of dialog fails the cast.
        ListView list = ((AlertDialog) openDialog()).getListView();
        shadowOf(list).performItemClick(index);
        settle();
    }

    /** Types into the dialog's enabled text field. */
    public void type(String text) {
        // Only the first enabled and visible field is filled, and no settle follows because typing
        // starts nothing.
        for (EditText field : find(openDialog().getWindow().getDecorView(), EditText.class)) {
            if (field.isEnabled()) {
                field.setText(text);
                return;
            }
        }
        throw new IllegalStateException("no field to type in");
    }

    /** Presses what shows this text in the dialog: a radio button, a button. */
    public void press(String label) {
        for (TextView view : find(openDialog().getWindow().getDecorView(), TextView.class)) {
            // The match ignores case. The first matching view in depth-first order wins, and
            // buttons qualify because Button is a TextView.
            if (view.getText().toString().equalsIgnoreCase(label)) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("nothing shows " + label);
    }

    /** A finger on the board: down on the first cell, through the others, up on the last. */
    public void touch(int[]... cells) {
        uncovered();
        WordBoard board = board().gameBoard;
        // TouchHandler drops touches that come before lastMoveTime, so the driver waits until that
        // time instead of sending events that would be lost.
        while (System.currentTimeMillis() < board.lastMoveTime) {
            SystemClock.sleep(20);
        }
        // Every event goes to the first cell, because a gesture stays with the view it began on.
        // Coordinates are given relative to that cell so that TouchHandler, which adds the cell's
        // left and top, lands on the centre of each target. For example, with the first cell at
        // left 0 and a target at left 200 and width 100, x is 250.
        LetterTile first = board.cells[cells[0][0]][cells[0][1]];
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            LetterTile cell = board.cells[cells[i][0]][cells[i][1]];
            float x = cell.getLeft() + cell.getWidth() / 2f - first.getLeft();
            float y = cell.getTop() + cell.getHeight() / 2f - first.getTop();
            if (i == 0) {
                send(first, MotionEvent.ACTION_DOWN, down, x, y);
            }
            // One cell gives down then up, which is a tap. A longer list gives down plus a move at
            // the first cell, a move through each later cell, and up at the last cell.
            if (cells.length > 1) {
                send(first, MotionEvent.ACTION_MOVE, down, x, y);
            }
            if (i == cells.length - 1) {
                send(first, MotionEvent.ACTION_UP, down, x, y);
            }
        }
        settle();
    }

    private static void send(View view, int action, long down, float x, float y) {
        // All events of a gesture share its down time and carry no meta state. Each event is
        // recycled after it is dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only views that are shown are collected, depth-first, with a parent listed before its
        // children.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The board's letters row by row, '.' for an empty cell, each followed by its flag. */
    public String boardText() {
        WordBoard board = board().gameBoard;
        StringBuilder text = new StringBuilder();
        for (LetterTile[] row : board.cells) {
            for (LetterTile cell : row) {
                // Each cell is written as its letter, or '.' when empty, then its flag and a
                // space. A row ends with a newline.
                text.append(cell.isEmpty() ? '.' : cell.getChar()).append(cell.getFlag()).append(' ');
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** What the screen shows: the activity, its visible texts, the board, an open dialog. */
    public String describe() {
        StringBuilder text = new StringBuilder("== " + top().getClass().getSimpleName() + " \"" + top().getTitle() + "\"\n");
        for (TextView view : find(top().getWindow().getDecorView(), TextView.class)) {
            // Tiles are left out because the board is printed separately. Empty texts and fully
            // transparent views are skipped too.
            if (!(view instanceof LetterTile) && view.getText().length() > 0 && view.getAlpha() > 0) {
                // Views without a positive id are printed without a name.
                String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) + ": " : "";
                text.append("  ").append(id).append(view.getText()).append('\n');
            }
        }
        // cells is null until the board has been built.
        if (top() instanceof BoardActivity && board().gameBoard.cells != null) {
            text.append(boardText());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            text.append("-- dialog \"").append(shadowOf(dialog).getTitle()).append("\"\n");
            for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
                if (view.getText().length() > 0) {
                    // Buttons are shown in square brackets so they stand apart from the dialog's
                    // text.
                    text.append("  ").append(view instanceof android.widget.Button ? "[" + view.getText() + "]" : view.getText()).append('\n');
                }
            }
        }
        for (Intent intent : outside) {
            text.append("-- sent to another app: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
        }
        return text.toString();
    }

    /** A PNG of the window, with an open dialog drawn over its middle. */
    public void screenshot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // The window must already be laid out: Bitmap.createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // The canvas is shifted by half the difference in size, so the dialog's window is
            // drawn centred on the screen.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
