package app.map;

/**
 * String ids with prefix 0x7F12, e.g. id7f120134 = 0x7F120134 = 2131886388.
 */
public abstract class StringIds
{
    public static int id7f120134 = 2131886388;
    public static int id7f120020 = 2131886112;
    public static int id7f120063 = 2131886179;
    /**
     * Holds 0x7F1200A5, read as the ArcGIS licence string.
     */
    public static int arcgisLicense = 2131886245;
    /**
     * Holds 0x7F1200B7, read as the tiled basemap URL.
     */
    public static int basemapUrl = 2131886263;
    public static int id7f12010e = 2131886350;
    public static int id7f12010f = 2131886351;
    public static int id7f120120 = 2131886368;
    public static int id7f120121 = 2131886369;
    public static int id7f120122 = 2131886370;
    public static int id7f120123 = 2131886371;
    public static int id7f120124 = 2131886372;
    public static int id7f120125 = 2131886373;
    public static int id7f120126 = 2131886374;
    public static int id7f120127 = 2131886375;
    public static int id7f120128 = 2131886376;
    public static int id7f120129 = 2131886377;
    public static int id7f12012a = 2131886378;
    public static int id7f12012b = 2131886379;
    public static int id7f12012c = 2131886380;
    public static int id7f12012d = 2131886381;
    public static int id7f12012e = 2131886382;
    public static int id7f12012f = 2131886383;
    public static int id7f120130 = 2131886384;
    public static int id7f120131 = 2131886385;
    public static int id7f120132 = 2131886386;
    public static int id7f120133 = 2131886387;


    /**
     * Holds 0x7F120140, app name, sent as AppName.
     */
    public static int appName = 2131886400;
    /**
     * Holds 0x7F120141, login JSON key and prefs key of the username.
     */
    public static int usernameKey = 2131886401;
    /**
     * Holds 0x7F120142, login JSON key of the password.
     */
    public static int passwordKey = 2131886402;
    /**
     * Holds 0x7F120143, where clause of the equipment query.
     */
    public static int equipmentQuery = 2131886403;
    /**
     * Holds 0x7F120144, where clause of the structure query.
     */
    public static int structureQuery = 2131886404;
    /**
     * Holds 0x7F120145, server URL part read by GlobalApplication.getLoginPath.
     */
    public static int loginPath = 2131886405;
    /**
     * Holds 0x7F120146, server URL part read by GlobalApplication.getLogoutPath.
     */
    public static int logoutPath = 2131886406;
    /**
     * Holds 0x7F120147, server URL part read by GlobalApplication.getQueryPath.
     */
    public static int queryPath = 2131886407;
    /**
     * Holds 0x7F120148, server URL part read by GlobalApplication.getBuildingQueryPath.
     */
    public static int buildingQueryPath = 2131886408;
    /**
     * Holds 0x7F120149, server URL part read by GlobalApplication.getStructureQueryPath.
     */
    public static int structureQueryPath = 2131886409;
    /**
     * Holds 0x7F12014A, server URL part read by GlobalApplication.getEquipmentServicePath.
     */
    public static int equipmentServicePath = 2131886410;
    /**
     * Holds 0x7F12014B, server URL part read by GlobalApplication.getSplitterDetailsServicePath.
     */
    public static int splitterDetailsServicePath = 2131886411;
    /**
     * Holds 0x7F12014C, server URL part read by GlobalApplication.getCoordinatesServicePath.
     */
    public static int coordinatesServicePath = 2131886412;
    /**
     * Holds 0x7F12014D, server URL part read by GlobalApplication.getEquipmentLayerUrl.
     */
    public static int equipmentLayerUrl = 2131886413;
    /**
     * Holds 0x7F12014E, server URL part read by GlobalApplication.getPlaceSearchUrl.
     */
    public static int placeSearchUrl = 2131886414;
    /**
     * Holds 0x7F12014F, server URL part read by GlobalApplication.getGeocodePath.
     */
    public static int geocodePath = 2131886415;
    /**
     * Holds 0x7F120150, server URL part read by GlobalApplication.getFindPath.
     */
    public static int findPath = 2131886416;
    /**
     * Holds 0x7F120151, server URL part read by GlobalApplication.getStructureLayerUrl.
     */
    public static int structureLayerUrl = 2131886417;
    /**
     * Holds 0x7F120152, server URL part read by GlobalApplication.getBuildingLayerUrl.
     */
    public static int buildingLayerUrl = 2131886418;
    /**
     * Holds 0x7F120153, server URL part read by GlobalApplication.getFsaLayerUrl.
     */
    public static int fsaLayerUrl = 2131886419;
    /**
     * Holds 0x7F120154, server URL part read by GlobalApplication.getSapLayerUrl.
     */
    public static int sapLayerUrl = 2131886420;
    /**
     * Holds 0x7F120155, server URL part read by GlobalApplication.getBaseLayerUrl.
     */
    public static int baseLayerUrl = 2131886421;
    /**
     * Holds 0x7F120156, server URL part read by GlobalApplication.getFiberLayerUrl.
     */
    public static int fiberLayerUrl = 2131886422;
    /**
     * Holds 0x7F120157, server URL part read by GlobalApplication.getLabelLayerUrl.
     */
    public static int labelLayerUrl = 2131886423;
    /**
     * Holds 0x7F120158, server URL part read by GlobalApplication.getQueryServicePath.
     */
    public static int queryServicePath = 2131886424;
    /**
     * Holds 0x7F120141, the same id as usernameKey: the prefs key LoginActivity reads the saved username under.
     */
    public static int savedUsernameKey = 2131886401;
}
