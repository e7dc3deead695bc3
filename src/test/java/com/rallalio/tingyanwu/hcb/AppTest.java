package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a free localhost port, the app pointed at it through
 * CrashApplication's address settings, and helpers to drive screens through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String OWNER = "13800000001", DRIVER = "13900000002", PASSWORD = "123456";
    protected static BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        String www = "http://127.0.0.1:" + server.port() + "/";
        CrashApplication.www = www;
        CrashApplication.downloadPrefix = www + "upload/";
        CrashApplication.updatePath = www + "app-release.apk";
        CrashApplication.changeUser = false;
        // the launcher asks for these at start; the user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALL_LOG);
    }

    /** Runs the main looper until the condition holds; the backend answers on real threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen that the given one starts. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a started screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the launcher's form and returns the home screen it opens. */
    protected static Activity login(String mobile, String password) {
        CrashApplication.changeUser = true; // as after "change user": no login with the saved account
        LoginActivity login = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        login.onLoginClick(null);
        return start(nextStarted(login));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
