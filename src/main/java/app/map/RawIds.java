/*
 * Holds raw resource ids as mutable static ints.
 */
package app.map;

/**
 * Raw resource ids with prefix 0x7F11. certificate feeds CertificateIds.
 */
public abstract class RawIds
{
    public static int id7f110000 = 2131820544;
    public static int certificate = 2131820551;

}
