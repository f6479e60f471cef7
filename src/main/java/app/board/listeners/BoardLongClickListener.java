/*
 * Handles long presses on several board controls with one class, where the mode fixed at
 * construction picks the action: show a hint, open the study screen, confirm a restart, check a
 * typed word, count presses, or jump to another level. Most branches read the activity's gameBoard
 * and first require it to exist and be ready, and some also require it not to be busy. Reporting
 * branches log an event tagged with the current level through EventReporter on a new thread before
 * acting. The level-jump branches store the new level under CURRENT_LEVEL in StateStore and then
 * restart the level.
 */
package app.board.listeners;

import app.common.DialogBuilder;
import core.EventReporter;
import app.board.CellData;
import app.settings.AppSettings;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import app.board.PuzzleState;
import app.board.StateStore;
import app.board.WordBoard;
import app.board.ui.BoardDialogClickListener;
import app.board.ui.BoardNotifier;
import app.board.ui.ConfirmActionListener;
import app.board.ui.LevelInputListener;
import app.board.ui.UnfinishedDialogListener;
import app.prompt.PromptCandidate;
import app.prompt.PromptDictionary;
import app.prompt.PromptTaskBase;
import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;
import app.alert.AlertParams;

public final class BoardLongClickListener implements View.OnLongClickListener {

    public final int mode;

    public final BoardActivity activity;

