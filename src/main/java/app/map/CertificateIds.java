/*
 * Gives the certificate's raw resource id a constant name.
 */
package app.map;

public abstract class CertificateIds
{
    /**
     * Copied once when CertificateIds loads, so later changes to RawIds.certificate are not seen
     * here.
     */
    public static final int certificateResId = RawIds.certificate;
}
