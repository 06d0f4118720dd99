/*
 * Checks the gRPC metadata that HeaderFactory builds from a FirebaseApp: the API key, the package
 * name and, when the package has a signature, a certificate hash. A fresh default FirebaseApp is
 * initialized before each test and deleted after it. The first test passes the headers through
 * newBlockingStub onto a hand-made Channel whose ClientCall only records the metadata given to
 * start, so the assertions see what a call through that stub would send.
 */
package inappmessaging.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderFactoryTest {
    /**
     * Metadata keys are lower-cased by gRPC, so the capitalisation of these names does not affect
     * lookup.
     */
    private static final Metadata.Key<String> API_KEY = Metadata.Key.of("X-Goog-Api-Key", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> PACKAGE = Metadata.Key.of("X-Android-Package", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> CERT = Metadata.Key.of("X-Android-Cert", Metadata.ASCII_STRING_MARSHALLER);

    private Context context;
    private FirebaseApp app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        app = FirebaseApp.initializeApp(context,
                new FirebaseOptions.Builder().setApiKey("key-1").setApplicationId("1:1:android:1").build());
    }

    @After
    public void tearDown() {
        // Without this, the next setUp's initializeApp would throw because a default app already
        // exists.
        app.delete();
    }

    @Test
    public void stubCallSendsKeyPackageAndCertificateHeaders() {
        // The shadow package info is mutable; a one-signature array gives the factory a
        // certificate to hash.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("abcd")};
        AtomicReference<Metadata> sent = new AtomicReference<>();
        // Only start matters in this call: it keeps the headers, and every other method does
        // nothing.
        Channel channel = new Channel() {
            @Override
            public <Q, R> ClientCall<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options) {
                return new ClientCall<Q, R>() {
                    @Override public void start(Listener<R> listener, Metadata headers) { sent.set(headers); }
                    @Override public void request(int n) { }
                    @Override public void cancel(String message, Throwable cause) { }
                    @Override public void halfClose() { }
                    @Override public void sendMessage(Q message) { }
                };
            }

            @Override
            public String authority() {
                return "test";
            }
        };
        HeaderFactory factory = new HeaderFactory(app);
        // The call is started with empty metadata on the channel the stub wraps, so any headers
        // that reach start must have been added by the factory's stub; the null method and
        // listener are never read by the recording call.
        factory.newBlockingStub(channel, factory.buildHeaders()).getChannel()
                .newCall(null, CallOptions.DEFAULT).start(null, new Metadata());
        assertEquals("key-1", sent.get().get(API_KEY));
        assertEquals(context.getPackageName(), sent.get().get(PACKAGE));
        // SHA-1 of the bytes ab cd
        assertEquals("32825eb98de842ee3e4df005a07b7d65522a46a0", sent.get().get(CERT));
    }

    @Test
    public void certificateHeaderIsLeftOutWithoutASignature() {
        PackageManager packageManager = context.getPackageManager();
        // A null signatures array means the package has no certificate to hash.
        shadowOf(packageManager).getInternalMutablePackageInfo(context.getPackageName()).signatures = null;
        Metadata headers = new HeaderFactory(app).buildHeaders();
        assertEquals("key-1", headers.get(API_KEY));
        assertFalse(headers.containsKey(CERT));
        // A package the manager does not know gives null instead of an exception.
        assertNull(HeaderFactory.getAppCertificateHash(packageManager, "no.such.package"));
    }
}
