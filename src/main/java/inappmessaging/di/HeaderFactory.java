package inappmessaging.di;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HeaderFactory {
   private final f5.f_2 firebaseApp;

   public HeaderFactory(f5.f_2 firebaseApp) {
      this.firebaseApp = firebaseApp;
   }

   /**
    * Returns the SHA-1 digest of the certificate bytes as text from a5.a_2, or null if the runtime
    * has no SHA1 digest.
    */
   private static String computeSha1Hex(Signature signature) {
      byte[] signatureBytes = signature.toByteArray();

      try {
         byte[] digest = MessageDigest.getInstance("SHA1").digest(signatureBytes);
         return a5.a_2.a().n().f(digest);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   /**
    * Hashes only the first signing certificate. Returns null when the package is not found, has no
    * signatures, or its first entry is null.
    */
   public static String getAppCertificateHash(PackageManager packageManager, String packageName) {
      try {
         // 64 = PackageManager.GET_SIGNATURES
         PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
         if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length != 0 && signatures[0] != null) {
               String hash = computeSha1Hex(signatures[0]);
               return hash;
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
      }

      return null;
   }

   /**
    * The certificate header is added only when a hash was computed, so it is never sent empty; the
    * key and package headers are always set.
    */
   public d8.v0_2 buildHeaders() {
      d8.v0_2.g_2 apiKeyHeader = d8.v0_2.g_2.e("X-Goog-Api-Key", d8.v0_2.e);
      d8.v0_2.g_2 packageHeader = d8.v0_2.g_2.e("X-Android-Package", d8.v0_2.e);
      d8.v0_2.g_2 certHeader = d8.v0_2.g_2.e("X-Android-Cert", d8.v0_2.e);
      d8.v0_2 headers = new d8.v0_2();
      String packageName = this.firebaseApp.k().getPackageName();
      headers.o(apiKeyHeader, this.firebaseApp.n().b());
      headers.o(packageHeader, packageName);
      String certHash = getAppCertificateHash(this.firebaseApp.k().getPackageManager(), packageName);
      if (certHash != null) {
         headers.o(certHeader, certHash);
      }

      return headers;
   }

   public o7.g_2.b_2 newCall(d8.d_2 channel, d8.v0_2 headers) {
      return o7.g_2.b(d8.j_2.b(channel, j8.d_2.a(headers)));
   }
}
