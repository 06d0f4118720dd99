/*
 * Sets the default HTTPS trust in two steps that share a static key store: initialize must run
 * first, then configure.
 */
package app.setup;

import android.content.Context;

import com.vallelia.jiogis.onm.GlobalApplication;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import util.CertificateLoader;

/**
 * Lets the map runtime's HTTPS requests (layer services) trust the app's server certificate:
 * initialize loads the certificate, configure makes it the trust of every HTTPS connection that
 * sets none of its own. Without a loaded certificate configure changes nothing.
 */
public abstract class ArcGISSetup {

    private static KeyStore trustedCertificates;

    public static void initialize(Context context) throws Exception {
        // If loading fails, the exception reaches the caller before the assignment, so any key
        // store loaded earlier stays in place.
        trustedCertificates = CertificateLoader.load(context, GlobalApplication.getInstance().getCertificateResId());
    }

    public static void configure() {
        if (trustedCertificates == null) {
            return;
        }
        try {
            // A factory that fails to build is only printed, and the previous default stays in
            // use.
            HttpsURLConnection.setDefaultSSLSocketFactory(CertificateLoader.socketFactory(trustedCertificates));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
