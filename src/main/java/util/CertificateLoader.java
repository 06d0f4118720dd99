/*
 * load creates an empty key store of the platform's default type and adds the one certificate read
 * from a raw resource under the alias "server". socketFactory turns a key store into a TLS socket
 * factory whose trust managers accept only chains that end at its certificates. ServerRequest
 * calls the two in that order for each secure request.
 */
package util;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds a key store holding only the X.509 certificate of a raw resource, for trust managers
 * that should trust the app's server and nothing else.
 */
public abstract class CertificateLoader {

    public static KeyStore load(Context context, int resourceId) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and null password creates an empty store, which must exist
        // before setCertificateEntry.
        keyStore.load(null, null);
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        return keyStore;
    }

    /**
     * TLS connections from this factory trust the key store's certificates and no others.
     */
    public static SSLSocketFactory socketFactory(KeyStore trusted) throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trust.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
