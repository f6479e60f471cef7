/*
 * Static promo catalogue held as parallel arrays. All four hold seven entries, so one index picks
 * a matching title, description, icon and package suffix. appCount follows the suffix array's
 * length, promoIndex starts at 2, and promoClicked starts false and is set by the promo click
 * listener.
 */
package app.promo;

import com.dorravia.yourwordlib.R;

public abstract class PromoData {

    public static int promoIndex = 2;

    public static final String[] appTitles = {"Photo Animator", "Video Puzzle", "Your Word", "Your Word study language", "Funny Jack", "WalkQuest", "WalkQuest Builder"};

    public static final String[] appDescriptions = {"Bring your photos to life with Photo Animator - turn into stunning animations!", "Video instead of pictures!\nA next generation of puzzles!", "Create your own words to clear the chaos of letters sowed by the computer.", "Learn words while playing\nwith the game Your Word!", "Where the virtual meets the real fun! Get ready to slap and laugh!", "Exciting walks with puzzles, mysteries, secrets, and answers!", "Turn your ideas into quests and share them with the world! Now it's easy!"};

    public static final int[] appIcons = {R.drawable.app_png_photo_animator, R.drawable.app_png_video_puzzle, R.drawable.app_png_yourword_icon, R.drawable.app_png_yourword_study, R.drawable.app_png_funny_jack, R.drawable.app_png_walkquest, R.drawable.app_png_walkquest_builder};

    /**
     * PromoClickListener appends one of these to a fixed prefix to form the package opened in the
     * store.
     */
    public static final String[] appPackageSuffixes = {"phanshow", "videopuzzle", "yourword", "yourwordstudylanguage", "funnyjack", "walkquest", "walkquestbuilder"};

    public static final int appCount = appPackageSuffixes.length;

    public static boolean promoClicked = false;
}
