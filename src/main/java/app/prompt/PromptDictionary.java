/*
 * Holds the word list for the current language pair. The constructor chooses the alphabet and raw
 * resource from AppSettings.pairCode and starts a DictionaryLoader thread that passes the loaded
 * words to a StateStore wrapping this dictionary. PromptSearcher waits on this object until
 * wordIndex has words or loaded is set. lookup returns, among all entries with the same spelling,
 * the index with the highest computed score.
 */
package app.prompt;

import android.content.Context;
import android.util.Pair;

import app.board.StateStore;
import app.settings.AppSettings;

import com.dorravia.yourwordlib.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PromptDictionary {
    public static PromptDictionary instance;
    public final char[] alphabet;
    /**
     * Maps a word to the list of entry indices that spell it; lookup scores each index in that
     * list.
     */
    public final HashMap wordIndex;
    /**
     * The searcher extends a path only while its letters so far appear in this set.
     */
    public final HashSet wordSet;
    public boolean loaded;
    public WordEntry[] entries;
    public short[] weights;
    public CandidateScore[] scores;
    /**
     * How often the solver placed each entry on the board; null until counted.
     */
    public short[] usageCounts;

    public PromptDictionary(Context context) {
        loaded = false;
        wordIndex = new HashMap();
        wordSet = new HashSet();
        // Language 1 selects the alphabet_en resource and 7 selects alphabet_he; the letters are
        // lowercased to match the lowercased board.
        int cachedPairCode = AppSettings.pairCode / 1000000 == 1 ? R.string.alphabet_en : AppSettings.pairCode / 1000000 == 7 ? R.string.alphabet_he : 0;
        alphabet = context.getResources().getString(cachedPairCode).toLowerCase(Locale.ROOT).toCharArray();
        String rawName = null;
        // The pair 7001002 gives res 7001 and set 2, which picks dict_study_he_for_en_1636; an
        // unlisted res or set leaves rawName null.
        int res = AppSettings.pairCode / 1000, set = AppSettings.pairCode % 1000;
        switch (res) {
            case 1006:
                if (set == 0 || set == 1) rawName = "dict_study_en_for_ru_967";
                break;
            case 1007:
                if (set == 0 || set == 1) rawName = "dict_study_en_for_he_967";
                break;
            case 1002:
                if (set == 0 || set == 1) rawName = "dict_study_en_for_es_967";
                break;
            case 7001:
                if (set == 0 || set == 1 || set == 2) rawName = "dict_study_he_for_en_1636";
                break;
            case 7002:
                if (set == 0 || set == 1 || set == 2) rawName = "dict_study_he_for_es_1636";
                break;
            case 7006:
                if (set == 0 || set == 1 || set == 2) rawName = "dict_study_he_for_ru_1636";
                break;
        }
        // With no name, fileId stays 0, so openRawResource fails inside the loader, its stream is
        // null, and the callback gets nulls.
        int fileId = rawName != null ? context.getResources().getIdentifier(rawName, "raw", context.getPackageName()) : 0;
        new Thread(new DictionaryLoader(context, fileId, new StateStore(this))).start();
    }

    /**
     * Builds a name such as words_rank_7001002. When pairCode is unset, it reads the stored
     * MODE_STUDY value and caches it in AppSettings only if it is at least 1000 and not
     * Integer.MAX_VALUE; otherwise the name ends in 0.
     */
    public static String getRankFileName(Context context) {
        StringBuilder sb = new StringBuilder("words_rank_");
        int pairCode = AppSettings.pairCode;
        if (pairCode == 0) {
            pairCode = StateStore.getInstance(context).getInt("MODE_STUDY");
            if (pairCode > 0 && pairCode != Integer.MAX_VALUE && pairCode >= 1000) {
                AppSettings.pairCode = pairCode;
            } else {
                pairCode = 0;
            }
        }
        return sb.append(pairCode).toString();
    }

    public final Pair lookup(String word) {
        List<Integer> indices = (List) wordIndex.get(word);
        if (indices != null && !indices.isEmpty()) {
            // The score is (100 - cost) - 10 * weight + (entries left after i) / 100. For example,
            // cost 43, weight 1, 1000 scores and i = 200 give 57 - 10 + 8 = 55. The comparison is
            // strict, so on a tie the first index listed wins, and a list scoring no higher than
            // -10000 returns null.
            int lo = -10000, idx = -1;
            for (Iterator it = indices.iterator(); it.hasNext(); ) {
                int i = (Integer) it.next(),
                        s = (100 - scores[i].getCost()) - 10 * weights[i] + ((scores.length - i) / 100);
                if (s > lo) {
                    lo = s;
                    idx = i;
                }
            }
            if (idx >= 0) return new Pair(idx, lo);
        }
        return null;
    }

    public final int findIndex(String str) {
        // Only words of 3 to 15 characters are looked up, lowercased first; anything else,
        // including null, gives -1.
        if (str != null && str.length() > 2 && str.length() <= 15) {
            Pair lookupResult = lookup(str.toLowerCase(Locale.ROOT));
            if (lookupResult != null) return ((Integer) lookupResult.first).intValue();
        }
        return -1;
    }

    /**
     * Returns the word and its score as a Pair; index must lie within entries.
     */
    public final Pair getWordInfo(int index) {
        WordEntry entry = entries[index];
        return new Pair(entry.word, entry.score);
    }
}
