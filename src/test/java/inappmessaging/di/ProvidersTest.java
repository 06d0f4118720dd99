/*
 * Builds di providers by hand and checks what they produce. counting wraps each input in a
 * Provider that bumps a shared counter on every get, so the test can tell how often
 * InAppMessagingProvider resolves its inputs.
 */
package inappmessaging.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.google.firebase.inappmessaging.AppConfig;
import com.google.firebase.inappmessaging.Clock;
import com.google.firebase.inappmessaging.NetworkClient;
import io.grpc.ManagedChannel;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import javax.inject.Provider;
import org.junit.Test;

public class ProvidersTest {
    /**
     * JUnit 4 makes a new instance for each test method, so the count starts at zero in each test.
     */
    private final AtomicInteger resolved = new AtomicInteger();

    private <T> Provider<T> counting(T value) {
        return () -> {
            resolved.incrementAndGet();
            return value;
        };
    }

    @Test
    public void channelProviderTargetsTheModuleHost() {
        ApiModule module = new ApiModule();
        ManagedChannel channel = (ManagedChannel) GrpcChannelProvider.create(module, HostProvider.create(module)).get();
        try {
            assertEquals("firebaseinappmessaging.googleapis.com", channel.authority());
        } finally {
            // shutdownNow releases the channel even when the assertion fails.
            channel.shutdownNow();
        }
    }

    @Test
    public void inAppMessagingProviderResolvesEveryInputOnEachGet() {
        InAppMessagingProvider provider = InAppMessagingProvider.create(counting(null), counting(null), counting(null),
                counting(new Clock()), counting(new NetworkClient()), counting(new AppConfig()), counting((Executor) Runnable::run));
        assertNotSame(provider.get(), provider.get());
        // Seven inputs resolved on each of two gets give 7 × 2 = 14, so nothing is cached between
        // gets and each get gives a new instance.
        assertEquals(14, resolved.get());
    }
}
