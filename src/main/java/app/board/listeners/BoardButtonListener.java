/*
 * Dispatches clicks from the board screen's buttons to a behaviour chosen by the action number
 * given at construction: restarting or ending a turn, picking and showing a hint, cycling sound,
 * opening help or lose dialogs, and acting on the word shown in messageView. Several branches
 * first require a non-null, ready gameBoard and then split on isBusy and AppSettings.isLiteMode.
 * State is read from and written to the BoardActivity's fields and the shared PuzzleState and
 * StateStore instances. Follow-up steps are handed to alert dialogs built with DialogBuilder
 * through their listeners, and some clicks are reported by EventReporter tasks started on their
 * own threads.
 */
package app.board.listeners;

import app.common.DialogBuilder;

import core.EventReporter;

import anim.ButtonFadeListener;

import app.settings.AppSettings;

import android.graphics.Paint;
import android.view.View;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

import app.alert.AlertParams;

import java.util.ArrayList;

import app.board.PuzzleState;
import app.board.StateStore;
import app.board.WordBoard;
import app.board.ui.BoardDialogClickListener;
import app.board.ui.BoardDismissListener;
import app.board.ui.BoardNotifier;
import app.board.ui.ConfirmActionListener;
import app.board.ui.MultiChoiceListener;
import app.board.ui.SoundPlayer;
import app.prompt.CandidateScore;
import app.prompt.PromptCandidate;
import app.prompt.PromptDictionary;
import app.prompt.SearchController;
import app.board.LetterTile;
import dialog.WordDialogListener;

/** Click handler for the board's buttons; the action selects what a click does. */
public final class BoardButtonListener implements View.OnClickListener
{
    /**
     * Fixed at construction; onClick dispatches on it, and any value other than 0 through 8 takes
     * the default branch, whose code is the same as action 1.
     */
    public final int action;
    public final BoardActivity board;

    public BoardButtonListener(BoardActivity board, int what)
    {
        this.action = what;
        this.board = board;
    }