    public BoardLongClickListener(BoardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Every branch returns true except mode 3 when the board cannot take a word check, so that
        // press is reported as not consumed.
        boolean handled = true;
        BoardActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                if (!AppSettings.isDisabled()) {
                    WordBoard wordBoard = activity.gameBoard;
                    if (wordBoard != null && wordBoard.isBoardReady() && !activity.gameBoard.isBusy()) {
                        WordBoard hintBoard = activity.gameBoard;
                        if (!AppSettings.isDisabled()) {
                            // The hint shown is whatever the primary solver holds as its pending
                            // result, cast to a candidate.
                            hintBoard.showHint((PromptCandidate) hintBoard.primarySolver.pendingResult, true);
                        }
                    }
                }
                break;
            }
            case 1: {
                // report receives the activity, the current level and the event text; the reporter
                // then runs on its own thread so the long press returns without waiting for it.
                EventReporter reporter = new EventReporter();
                reporter.report(activity, PuzzleState.getInstance().attempts, "start DictStudyActivity");
                Thread thread = new Thread(reporter);
                thread.start();
                boolean skip = false;
                if (!AppSettings.isDisabled()) {
                    WordBoard wordBoard = activity.gameBoard;
                    if (wordBoard != null && wordBoard.isBoardReady() && activity.gameBoard.wordBank != null) {
                        skip = true;
                    }
                }
                // The study screen opens only when settings are enabled and a ready board already
                // has a word bank.
                if (skip) {
                    Intent intent = new Intent(activity, PromptTaskBase.class);
                    activity.startActivity(intent);
                }
                break;
            }
            case 2: {
                EventReporter reporter = new EventReporter();
                reporter.report(activity, PuzzleState.getInstance().attempts, "click restart game");
                Thread thread = new Thread(reporter);
                thread.start();
                // The notifier wraps the activity and timer view; the dialog is built on the
                // activity held in its reference, which gets the app locale applied, and the
                // progress animation is paused first.
                BoardNotifier boardNotifier = new BoardNotifier(activity, activity.timerView);
                BoardActivity dialogActivity = (BoardActivity) boardNotifier.activityRef.get();
                AppSettings.applyLocale(dialogActivity);
                boardNotifier.progressView.pauseAnimation();
                DialogBuilder alertDialogBuilder = new DialogBuilder(dialogActivity);
                AlertParams params = alertDialogBuilder.params;
                params.title = params.context.getText(boardNotifier.titleRes);
                params.iconId = android.R.drawable.ic_dialog_alert;
                alertDialogBuilder.setMessage(R.string.reset_game_message);
                ConfirmActionListener confirmListener = boardNotifier.confirmListener;
                // The same confirm listener receives both OK and Cancel, and cancelable is off, so
                // the dialog is closed through one of the two buttons.
                alertDialogBuilder.setPositiveButton(android.R.string.ok, confirmListener);
                params.negativeText = params.context.getText(android.R.string.cancel);
                params.negativeListener = confirmListener;
                params.cancelable = false;
                alertDialogBuilder.show();
                // Static flag raised only after the dialog is shown.
                BoardNotifier.dialogShowing = true;
                break;
            }
            case 3: {
                boolean started = false;
                EventReporter reporter = new EventReporter();
                reporter.report(activity, PuzzleState.getInstance().attempts, "click check word");
                Thread thread = new Thread(reporter);
                thread.start();
                WordBoard wordBoard = activity.gameBoard;
                // A word check needs a ready, idle board with a dictionary; otherwise no dialog is
                // shown and the press is not consumed.
                if (wordBoard != null && wordBoard.isBoardReady() && !activity.gameBoard.isBusy() && activity.gameBoard.dictionary != null) {
                    started = true;
                }
                if (started) {
                    BoardNotifier boardNotifier = new BoardNotifier(activity, activity.timerView);
                    CellData dictionary = activity.gameBoard.dictionary;
                    // Stays null when AppSettings.isDisabled() is true, so the input listener then
                    // gets no word bank.
                    PromptDictionary wordBank = null;
                    if (!AppSettings.isDisabled()) {
                        wordBank = activity.gameBoard.wordBank;
                    }
                    int titleResId = boardNotifier.titleRes;
                    BoardActivity dialogActivity = (BoardActivity) boardNotifier.activityRef.get();
                    AppSettings.applyLocale(dialogActivity);
                    boardNotifier.progressView.pauseAnimation();
                    DialogBuilder alertDialogBuilder = new DialogBuilder(dialogActivity);
                    // A one-slot array lets the OK listener and the dismiss listener share one
                    // reference, starting as null: whatever dialog one stores in slot 0 the other
                    // can read.
                    DialogBuilder[] progressDialogWrapper = new DialogBuilder[1];
                    progressDialogWrapper[0] = null;
                    // Single-line text field, centred horizontally, placed as the dialog's body
                    // view for the word to check.
                    EditText inputWordField = new EditText(dialogActivity);
                    inputWordField.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputWordField.setGravity(Gravity.CENTER_HORIZONTAL);
                    AlertParams params = alertDialogBuilder.params;
                    params.view = inputWordField;
                    params.title = params.context.getText(titleResId);
                    alertDialogBuilder.setMessage(R.string.check_word_dialog_instructions);
                    LevelInputListener levelClickListener = new LevelInputListener(inputWordField, dialogActivity, wordBank, dictionary, progressDialogWrapper);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, levelClickListener);
                    // Cancel is routed to a board dialog listener created with code 2.
                    BoardDialogClickListener boardDialogClickListener = new BoardDialogClickListener(2, dialogActivity);
                    params.negativeText = params.context.getText(android.R.string.cancel);
                    params.negativeListener = boardDialogClickListener;
                    params.dismissListener = new UnfinishedDialogListener(progressDialogWrapper, dialogActivity);
                    alertDialogBuilder.show();
                    BoardNotifier.dialogShowing = true;
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            }
            case 4: {
                // Counts mode-4 presses; mode 5 and the default mode act only while this count is
                // 3 or more.
                activity.moveCount++;
                break;
            }
            case 5: {
                if (activity.moveCount > 2) {
                    PuzzleState puzzleState = PuzzleState.getInstance();
                    int i = puzzleState.attempts;
                    // Advances one level, wrapping from PuzzleState.lastIndex back to 0; e.g.
                    // level 4 becomes 5, while the last index becomes 0.
                    if (i == PuzzleState.lastIndex) {
                        i = 0;
                    } else {
                        i++;
                    }
                    puzzleState.attempts = i;
                    StateStore.getInstance(activity).putInt("CURRENT_LEVEL", puzzleState.attempts);
                    activity.restartLevel();
                }
                break;
            }
            default: {
                if (activity.moveCount > 2) {
                    PuzzleState puzzleState = PuzzleState.getInstance();
                    // Moves ten levels ahead modulo patternCount; e.g. with 30 patterns, level 25
                    // gives 35 % 30 = 5.
                    int i = puzzleState.attempts + 10;
                    int i2 = PuzzleState.patternCount;
                    int i3 = i % i2;
                    puzzleState.attempts = i3;
                    // Java's % keeps the sign of the dividend, so a negative remainder is shifted
                    // up by patternCount into 0..patternCount-1; e.g. -3 with 30 patterns becomes
                    // 27.
                    if (i3 < 0) {
                        puzzleState.attempts = i3 + i2;
                    }
                    StateStore.getInstance(activity).putInt("CURRENT_LEVEL", puzzleState.attempts);
                    activity.restartLevel();
                }
                break;
            }
        }
        return handled;
    }
}
