/*
 * Button handler for two dialogs, chosen by the constructor used. Mode 0 reads three radio
 * options: a typed level, a typed count, or a random count. It updates PuzzleState and StateStore,
 * then restarts the level. Mode 1 looks up a typed word in a PromptDictionary or CellData's
 * aliases and shows a result dialog. That dialog's listeners clear BoardNotifier.dialogShowing and
 * resume the timer.
 */
package app.board.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.alert.AlertParams;
import app.board.CellData;
import app.board.PuzzleState;
import app.board.StateStore;
import app.common.DialogBuilder;
import app.prompt.PromptDictionary;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

import java.util.Locale;
import java.util.Random;

public final class LevelInputListener implements DialogInterface.OnClickListener {

    public final int mode;
    /**
     * What holder, secondOption and thirdOption hold depends on mode. In mode 0 they are a
     * CellData and two RadioButtons. In mode 1 they are a one-slot DialogBuilder array, a
     * PromptDictionary and a CellData.
     */
    public final Object holder;
    public final TextView input;
    public final BoardActivity activity;
    public final Object secondOption, thirdOption;
    
    public LevelInputListener(CellData helper, RadioButton levelInput, BoardActivity activity, RadioButton countInput, RadioButton randomInput) {
        this.mode = 0;
        this.holder = helper;
        this.input = levelInput;
        this.activity = activity;
        this.secondOption = countInput;
        this.thirdOption = randomInput;
    }

    public LevelInputListener(EditText wordInput, BoardActivity activity, PromptDictionary dictionary, CellData helper, DialogBuilder[] groupRef) {
        this.mode = 1;
        this.input = wordInput;
        this.activity = activity;
        this.secondOption = dictionary;
        this.thirdOption = helper;
        this.holder = groupRef;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
         case 0 -> {
        boolean selected = ((RadioButton) input).isChecked();
        CellData dialogHelper = (CellData) holder;
        BoardActivity boardActivity = activity;
        
        if (selected) {
          int inputNumber;
          try {
            inputNumber = Integer.parseInt(dialogHelper.inputLevel.getText().toString());
          } catch (NumberFormatException e) {
            // An empty or overlong field changes nothing, as when no option is picked.
            CellData.dialogOpen = true;
            return;
          }
          // The typed level is one-based and becomes a zero-based index clamped to
          // 0..PuzzleState.lastIndex. For example, "1" gives 0, "0" gives max(0, -1) = 0, and a
          // number past the last level gives lastIndex.
          int clampedLevel = Math.max(0, Math.min(inputNumber - 1, PuzzleState.lastIndex));
          PuzzleState state = PuzzleState.getInstance();
          
          state.attempts = clampedLevel;
          StateStore.getInstance(boardActivity).putInt("CURRENT_LEVEL", state.attempts);
        } else if (((RadioButton) secondOption).isChecked()) {
          int clampedCount;
          try {
            // Counts are clamped to 0..10: "15" gives 10 and "-3" gives 0.
            clampedCount = Math.max(0, Math.min(Integer.parseInt(dialogHelper.inputCount.getText().toString()), 10));
          } catch (NumberFormatException e) {
            CellData.dialogOpen = true;
            return;
          }
          PuzzleState state = PuzzleState.getInstance();
          
          state.hintCount = clampedCount;
          // Both count branches store 1000 as CURRENT_LEVEL and the count as GAME_OVER_DIFFICULT.
          // They then store generateHint's result as BOARD_FLAGS.
          state.attempts = 1000;
          StateStore.getInstance(boardActivity).putInt("CURRENT_LEVEL", state.attempts);
          StateStore.getInstance(boardActivity).putInt("GAME_OVER_DIFFICULT", state.hintCount);
          String boardState = state.generateHint();
          StateStore.getInstance(boardActivity).putString("BOARD_FLAGS", boardState);
        } else if (((RadioButton) thirdOption).isChecked()) {
          // nextInt(11) returns 0..10, the same range the typed count is clamped to.
          int clampedCount = new Random().nextInt(11);
          PuzzleState state = PuzzleState.getInstance();
          
          state.hintCount = clampedCount;
          state.attempts = 1000;
          StateStore.getInstance(boardActivity).putInt("CURRENT_LEVEL", state.attempts);
          StateStore.getInstance(boardActivity).putInt("GAME_OVER_DIFFICULT", state.hintCount);
          String boardState = state.generateHint();
          StateStore.getInstance(boardActivity).putString("BOARD_FLAGS", boardState);
        } else {
          // With no option checked nothing is stored or restarted. dialogOpen is set true on every
          // exit path of mode 0.
          CellData.dialogOpen = true;
          return;
        }
        
        // The restart comes after PuzzleState and the store are updated, so it reads the new
        // values.
        boardActivity.restartLevel();
        CellData.dialogOpen = true;
         }
         default -> {
        String userInput = ((EditText) input).getText().toString();
        
        // Empty input opens no result dialog. The flag is cleared and resumeTimer is called at
        // once.
        if (userInput.isEmpty()) {
          BoardNotifier.dialogShowing = false;
          activity.resumeTimer();
        } else {
          PromptDictionary dictionary = (PromptDictionary) secondOption;
          // A null dictionary counts as no match, so the lookup falls back to CellData.findAlias.
          int matchIndex = dictionary == null ? -1 : dictionary.findIndex(userInput);
          String prompt = matchIndex >= 0 ? dictionary.entries[matchIndex].word : ((CellData) thirdOption).findAlias(userInput);
          DialogBuilder dialogBuilder = new DialogBuilder(activity);
          ((DialogBuilder[]) holder)[0] = dialogBuilder;
          // A found prompt becomes the title, else the typed word. Both are uppercased with
          // Locale.ROOT, so "cat" with no match shows "CAT".
          String displayTitle = prompt != null && !prompt.isEmpty() ? prompt.toUpperCase(Locale.ROOT) : userInput.toUpperCase(Locale.ROOT);
          AlertParams params = dialogBuilder.params;
          
          params.title = displayTitle;
          dialogBuilder.setMessage(prompt != null && !prompt.isEmpty() ? R.string.check_word_known : R.string.check_word_unknown);
          // Mode 4 makes BoardDialogClickListener reach resumeTimer through this listener's
          // activity field.
          dialogBuilder.setPositiveButton(android.R.string.ok, new BoardDialogClickListener(4, this));
          // The dismiss listener also clears the flag and resumes the timer, so closing the dialog
          // without pressing OK still resumes play.
          params.dismissListener = new BoardDismissListener(activity, 1);
          dialogBuilder.show();
        }
         }
        }
       }
      }