    @Override
    public void onClick(View view)
    {
        switch (action)
        {
            // Only acts on a ready board. While it is busy, an attempts count or stored
            // CURRENT_LEVEL of exactly 1000 opens the difficulty dialog instead of restarting;
            // when not busy the turn is ended with code 2.
            case 1:
            {
                if (board.gameBoard != null && board.gameBoard.isBoardReady())
                {
                    if (board.gameBoard.isBusy())
                    {
                        if (((PuzzleState.getInstance().attempts == 1000)) ||
                                (StateStore.getInstance(board).getInt("CURRENT_LEVEL") == 1000))
                        {
                            board.showDifficultyDialog();
                        }
                        else
                        {
                            board.restartLevel();
                        }
                    }
                    else
                    {
                        board.onTurnEnded(2);
                    }
                }

                break;
            }
            // Hint: runs only outside lite mode, on a ready board that is not busy, after
            // prepareSearch has been called on it.
            case 2:
            {
                if (!AppSettings.isLiteMode())
                {
                    if (board.gameBoard != null && board.gameBoard.isBoardReady())
                    {
                        if (!board.gameBoard.isBusy())
                        {
                            WordBoard hintBoard = board.gameBoard;
                            if (!AppSettings.isLiteMode())
                            {
                                hintBoard.prepareSearch();
                                SearchController search = hintBoard.primarySolver;
                                LetterTile[][] tiles = hintBoard.cells;
                                PromptCandidate hint;
                                findHint:
                                {
                                    PromptCandidate best;
                                    // Scoring, removing duplicates, choosing and marking the best
                                    // candidate all happen while holding the candidate list's
                                    // monitor, so another thread locking that list cannot
                                    // interleave with these steps.
                                    synchronized (search.candidates)
                                    {
                                        boolean empty = search.candidates.isEmpty();
                                        hint = null;
                                        if (empty)
                                        {
                                            // An empty list leaves hint null and exits the labeled
                                            // block, so pendingResult is not updated on this path.
                                            break findHint;
                                        }
                                        search.scoreCandidates(tiles);
                                        search.removeDuplicates();
                                        // Pick the unused candidate with the highest weight
                                        best = null;
                                        // Starting at 0 means only ranks above zero can win, and
                                        // the strict comparison keeps the first of equal ranks:
                                        // with ranks 3, 5, 5 on candidates not yet pending, the
                                        // first 5 wins.
                                        int bestWeight = 0;
                                        for (PromptCandidate candidate : (ArrayList<PromptCandidate>) search.candidates)
                                        {
                                            if (candidate != null && !candidate.pending)
                                            {
                                                int weight = candidate.rank;
                                                if (weight <= bestWeight)
                                                {
                                                    continue;
                                                }
                                                best = candidate;
                                                bestWeight = weight;
                                            }
                                        }
                                        if (best != null)
                                        {
                                            if (best.pending)
                                            {
                                                best.reranked = true;
                                            }
                                            // Marking the winner pending excludes it from the
                                            // selection loop on later clicks while the flag stays
                                            // set.
                                            best.pending = true;
                                        }
                                    }
                                    if (best != null)
                                    {
                                        // The caller gets a copy built outside the lock, while the
                                        // marked original stays in the list.
                                        hint = new PromptCandidate(best);
                                    }
                                    else
                                    {
                                        // No candidate was eligible (all null, pending or ranked
                                        // at most 0): clearPending is called and hint stays null.
                                        search.clearPending();
                                    }
                                    // Records the chosen copy, or null, as the solver's
                                    // pendingResult, which the notice check below reads back.
                                    search.pendingResult = hint;
                                }
                                // When showHint returns false in stage 0 with more than six
                                // unfilled cells, a stored STR_INFO_106 other than 0 and
                                // Integer.MAX_VALUE leads to notice 107 and, if showNotice returns
                                // false for it, notice 108; a null or reranked pendingResult shows
                                // neither.
                                if (!hintBoard.showHint(hint, false) && PuzzleState.getInstance().matchesStage(0)
                                        && hintBoard.countUnfilled() > 6)
                                {
                                    int infoState = StateStore.getInstance(hintBoard.context).getInt("STR_INFO_106");
                                    if (infoState != Integer.MAX_VALUE && infoState != 0)
                                    {
                                        PromptCandidate current = (PromptCandidate) hintBoard.primarySolver.pendingResult;
                                        if (current != null && !current.reranked
                                                && !((BoardActivity) hintBoard.activity).showNotice((short) 107))
                                        {
                                            ((BoardActivity) hintBoard.activity).showNotice((short) 108);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            }
            case 3:
            {
                board.animateWordIn();

                break;
            }
            case 4:
            {
                board.showHelpInternal();

                break;
            }
            case 5:
            {
                // Cycles the sound mode 2 to 1 to 0 and back to 2; any value other than 1 or 2
                // becomes 2. The new mode is stored under SOUND_MUTE, then the button fades to
                // alpha 0.25 over 250 ms with a ButtonFadeListener of kind 2 attached.
                SoundPlayer feedback = board.soundPlayer;
                int newSoundMode;
                switch (feedback.soundMode)
                {
                    case 1 :
                    {
                        newSoundMode = 0;
                        break;
                    }
                    case 2 :
                    {
                        newSoundMode = 1;
                        break;
                    }
                    default:
                    {
                        newSoundMode = 2;
                    }
                }
                feedback.soundMode = newSoundMode;
                StateStore.getInstance(board).putInt("SOUND_MUTE", feedback.soundMode);
                view.animate().setDuration(250).alpha(0.25f)
                        .setListener(new ButtonFadeListener(board, view, 2));

                break;
            }
            case 6:
            {
                // Actions 6 and 7 both open the lose dialog.
                board.showLoseDialog();

                break;
            }
            case 7:
            {
                board.showLoseDialog();

                break;
            }
            case 8:
            {
                // Reports the restart click with the attempts count and current score on a new
                // thread, without waiting for it.
                EventReporter task = new EventReporter();
                task.report(board, PuzzleState.getInstance().attempts, "click restart, score=" + board.score);
                new Thread(task).start();
                // Restarts at once unless the board is ready and busy and the score has reached
                // 101 in lite mode or 1001 otherwise; on a ready, busy board a score of 500
                // restarts directly outside lite mode but asks for confirmation in lite mode.
                if ((board.gameBoard == null) || !board.gameBoard.isBoardReady() ||
                        !board.gameBoard.isBusy() || (board.score < (AppSettings.isLiteMode() ? 101 : 1001)))
                {
                    PuzzleState puzzle = PuzzleState.getInstance();
                    // The direct path stores the attempts count as CURRENT_LEVEL before
                    // restarting.
                    StateStore.getInstance(board).putInt("CURRENT_LEVEL", puzzle.attempts);
                    board.restartLevel();
                }
                else
                {
                    BoardNotifier boardNotifier = new BoardNotifier(board, board.timerView);
                    BoardActivity activity = (BoardActivity) boardNotifier.activityRef.get();
                    AppSettings.applyLocale(activity);
                    DialogBuilder builder = new DialogBuilder(activity);
                    AlertParams params = builder.params;
                    params.title = params.context.getText(boardNotifier.titleRes);
                    params.iconId = android.R.drawable.ic_dialog_alert;
                    builder.setMessage(R.string.restart_puzzle_body);
                    // OK and Cancel share the notifier's listener, and the dialog is not
                    // cancelable, so back or an outside tap cannot close it without a button.
                    ConfirmActionListener listener = boardNotifier.cancelListener;
                    builder.setPositiveButton(android.R.string.ok, listener);
                    params.negativeText = params.context.getText(android.R.string.cancel);
                    params.negativeListener = listener;
                    params.cancelable = false;
                    builder.show();
                    // Set after show to mark a board dialog as open.
                    BoardNotifier.dialogShowing = true;
                }

                break;
            }
            default:
            {
                // Same handling as action 1.
                if (board.gameBoard != null && board.gameBoard.isBoardReady())
                {
                    if (board.gameBoard.isBusy())
                    {
                        if ((PuzzleState.getInstance().attempts == 1000) ||
                                (StateStore.getInstance(board).getInt("CURRENT_LEVEL") == 1000))
                        {
                            board.showDifficultyDialog();
                        }
                        else
                        {
                            board.restartLevel();
                        }
                    }
                    else
                    {
                        board.onTurnEnded(2);
                    }
                }

                break;
            }
            // Word button on a ready board: lite mode offers to add the shown word to the
            // dictionary, other modes look up the shown word and adjust its cost entry.
            case 0:
            {
                WordBoard gameBoard = board.gameBoard;
                if ((gameBoard != null) && gameBoard.isBoardReady())
                {
                    if (AppSettings.isLiteMode())
                    {
                        EventReporter task = new EventReporter();
                        PuzzleState puzzle = PuzzleState.getInstance();
                        task.report(board, puzzle.attempts, "click add word");
                        new Thread(task).start();
                        String word = board.messageView.getText().toString();
                        if (!word.isEmpty() && (word.length() >= 3) &&
                                (word.indexOf('\u273b') < 0))
                        {
                            if ((board.messageView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)
                            {
                                BoardActivity activity = board;
                                BoardNotifier notifier = (new BoardNotifier(activity, activity.timerView));
                                activity = (BoardActivity) notifier.activityRef.get();
                                AppSettings.applyLocale(activity);
                                // Pauses the progress animation while the dialog is up; the OK
                                // listener resumes the timer.
                                notifier.progressView.pauseAnimation();
                                // Both options start checked; the same array is handed to the
                                // multi-choice listener and to the OK listener, so OK reads the
                                // user's toggles: index 0 saves the word locally, index 1 sends it
                                // online.
                                boolean[] setupWordData = {true, true};
                                DialogBuilder builder = new DialogBuilder(activity);
                                AlertParams params = builder.params;
                                params.title = activity.getString(R.string.add_new_word_to_dictionary, word);
                                MultiChoiceListener multiListener =
                                        new MultiChoiceListener(setupWordData);
                                params.items = params.context.getResources().getTextArray(R.array.add_word_dialogs);
                                params.multiChoiceListener = multiListener;
                                params.checkedItems = setupWordData;
                                params.isMultiChoice = true;
                                WordDialogListener wordListener = new WordDialogListener(setupWordData, activity, word);
                                builder.setPositiveButton(android.R.string.ok, wordListener);
                                BoardDialogClickListener confirmListener = new BoardDialogClickListener(3, activity);
                                params.negativeText = params.context.getText(android.R.string.cancel);
                                params.negativeListener = confirmListener;
                                BoardDismissListener cancelListener = new BoardDismissListener(activity, 1);
                                params.dismissListener = cancelListener;
                                builder.show();
                                BoardNotifier.dialogShowing = true;
                            }
                        }
                    }
                    else
                    {
                        boolean hasStrike = AppSettings.isLiteMode();
                        if ((!hasStrike))
                        {
                            EventReporter task = new EventReporter();
                            PuzzleState puzzle = PuzzleState.getInstance();
                            task.report(board, puzzle.attempts, "click iknow word");
                            new Thread(task).start();
                            String word = board.messageView.getText().toString();
                            // Only unstruck text of at least three characters containing a space
                            // is handled, and only the part before the first space is looked up;
                            // for "cat 12" that is "cat".
                            if (!word.isEmpty() && (word.length() >= 3))
                            {
                                if (((board.messageView.getPaintFlags() &
                                        Paint.STRIKE_THRU_TEXT_FLAG) != Paint.STRIKE_THRU_TEXT_FLAG))
                                {
                                    int indexOfSpace = word.indexOf(' ');
                                    if (indexOfSpace >= 0)
                                    {
                                        String firstWord = word.substring(0, indexOfSpace);
                                        PromptDictionary wordBank = board.gameBoard.wordBank;
                                        int index = wordBank.findIndex(firstWord);
                                        int cost = -1;
                                        if (index >= 0)
                                        {
                                            // An entry whose cost is below 100 is marked fixed and
                                            // left alone; otherwise fixed is cleared and its three
                                            // cost parts are zeroed. For example, cost 40 stays 40
                                            // and fixed, while an entry at cost 150 has its parts
                                            // reset before the cost is read again.
                                            CandidateScore entry = wordBank.scores[index];
                                            hasStrike = (entry.getCost() < 100);
                                            entry.fixed = hasStrike;
                                            hasStrike = !entry.fixed;
                                            if (hasStrike)
                                            {
                                                entry.frequencyCost = 0;
                                                entry.lengthCost = 0;
                                                entry.baseCost = 0;
                                            }
                                            cost = wordBank.scores[index].getCost();
                                        }
                                        BoardActivity activity = board;
                                        // A word not found in the bank still reaches
                                        // showWordWithBonus, with cost -1.
                                        activity.showWordWithBonus(firstWord, cost);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
