/*
 * Loads word entries from a raw resource on a background thread and hands them to
 * StateStore.buildVariants. It reads a slice of valid lines chosen by AppSettings.pairCode and,
 * when possible, a serialized CandidateScore array from a private rank file. The constructor opens
 * both streams at once and catches any failure, so either stream may be null; run then reads
 * whatever opened. Scores are passed on only when the file holds format marker 2 and exactly
 * maxWords entries; otherwise null goes with the words.
 */
package app.prompt;

import android.content.Context;

import app.board.StateStore;
import app.settings.AppSettings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public final class DictionaryLoader implements Runnable {
    public final int maxWords;
    public final int skipWords;
    public final InputStream inputStream;
    public final StateStore callback;
    public final FileInputStream rankStream;

    public DictionaryLoader(Context context, int resourceId, StateStore callback) {
        InputStream stream = null;
        FileInputStream rankInput = null;
        try {
            stream = context.getResources().openRawResource(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.inputStream = stream;
        try {
            rankInput = context.openFileInput(PromptDictionary.getRankFileName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.rankStream = rankInput;
        // The millions part of pairCode picks the language and the last three digits pick the
        // mode: 7001002 gives language 7 and mode 2, so 580 entries are skipped and at most 556
        // are kept.
        int languageCode = AppSettings.pairCode / 1000000;
        int mode = AppSettings.pairCode % 1000;
        Integer total = null;
        Integer limit = null;
        switch (languageCode) {
            case 7:
                switch (mode) {
                    case 0:
                        total = 0;
                        limit = 540;
                        break;
                    case 1:
                        total = 540;
                        limit = 540;
                        break;
                    case 2:
                        total = 580;
                        limit = 556;
                        break;
                }
                break;
            case 1:
                switch (mode) {
                    case 0:
                        total = 0;
                        limit = 500;
                        break;
                    case 1:
                        total = 500;
                        limit = 467;
                        break;
                }
        }
        // Any language or mode not listed falls back to skipping 0 entries and keeping at most
        // 500.
        this.skipWords = total != null ? total.intValue() : 0;
        this.maxWords = limit != null ? limit.intValue() : 500;
        this.callback = callback;
    }

    @Override
    public final void run() {
        StateStore callback = this.callback;
        // Without a word stream the callback still gets buildVariants(null, null), so the
        // receiving side hears back even when loading fails.
        if (this.inputStream == null) {
            if (callback != null) {
                callback.buildVariants(null, null);
            }
            return;
        }
        List arrayList = new ArrayList(this.maxWords);
        try {
            String readLine;
            String[] entry;
            int i = 0;
            int wordCount = 0;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.inputStream));
            // At most maxWords entries are kept.
            while (wordCount < this.maxWords && (readLine = bufferedReader.readLine()) != null) {
                String trim = readLine.trim();
                if (!trim.isEmpty()) {
                    // A line whose first non-blank character is ';' is treated as a comment and
                    // skipped.
                    if (trim.charAt(0) != ';') {
                        entry = trim.split(",");
                        // An entry needs at least two comma-separated fields and a first field of
                        // 3 to 15 characters; PromptSearcher builds words of that size in its
                        // 15-character buffers.
                        if (entry.length >= 2 && entry[0].length() >= 3 && entry[0].length() <= 15) {
                            // The first skipWords valid entries belong to other levels
                            if (i >= this.skipWords) {
                                arrayList.add(new WordEntry(entry[0], entry[1]));
                                wordCount++;
                            }
                            // Only valid entries advance this counter, so blank, comment and
                            // malformed lines never count toward skipWords.
                            i++;
                        }
                    }
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        CandidateScore[] candidateScoreArr = null;
        // Scores are read only when the rank file opened; the try-with-resources closes that
        // stream and its ObjectInputStream.
        if (!(this.rankStream == null || rankStream == null)) {
            try (FileInputStream rankStream = this.rankStream;
                 ObjectInputStream objectInputStream = new ObjectInputStream(rankStream)) {
                int i = ((Integer) objectInputStream.readObject()).intValue();
                // The file starts with an Integer format marker, and only marker 2 is followed by
                // a score array that is read.
                if (i == 2) {
                    candidateScoreArr = (CandidateScore[]) objectInputStream.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CandidateScore[] scores = candidateScoreArr;
            // The array must have exactly maxWords entries even if fewer words were read, so the
            // callback gets either a full-length array or null.
            if (scores == null || scores.length != this.maxWords) {
                candidateScoreArr = null;
            } else {
                candidateScoreArr = scores;
            }
        }
        if (callback != null) {
            // The list is typed only at runtime, so the cast relies on it holding only WordEntry
            // objects, which is all the loop adds.
            WordEntry[] usedWords = (WordEntry[]) arrayList.toArray(new WordEntry[0]);
            callback.buildVariants(usedWords, candidateScoreArr);
        }
    }
}
