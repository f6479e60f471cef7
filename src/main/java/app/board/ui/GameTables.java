package app.board.ui;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class GameTables {

    /**
     * Every code in basicCodes and extraCodes also appears in codeList, which showInfoOnce
     * requires.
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
     * The list holds Short values, so lookups must pass a short or Short. An int would box to
     * Integer and never match.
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
     2131886329, 2131886362, 2131886361, 2131886214,
     2131886338, 2131886149, 2131886144, 2131886148,
     2131886331, 2131886330, 2131886358, 2131886121,
     2131886129, 2131886127, 2131886128, 2131886150,
     2131886328, 2131886177, 2131886117, 2131886207,
     2131886364, 2131886366, 2131886115, 2131886355,
     2131886208, 2131886365, 2131886367, 2131886345,
     2131886346, 2131886344, 2131886182, 2131886167,
     2131886210, 2131886363, 2131886324, 2131886326,
     2131886327, 2131886325
    },
    iconResources = new int[]{
     2131230904, 0, 0, 0, 2131230906, 2131230902, 2131230900, 2131230901, 0,
     0, 2131230912, 2131230896, 2131230899, 2131230897, 2131230898, 2131230903,
     2131230905, 0, 2131230903, 0, 2131230913, 2131230914, 2131230895,
     2131230907, 0, 2131230913, 2131230914, 2131230911, 2131230911,
     2131230911, 2131230909, 2131230908, 2131230910, 2131230910,
     2131230841, 2131230843, 2131230843, 2131230842
    };
}
