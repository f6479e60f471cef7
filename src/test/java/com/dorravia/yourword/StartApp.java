/*
 * Both inputs are semicolon-separated system properties. Each action is a verb with an optional
 * argument, and act() maps it onto one AppDriver call. An action the app refuses with
 * IllegalStateException is reported and skipped while the run goes on. Native graphics mode is set
 * so that the final screenshot is actually drawn.
 */
package com.dorravia.yourword;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): the app from its launcher activity, as Android would run it,
 * then the actions given in -Dactions, printing the screen after each and writing
 * target/screen.png at the end. -Dstate stores KEY=VALUE pairs first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        // Each pair splits at its first '='; the key is trimmed and the value kept as is, so a
        // value may itself contain '='. Entries without '=' are skipped, so an unset property
        // stores nothing.
        for (String pair : System.getProperty("state", "").split(";")) {
            if (pair.contains("=")) {
                AppDriver.store(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
            }
        }
        app.launch();
        System.out.println(app.describe());
        for (String action : System.getProperty("actions", "").split(";")) {
            // Splitting into at most two parts keeps the rest of the action, spaces included, as
            // one argument: "type two words" gives the verb type and the argument "two words".
            String[] words = action.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                act(app, words[0], arg);
            }
            catch (IllegalStateException e) {
                System.out.println("> " + action.trim() + ": refused, " + e.getMessage());
                continue;
            }
            System.out.println("> " + action.trim());
            System.out.println(app.describe());
        }
        app.screenshot(new File("target/screen.png"));
        System.out.println("screen: target/screen.png");
    }

    static void act(AppDriver app, String action, String arg) {
        switch (action) {
            // An empty action, as from a trailing or doubled ';', does nothing, but start() still
            // prints the screen after it.
            case "": return;
            case "wait": app.waitFor(Long.parseLong(arg)); break;
            case "click": app.click(arg); break;
            case "longclick": app.longClick(arg); break;
            case "back": app.back(); break;
            case "ok": app.button(AlertDialog.BUTTON_POSITIVE); break;
            case "cancel": app.button(AlertDialog.BUTTON_NEGATIVE); break;
            case "item": app.item(Integer.parseInt(arg)); break;
            case "type": app.type(arg); break;
            case "press": app.press(arg); break;
            // touch takes space-separated row,column cells: "0,0 0,1 0,2" becomes the path {0,0},
            // {0,1}, {0,2}.
            case "touch": {
                String[] cells = arg.split("\\s+");
                int[][] path = new int[cells.length][];
                for (int i = 0; i < cells.length; i++) {
                    String[] rc = cells[i].split(",");
                    path[i] = new int[]{Integer.parseInt(rc[0]), Integer.parseInt(rc[1])};
                }
                app.touch(path);
                break;
            }
            default: throw new IllegalArgumentException("unknown action: " + action);
        }
    }
}
