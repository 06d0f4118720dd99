package app.map;

/**
 * Each value equals the hex in its field name, e.g. 0x7F030000 = 2130903040.
 */
public abstract class LayoutIds
{
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;
    public static int id7f030002 = 2130903042;
    /**
     * Holds 0x7F0C00BC, EquipmentAdapter's card layout.
     */
    public static int itemEquipment = 2131493052;
    /**
     * Holds 0x7F0C00BD, the Snapping*Fragments' layout.
     */
    public static int snappingList = 2131493053;
    /**
     * Holds 0x7F0C00BE, the layout TOC inflates into itself.
     */
    public static int toc = 2131493054;
    /**
     * Holds 0x7F0C00BF, TOC's legend item layout.
     */
    public static int legendItem = 2131493055;
    /**
     * Holds 0x7F030003, server URL parts joined by getJoinedStringArrayB.
     */
    public static int layoutIdB = 2130903043;
    /**
     * Holds 0x7F030004, server URL parts joined by getJoinedStringArrayC.
     */
    public static int layoutIdC = 2130903044;
}
