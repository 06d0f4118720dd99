/*
 * Builds the gRPC metadata sent with In-App Messaging calls: the Firebase API key, the app's
 * package name and, when one can be computed, a SHA-1 hash of its first signing certificate.
 * newBlockingStub wraps a channel so those headers go with every call on the returned stub.
 */
package inappmessaging.di;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.common.io.BaseEncoding;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inappmessaging.MessagingServiceGrpc;
import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;

public class HeaderFactory {
   private final FirebaseApp firebaseApp;

   public HeaderFactory(FirebaseApp firebaseApp) {
      this.firebaseApp = firebaseApp;
   }

   /**
    * Returns the SHA-1 digest of the certificate bytes as lower-case hex, or null if the runtime
    * has no SHA1 digest.
    */
   private static String computeSha1Hex(Signature signature) {
      byte[] signatureBytes = signature.toByteArray();

      try {
         byte[] digest = MessageDigest.getInstance("SHA1").digest(signatureBytes);
         // A SHA-1 digest is 20 bytes, so the result is 40 lower-case hex characters.
         return BaseEncoding.base16().lowerCase().encode(digest);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   /**
    * Returns null when the package is unknown, has no signatures or a null first signature, or
    * SHA1 is unavailable; only the first signature is hashed.
    */
   public static String getAppCertificateHash(PackageManager packageManager, String packageName) {
      try {
         PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
         if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length != 0 && signatures[0] != null) {
               return computeSha1Hex(signatures[0]);
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
      }

      return null;
   }

   /**
    * The certificate header is left out when no hash is found, so calls still carry the key and
    * package headers.
    */
   public Metadata buildHeaders() {
      Metadata.Key<String> apiKeyHeader = Metadata.Key.of("X-Goog-Api-Key", Metadata.ASCII_STRING_MARSHALLER);
      Metadata.Key<String> packageHeader = Metadata.Key.of("X-Android-Package", Metadata.ASCII_STRING_MARSHALLER);
      Metadata.Key<String> certHeader = Metadata.Key.of("X-Android-Cert", Metadata.ASCII_STRING_MARSHALLER);
      Metadata headers = new Metadata();
      String packageName = this.firebaseApp.getApplicationContext().getPackageName();
      headers.put(apiKeyHeader, this.firebaseApp.getOptions().getApiKey());
      headers.put(packageHeader, packageName);
      String certHash = getAppCertificateHash(this.firebaseApp.getApplicationContext().getPackageManager(), packageName);
      if (certHash != null) {
         headers.put(certHeader, certHash);
      }

      return headers;
   }

   /**
    * The interceptor attaches the given headers to each call made through the returned stub.
    */
   public MessagingServiceGrpc.MessagingServiceBlockingStub newBlockingStub(Channel channel, Metadata headers) {
      return MessagingServiceGrpc.newBlockingStub(ClientInterceptors.intercept(channel, MetadataUtils.newAttachHeadersInterceptor(headers)));
   }
}
