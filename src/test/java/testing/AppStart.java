/*
 * Starts the local backend, points the app's endpoints at it, then launches MainActivity through
 * the package's launch intent. It lets the main looper run, prints every shown non-empty text
 * depth-first, and draws the decor view into a PNG. The backend is closed once drawing is done.
 */
package testing;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import de.blinkt.openvpn.activities.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app under Robolectric, its host here, with the backend stand-in on this
 * machine. Prints what the main screen shows and writes target/main-screen.png. It is left out of
 * the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Closing stops the HTTP server and every echo listener, even if a step below throws.
        try (BackendServer backend = BackendServer.start()) {
            // Must precede building the activity so its first requests already go to the local
            // server.
            AppSetup.pointAt(backend);
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() drives create, start and resume, so the window has laid-out views to print
            // and draw.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // 5000 ms in 100 ms steps: 50 looper advances, each followed by a 10 ms sleep.
            AppSetup.run(5000);
            View window = activity.getWindow().getDecorView();
            System.out.println("Main screen, visible texts:");
            print(window);
            // A zero width or height here would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The target folder has to exist already, or opening the stream fails.
            File png = new File("target", "main-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window drawn to " + png.getAbsolutePath());
        }
    }

    private static void print(View view) {
        // isShown is false for anything under a hidden parent, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " / " so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
