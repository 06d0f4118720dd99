package app.map;

/**
 * Same scheme with prefix 0x7F06, e.g. id7f0600b2 = 0x7F0600B2 = 2131099826.
 */
public abstract class ColorIds
{
    public static int id7f0600b2 = 2131099826;
    public static int id7f0604cf = 2131100879;
}
