package util;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * Builds a key store holding only the X.509 certificate of a raw resource, for trust managers
 * that should trust the app's server and nothing else.
 */
public abstract class CertificateLoader {

    public static KeyStore load(Context context, int resourceId) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        return keyStore;
    }
}
