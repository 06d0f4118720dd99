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
    /**
     * Holds 0x7F080150, trace list icon: OLT.
     */
    public static int oltIcon = 2131231056;
    /**
     * Holds 0x7F080151, trace list icon: FDMS (active).
     */
    public static int fdmsIcon = 2131231057;
    /**
     * Holds 0x7F080152, trace list icon: FDMS (passive).
     */
    public static int pFdmsIcon = 2131231058;
    /**
     * Holds 0x7F080153, trace list icon: S1.
     */
    public static int s1Icon = 2131231059;
    /**
     * Holds 0x7F080154, trace list icon: S2.
     */
    public static int s2Icon = 2131231060;
    /**
     * Holds 0x7F080155, trace list icon: OTB.
     */
    public static int otbIcon = 2131231061;
    /**
     * Holds 0x7F080156, legend icon: sublayer shown.
     */
    public static int layerVisible = 2131231062;
    /**
     * Holds 0x7F080157, legend icon: sublayer hidden.
     */
    public static int layerHidden = 2131231063;
    /**
     * Holds 0x7F080158, marker drawn at a tapped or found point.
     */
    public static int locationMarker = 2131231064;
    /**
     * Holds 0x7F080159, icon of the FSA/SAP search menu items.
     */
    public static int searchIcon = 2131231065;
}
