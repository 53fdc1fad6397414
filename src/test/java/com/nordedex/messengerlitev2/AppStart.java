/*
 * Reads the content API port from the contentApi.baseUrl system property, starts the replacement
 * server on it, and stops that server in a finally block whatever the outcome. The splash is built
 * from the real launch intent and the looper is run. The activity the splash started next is then
 * resolved by class name and built with that same intent. The visible-text dump recurses through
 * the decor view, and the whole view is then drawn into an ARGB bitmap.
 */
package com.nordedex.messengerlitev2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordedex.messengerlitev2.activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import contentapi.ContentApiServer;

import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run by name (mvn test -Dtest=AppStart): launches the app as the launcher does under
 * Robolectric, with the content API replacement running, lets the splash run through to the main
 * screen, prints the texts it shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The property must hold a URL with an explicit port; without one getPort returns -1.
        HttpServer server = ContentApiServer.start(URI.create(System.getProperty("contentApi.baseUrl")).getPort());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Five seconds gives the splash time to finish its work and start the next activity.
            Host.run(5000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Loading the started class by name builds whichever screen the splash chose, not a
            // fixed one.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(screen, next).setup().get();
            Host.run(3000);
            System.out.println("Screen: " + screen.getSimpleName());
            print(main.getWindow().getDecorView());
            View root = main.getWindow().getDecorView();
            // Sized from the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        // A view that is hidden or wholly off screen is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
