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


}
