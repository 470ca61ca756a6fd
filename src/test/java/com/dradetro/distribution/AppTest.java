package com.dradetro.distribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetro.distribution.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shared helper: the backend stand-in on a free port of 127.0.0.1, and the app driven as a driver does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Saved with saveToken before opening screens that need a signed-in driver.
     */
    protected static final String APPROVED = "token-approved-13800000001";
    protected Backend backend;
    /**
     * Every controller created by open, taken through pause, stop and destroy after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The manifest targets SDK 22, so the system grants its permissions at install.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        backend = Backend.start();
        // The app reads the server address from this property.
        System.setProperty("server", backend.url());
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> controller : opened) {
            // Runs before backend.stop, so the activities are torn down while the backend is still
            // up.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    protected static void saveToken(String token) {
        // commit writes synchronously, so an activity opened right after sees the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("TOKEN", token).commit();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Sets the component, so an intent taken from started() can be reopened with its extras
        // kept.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Idles the main looper until the condition holds: the stand-in answers on another thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, so callbacks posted from
        // background work have already run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    /** Idles the main looper while the answers in flight arrive. */
    protected static void settle() {
        // Fifteen rounds of 20 ms, about 300 ms, with no condition; the last idle runs whatever
        // arrived during the final sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError so callers need not declare InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent started() {
        // One-element array, because the lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), started().getComponent().getClassName());
    }

    protected static void assertCall(String uri) {
        Intent call = started();
        // Action and data are joined into one string so a failure shows both, for example
        // android.intent.action.CALL tel:13600000002.
        assertEquals(Intent.ACTION_CALL + " " + uri, call.getAction() + " " + call.getDataString());
    }

    protected static void assertToast(String text) {
        // Waits until the latest toast has this text; an older toast is not checked.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the list with that id below root: row i is child i of the list's only child. */
    protected static ViewGroup rows(View root, int id) {
        // Throws ClassCastException if the view with that id is not a ViewGroup.
        return (ViewGroup) ((ViewGroup) root.findViewById(id)).getChildAt(0);
    }

    /** The views below root whose text is the given one. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // The root itself counts too; the search goes depth first through every descendant, shown
        // or hidden.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }
}
