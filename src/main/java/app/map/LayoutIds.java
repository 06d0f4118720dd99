package app.map;

/**
 * Each value equals the hex in its field name, e.g. 0x7F030000 = 2130903040.
 */
public abstract class LayoutIds
{
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;
    public static int id7f030002 = 2130903042;
}
