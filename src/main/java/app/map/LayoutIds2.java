package app.map;

/**
 * Layout ids with prefix 0x7F0C. Each id-named value equals the hex in its name.
 */
public abstract class LayoutIds2
{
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
}
