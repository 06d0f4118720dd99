package app.map;

/**
 * Drawable ids with prefix 0x7F08. Each value equals the hex in its name, e.g. 0x7F0800AE =
 * 2131230894.
 */
public abstract class DrawableIds
{
    public static int id7f0800ae = 2131230894;
    public static int id7f0800d5 = 2131230933;
    public static int id7f0800f2 = 2131230962;
    public static int id7f0800f3 = 2131230963;
    public static int id7f08013f = 2131231039;
    public static int id7f080140 = 2131231040;
    public static int id7f080142 = 2131231042;
    public static int id7f080144 = 2131231044;
    public static int id7f080146 = 2131231046;
    public static int id7f080149 = 2131231049;
    public static int id7f08014a = 2131231050;
}
