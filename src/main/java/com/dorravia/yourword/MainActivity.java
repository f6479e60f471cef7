/*
 * Decides at launch whether the player has a stored game language. If there is none, the activity
 * stays on screen and shows a non-cancelable, single-choice language dialog. If there is one, it
 * applies the stored locale, and onStart closes the activity and opens BoardActivity. The
 * boardPending flag, set in onCreate and read in onStart, carries that decision between the two
 * callbacks.
 */
package com.dorravia.yourword;

import app.base.BaseActivity;
import app.board.StateStore;
import app.language.LanguageOptions;
import app.settings.AppSettings;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

import dialog.DialogCallback;
import dialog.WordDialogListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BaseActivity implements DialogCallback {

    public boolean boardPending = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate 0");
        super.onCreate(savedInstanceState);

        boardPending = true;
        Log.d("MainActivity", "onCreate 1");
        final String language = StateStore.getInstance(this).getString("LANG_GAME_IN_ENG");
        if (language == null || language.isEmpty()) {
            Log.d("MainActivity", "onCreate 3");
            // Cleared so that onStart keeps this activity open while the language dialog is
            // showing.
            boardPending = false;

            setContentView(R.layout.activity_main);
            LanguageOptions helper = new LanguageOptions(29);
            helper.activity = this;
            // localized holds the display names and encoded holds the matching stored values, at
            // the same positions. Each optional language below is appended to both lists, so the
            // positions stay aligned: for example, the Russian entry lands at the same index in
            // each list.
            ArrayList<CharSequence> localized = new ArrayList<>(Arrays.asList(getResources().getTextArray(R.array.language_names)));
            ArrayList<CharSequence> encoded = new ArrayList<>(Arrays.asList(getResources().getTextArray(R.array.language_values)));
            if (AppSettings.hasLocale(MainActivity.this, new HashSet(Arrays.asList("ru", "ru_ru", "ru_ua", "ru_by", "ru_kz", "ru_kg")))) {
                localized.add(getResources().getString(R.string.language_russian_local));
                encoded.add(getResources().getString(R.string.language_russian));
            }
            if (AppSettings.hasLocale(MainActivity.this, new HashSet(Arrays.asList("he", "iw", "he_il", "iw_il")))) {
                localized.add(getResources().getString(R.string.language_hebrew_local));
                encoded.add(getResources().getString(R.string.language_hebrew));
            }
            // Build the dialog and set up the choice handler
            final WordDialogListener listener = new WordDialogListener(helper, encoded, MainActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // A checked item of -1 means nothing is preselected, and setCancelable(false) stops
            // the back key from dismissing the dialog.
            builder.setTitle(R.string.choose_language)
                    .setSingleChoiceItems(localized.toArray(new CharSequence[0]), -1, listener)
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            Log.d("MainActivity", "onCreate 4");
        }
        else {
            Log.d("MainActivity", "onCreate 2");
            AppSettings.applyLocale(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (boardPending) {
            Log.d("MainActivity", "startBoardActivity");
            // Finishing this activity keeps it off the back stack, so pressing back in
            // BoardActivity does not return here.
            finish();
            startActivity(new Intent(this, BoardActivity.class));
        }
    }
}
