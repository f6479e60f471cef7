/*
 * Groups fixed int id lists as public static arrays in an abstract holder that has no instance
 * state, so they are read through the class name. Several lists share values: attrIdsExtended is
 * attrIdsBasic plus the single value of attrIdsCompound, attrIdsPrimary is a subset of
 * attrIdsInset, and attrIdsInset and attrIdsInsetAlt hold the same ten values. Each array is in
 * ascending numeric order.
 */
package app.attrs;

abstract public class StyleableIds {
    /**
     * The final modifier fixes only the array reference, so the elements can still be written.
     * Inserting a value shifts every later position, which breaks any code that indexes these
     * arrays by position.
     */
    final public static int[] attrIdsPrimary = {
            16843247, 16843248, 16843249, 2130968971, 2130969668, 2130969669
    };

    final public static int[] attrIdsSecondary = {
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968964, 2130968965,
            2130968966, 2130968970, 2130969455, 2130969509
    };

    final public static int[] attrIdsCompound = {
            2130969862
    };

    final public static int[] attrIdsExtended = {
            16842930, 16843256, 2130969026, 2130969027, 2130969862
    };

    final public static int[] attrIdsBasic = {
            16842930, 16843256, 2130969026, 2130969027
    };

    final public static int[] attrIdsLayout = {
            16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968624, 2130968626,
            2130968958, 2130968961, 2130969012, 2130969014, 2130969123, 2130969151, 2130969156, 2130969183, 2130969214,
            2130969225, 2130969469, 2130969497, 2130969568, 2130969586, 2130969607, 2130969667, 2130969805, 2130969880
    };

    final public static int[] attrIdsFlags = {
            16843239, 2130969177, 2130969470
    };

    final public static int[] attrIdsColors = {
            16843039, 16843040, 2130969379, 2130969384
    };

    final public static int[] attrIdsShape = {
            16842994, 16843062, 2130968619, 2130969390, 2130969565, 2130969595, 2130969858
    };

    final public static int[] attrIdsInset = {
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968971, 2130969668, 2130969669,
            2130969676, 2130969677
    };

    final public static int[] attrIdsInsetAlt = {
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968971, 2130969668, 2130969669,
            2130969676, 2130969677
    };
}
