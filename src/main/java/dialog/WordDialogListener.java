/*
 * Handles the OK press of two dialogs, chosen by which constructor built the listener: kind 0
 * applies the language picked from a list, and kind 1, handled by the default branch, acts on the
 * add-word dialog's two check boxes. The add-word path can add the word to the in-memory user list
 * and append it to a per-language file, then send it to a server on a background thread.
 * Afterwards it clears BoardNotifier.dialogShowing and resumes the board timer.
 */
package dialog;

import app.language.LanguageOptions;

import app.board.CellData;

import app.settings.AppSettings;

import core.EventReporter;

import app.board.StateStore;
import app.board.ui.BoardNotifier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dorravia.yourword.MainActivity;
import com.dorravia.yourwordlib.BoardActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WordDialogListener implements DialogInterface.OnClickListener
{
    /**
     * 0 for the language list and 1 for the add-word dialog; data and source hold different types
     * per kind and are cast in onClick.
     */
    public final int kind;

    public final Object data;
    public final Object source;
    public final Context context;

    public WordDialogListener(LanguageOptions source, ArrayList data, Context context)
    {
        this.kind = 0;
        this.source = source;
        this.data = data;
        this.context = context;
    }

    public WordDialogListener(boolean[] data, BoardActivity context, String source)
    {
        this.kind = 1;
        this.data = data;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            default:
            {
                boolean[] selections = (boolean[]) data;
                boolean saveWord = selections[0];
                String word = (String) source;
                BoardActivity activity = (BoardActivity) context;
                if (saveWord)
                {
                    CellData gameSet = activity.gameBoard.dictionary;
                    if (gameSet.userWords != null && word != null && word.length() >= 2)
                    {
                        word = word.toLowerCase(Locale.ROOT);
                        if (word.indexOf('\u273b') < 0 && !gameSet.userWords.contains(word))
                        {
                            gameSet.userWords.add(word);
                            // The file name follows the game language, e.g. language EN gives
                            // add_en, and each save appends one line to it in the app's files
                            // directory.
                            String fileName = "add_" + AppSettings.getLanguage(activity).toLowerCase(Locale.ROOT);
                            try
                            {
                                File file = new File(activity.getFilesDir(), fileName);
                                FileWriter fileWriter = new FileWriter(file, true);
                                try (BufferedWriter bufWriter = new BufferedWriter(fileWriter))
                                {
                                    bufWriter.write(word);
                                    bufWriter.newLine();
                                }
                            }
                            catch (IOException e)
                            {
                                // A write failure is only printed; the word stays in the in-memory
                                // list.
                                e.printStackTrace();
                            }

                        }
                    }
                }
                boolean saveOnline = selections[1];
                if (saveOnline)
                {
                    EventReporter task = new EventReporter();
                    // The URL path is uid/language/word with language and word lower-cased; with
                    // an empty or null word no URL is set, but the task thread still starts.
                    if (word != null && !word.isEmpty())
                    {
                        String userId = StateStore.getInstance(activity).getUserUid();
                        String path = userId + "/" +
                                AppSettings.getLanguage(activity).toLowerCase(Locale.ROOT) + "/" +
                                word.toLowerCase(Locale.ROOT);
                        task.url = EventReporter.buildUrl(EventReporter.getBaseUrl() + "WordProtocol/word_prt/" + path);
                        Log.d("ServerManager", "setAddWordUrl " + task.url);
                    }
                    new Thread(task).start();
                }
                // Runs whichever boxes were ticked, then clears the dialogShowing flag set when
                // the dialog opened.
                BoardNotifier.dialogShowing = false;
                activity.resumeTimer();

                break;
            }
            case 0:
            {
                // which is the tapped row, used as an index into the options list; its text is
                // stored as LANG_GAME_IN_ENG before the locale is reapplied.
                CharSequence entry = ((List<CharSequence>) (data)).get(which);
                String language = entry.toString();
                StateStore.getInstance(context).putString("LANG_GAME_IN_ENG", language);
                AppSettings.applyLocale(context);
                dialog.dismiss();
                // With an activity attached, it is treated as a MainActivity, finished and
                // replaced by a new BoardActivity.
                DialogCallback listener = ((LanguageOptions) source).activity;
                if (listener != null)
                {
                    MainActivity activity = (MainActivity) listener;
                    Log.d("MainActivity", "startBoardActivity");
                    activity.finish();
                    activity.startActivity(new Intent(activity, BoardActivity.class));
                }
            }
        }
    }
}
