/*
 * Lookup tables for info codes. codeList gives each code an index, and titleResources and
 * iconResources, all 38 long, give the text and drawable at that index. basicCodes (23 codes) and
 * extraCodes (27 codes) are two code lists drawn from the same set.
 */
package app.board.ui;

import com.dorravia.yourwordlib.R;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class GameTables {

    /**
     * Every code in both lists also appears in codeList, so looking one up yields a valid index
     * into the resource tables.
     */
    public static final short[]
    basicCodes = new short[]{
	104,
	131,
     	200,
     	100,
     	101,
     	102,
     	105,
     	110,
     	111,
     	112,
     	202,
     	1,
     	2,
     	5,
     	6,
     	7,
     	8,
     	9,
     	115,
     	116,
     	30,
     	203,
     	130,
    },
    extraCodes = new short[]{
     	104,
     	131,
     	200,
     	109,
     	101,
     	102,
     	110,
     	111,
     	112,
     	201,
     	1,
     	2,
     	55,
     	56,
     	7,
     	8,
     	9,
     	115,
     	106,
     	107,
     	108,
     	117,
     	118,
     	119,
     	120,
     	203,
    	130,
    };
    
    /**
     * Entries are boxed Shorts, so indexOf needs a short argument; an int would box to Integer and
     * return -1. Example: code 101 is at index 1, giving info_101 and icon 0, which is no
     * drawable. Code 200 is at index 34, giving tip_app_photo_animator and app_png_photo_animator.
     */
    public static final ArrayList codeList = new ArrayList<>(Arrays.asList(
     (short) 104, (short) 101, (short) 102,
     (short) 103, (short) 105, (short) 110, (short) 111, (short) 112,
     (short) 113, (short) 114, (short) 1, (short) 2, (short) 7,
     (short) 8, (short) 9, (short) 115, (short) 131, (short) 130,
     (short) 150, (short) 100, (short) 5, (short) 6, (short) 116,
     (short) 30, (short) 109, (short) 55, (short) 56, (short) 106,
     (short) 107, (short) 108, (short) 117, (short) 118, (short) 119,
     (short) 120, (short) 200, (short) 201, (short) 202, (short) 203
    ));

    // Indexed in parallel with codeList
    public static final int[]
    titleResources = new int[]{
     R.string.info_104, R.string.info_101, R.string.info_102, R.string.info_103,
     R.string.info_105, R.string.info_110, R.string.info_111, R.string.info_112,
     R.string.info_113, R.string.info_114, R.string.info_1, R.string.info_2,
     R.string.info_7, R.string.info_8, R.string.info_9, R.string.info_115,
     R.string.info_131, R.string.info_130, R.string.info_150, R.string.info_100,
     R.string.info_5, R.string.info_6, R.string.info_116, R.string.info_30,
     R.string.info_109, R.string.info_55, R.string.info_56, R.string.info_106,
     R.string.info_107, R.string.info_108, R.string.info_117, R.string.info_118,
     R.string.info_119, R.string.info_120, R.string.tip_app_photo_animator, R.string.tip_app_yourword,
     R.string.tip_app_yourword_study, R.string.tip_app_video_puzzle
    },
    iconResources = new int[]{
     R.drawable.info_icon_09, 0, 0, 0, R.drawable.info_icon_11, R.drawable.info_icon_07, R.drawable.info_icon_05, R.drawable.info_icon_06, 0,
     0, R.drawable.info_icon_17, R.drawable.info_icon_01, R.drawable.info_icon_04, R.drawable.info_icon_02, R.drawable.info_icon_03, R.drawable.info_icon_08,
     R.drawable.info_icon_10, 0, R.drawable.info_icon_08, 0, R.drawable.info_icon_18, R.drawable.info_icon_19, R.drawable.info_icon_00,
     R.drawable.info_icon_12, 0, R.drawable.info_icon_18, R.drawable.info_icon_19, R.drawable.info_icon_16, R.drawable.info_icon_16,
     R.drawable.info_icon_16, R.drawable.info_icon_14, R.drawable.info_icon_13, R.drawable.info_icon_15, R.drawable.info_icon_15,
     R.drawable.app_png_photo_animator, R.drawable.app_png_yourword_icon, R.drawable.app_png_yourword_icon, R.drawable.app_png_video_puzzle
    };
}
