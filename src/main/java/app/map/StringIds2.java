package app.map;

/**
 * Also string ids, but with prefix 0x7F11. id7f110007 feeds TitleIds.
 */
public abstract class StringIds2
{
    public static int id7f110000 = 2131820544;
    public static int id7f110007 = 2131820551;

}
