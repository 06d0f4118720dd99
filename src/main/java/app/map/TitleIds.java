package app.map;

public abstract class TitleIds
{
    /**
     * Copied once when TitleIds loads, so later changes to StringIds2.id7f110007 are not seen
     * here.
     */
    public static final int titleResId = StringIds2.id7f110007;
}
