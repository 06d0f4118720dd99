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
     * Holds 0x7F030003, server URL parts joined by GlobalApplication.getServerUrl.
     */
    public static int serverUrlParts = 2130903043;
    /**
     * Holds 0x7F030004, map service URL parts joined by GlobalApplication.getMapServiceUrl.
     */
    public static int mapServiceUrlParts = 2130903044;
    /*
     * Layout ids with prefix 0x7F0C. Each id-named value equals the hex in its name.
     */
    public static int id7f0c001d = 2131492893;
    public static int id7f0c001e = 2131492894;
    public static int id7f0c003e = 2131492926;
    public static int id7f0c003f = 2131492927;
    public static int id7f0c0045 = 2131492933;
    public static int id7f0c0046 = 2131492934;
    public static int id7f0c0047 = 2131492935;
    public static int id7f0c0048 = 2131492936;
    /**
     * Holds 0x7F0C0049, the layout MapFragment inflates.
     */
    public static int mapFragment = 2131492937;
    public static int id7f0c004a = 2131492938;
    public static int id7f0c004b = 2131492939;
    public static int id7f0c004d = 2131492941;
    public static int id7f0c004e = 2131492942;
    public static int id7f0c0052 = 2131492946;
    public static int id7f0c009e = 2131493022;
    public static int id7f0c00a7 = 2131493031;
    public static int id7f0c00aa = 2131493034;
    /**
     * Holds 0x7F0C00B0, LoginActivity's layout.
     */
    public static int activityLogin = 2131493040;
    /**
     * Holds 0x7F0C00B1, MapActivity's layout.
     */
    public static int activityMap = 2131493041;
    /**
     * Holds 0x7F0C00B2, SearchFragment's layout.
     */
    public static int dialog_search = 2131493042;
    /**
     * Holds 0x7F0C00B3, SearchDialogFragment's layout.
     */
    public static int searchDialog = 2131493043;
    /**
     * Holds 0x7F0C00B4, FeatureDetailsFragment's layout.
     */
    public static int buildingDetails = 2131493044;
    /**
     * Holds 0x7F0C00B5, DetailsFragment's layout.
     */
    public static int equipmentDetails = 2131493045;
    /**
     * Holds 0x7F0C00B6, SiteDetailsFragment's layout.
     */
    public static int fragment_details = 2131493046;
    /**
     * Holds 0x7F0C00B7, OptionsPopupWindow's layout.
     */
    public static int optionsPopup = 2131493047;
    /**
     * Holds 0x7F0C00B8, FeatureAttributesFragment's layout.
     */
    public static int featureAttributes = 2131493048;
    /**
     * Holds 0x7F0C00B9, EquipmentTraceAdapter's item layout.
     */
    public static int equipmentItem = 2131493049;
    /**
     * Holds 0x7F0C00BA, FsaAdapter's item layout.
     */
    public static int fsaItem = 2131493050;
    /**
     * Holds 0x7F0C00BB, SapAdapter's item layout.
     */
    public static int sapItem = 2131493051;
}
