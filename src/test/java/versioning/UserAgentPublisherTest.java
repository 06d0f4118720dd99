/*
 * Builds a Firebase ComponentRuntime with a direct executor, the application Context, two library
 * version components and UserAgentPublisher.component, then asks it for the platforminfo
 * UserAgentPublisher. The two component versions may be joined in either order, so the first check
 * accepts both; a version registered later in VersionRegistry must be appended after them as
 * "registered/2.0".
 */
package versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import kotlin.KotlinVersion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentPublisherTest {
    @Test
    public void userAgentJoinsComponentVersionsThenRegistryVersions() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run makes the runtime do its work on the calling thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(LibraryVersions.libraryVersion("kotlin", VersionProvider.getKotlinVersion()))
                .addComponent(LibraryVersions.contextVersion("app", c -> ((Context) c).getPackageName()))
                .addComponent(UserAgentPublisher.component())
                .build();
        com.google.firebase.platforminfo.UserAgentPublisher publisher =
                runtime.get(com.google.firebase.platforminfo.UserAgentPublisher.class);
        String kotlin = "kotlin/" + KotlinVersion.CURRENT;
        String app = "app/" + context.getPackageName();
        String injected = publisher.getUserAgent();
        assertTrue(injected, injected.equals(kotlin + " " + app) || injected.equals(app + " " + kotlin));

        // Registered after the publisher was built, yet its next getUserAgent call must include
        // it, so that call reads the registry anew.
        VersionRegistry.getInstance().registerVersion("registered", "2.0");
        assertEquals(injected + " registered/2.0", publisher.getUserAgent());
    }
}
