package com.dradetro.distribution;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.activity.LogoActivity;
import com.dradetro.distribution.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: an Android app is started by its host, and here Robolectric is that host.
 * Runs the backend stand-in on a free port of 127.0.0.1, points the app at it, creates the launcher
 * activity and follows each activity the app starts until none comes; prints their names and the texts
 * of the last screen, and writes that screen to target/screen.png. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("server", backend.url());
        try {
            Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
            System.out.println(activity.getClass().getSimpleName());
            Intent next;
            // Each intent is taken from the queue as it is followed. The loop ends after five
            // seconds pass with no new start.
            while ((next = nextStarted()) != null) {
                // Only intents that name a component class can be followed here.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println(activity.getClass().getSimpleName());
            }
            // Gives the last screen a second for its requests to answer before its texts and
            // pixels are read.
            settle(1000);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The decor view must already be laid out, because createBitmap rejects a zero width
            // or height.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // The path is relative to the working directory, the project root under Maven.
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopped even when the run fails, so the port is released.
            backend.stop();
        }
    }

    /** Idles the main looper until the app starts an activity, or for five seconds without one. */
    private static Intent nextStarted() throws InterruptedException {
        // 100 rounds of 50 ms, about five seconds.
        for (int i = 0; i < 100; i++) {
            settle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        // The first idle runs work already posted. The second runs what background threads posted
        // during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so hidden texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
