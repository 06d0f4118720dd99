package app.map;

/**
 * Same scheme with prefix 0x7F06, e.g. id7f0600b2 = 0x7F0600B2 = 2131099826.
 */
public abstract class ColorIds
{
    public static int id7f0600b2 = 2131099826;
    public static int id7f0604cf = 2131100879;
    /**
     * Holds 0x7F0604D0, login button enabled.
     */
    public static int loginButtonEnabled = 2131100880;
    /**
     * Holds 0x7F0604D1, login button disabled.
     */
    public static int loginButtonDisabled = 2131100881;
}
