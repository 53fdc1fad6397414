package com.nordedex.messengerlitev2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordedex.messengerlitev2.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The host's part in tests: time passing on the main looper, and finding views by their text. */
public final class Host {

    /**
     * Lets the main looper and background work run for the given time, drawing the given windows
     * each frame as a screen would (scrolling and sliding views move only when drawn).
     */
    public static void run(long millis, View... windows) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (View window : windows) {
                window.draw(canvas);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
            Thread.sleep(40);
        }
    }

    /** Starts the main screen as the splash does, and lets it settle. */
    public static MainActivity main() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1000);
        return activity;
    }

    /** Clicks, in order, the views under root whose texts are the given characters. */
    public static void type(View root, String keys) {
        for (char key : keys.toCharArray()) {
            withText(root, String.valueOf(key)).performClick();
        }
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
