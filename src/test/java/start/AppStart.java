/*
 * Renders a screen to a PNG and a text dump. It waits with appIdle until no other thread has app
 * frames on its stack, measures and lays out the decor view at exactly 1080×1920, draws it onto an
 * ARGB bitmap under native graphics mode, then walks the view tree with printTexts and reports the
 * last toast.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelia.jiogis.onm.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendServer;
import support.Screens;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric with
 * the backend stand-in running, writes target/start.png and prints the screen's texts. With
 * -Dstart.user=... -Dstart.password=... it signs in first and shows the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally even when a step throws.
        BackendServer.start();
        try {
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            String user = System.getProperty("start.user");
            if (user != null) {
                // Without start.password an empty password is typed.
                Screens.submitLogin(screen, user, System.getProperty("start.password", ""));
                // When no screen opens within about 10 s, as on a refused sign in, the login
                // screen itself is drawn and the toast printed below explains why.
                Activity next = Screens.next(screen);
                if (next != null) {
                    screen = next;
                }
            }
            // The result is ignored: after about 10 s the screen is drawn whatever is still
            // running.
            Screens.await(AppStart::appIdle);
            View root = screen.getWindow().getDecorView();
            // The decor view is measured and laid out explicitly so that it fills exactly the
            // 1080×1920 bitmap it is drawn onto.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory; opening it throws if
            // target does not exist there.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/start.png)");
            printTexts(root);
            String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println("Toast: " + toast);
            }
        } finally {
            BackendServer.stop();
        }
    }

    /** No thread but this one runs the app's own code: the requests its screen started have ended. */
    private static boolean appIdle() {
        // Threads are matched by class names beginning "app." or "com.vallelia."; the calling
        // thread is left out because it runs the test itself.
        return Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("app.")
                        || frame.getClassName().startsWith("com.vallelia.")));
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, "(null)" when there is no hint either.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
