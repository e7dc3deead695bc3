package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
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
    private static int members;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.WRITE_CALL_LOG, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_SMS, android.Manifest.permission.CAMERA,
                android.Manifest.permission.INSTALL_PACKAGES, android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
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
        return start(loginIntent(mobile, password));
    }

    /** Logs in on the launcher and returns the intent of the home screen that it starts. */
    protected static Intent loginIntent(String mobile, String password) {
        CrashApplication.changeUser = true; // as after "change user": no login with the saved account
        LoginActivity login = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        login.onLoginClick(null);
        return nextStarted(login);
    }

    /** A scroll that brings the last row of a load-more list into view, which asks for the next page. */
    protected static void scrollToEnd(LoadMoreListView list) {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a shown view with this text and clicks it (or its nearest clickable parent). */
    protected static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        View[] v = new View[1];
        waitFor(text + " shown", () -> (v[0] = find(root, text)) != null);
        v[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view with this text, or its nearest clickable parent; null if none is clickable. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.isClickable() ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for this toast, then forgets the toasts shown. */
    protected static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Picks a province and city in the CityActivity that the screen just started, and hands the choice back. */
    protected static void pickCity(Activity from, String province, String city) {
        Intent request = nextStarted(from);
        CityActivity picker = start(request);
        click(picker.provinceGroup, province);
        click(picker.cityGroup, city);
        picker.onSaveClick(null);
        answer(from, request, picker);
    }

    /** Hands the result of the finished screen back to the one that started it. */
    protected static void answer(Activity caller, Intent request, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** A pull-to-refresh drag from the top of the list. */
    protected static void pull(ListView list) {
        long now = SystemClock.uptimeMillis();
        float y = 500 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Registers a member with the backend as RegisterActivity does (password PASSWORD); returns its mobile, new to the backend. */
    protected static String newMember(String flag, String... fields) {
        String mobile;
        do mobile = String.format("137%08d", ++members); while (server.member(mobile) != null);
        assertEquals("1", api(null, "sms", "mobile", mobile).getAsString());
        List<String> form = new ArrayList<>(Arrays.asList("mobile", mobile, "password", PASSWORD, "flag", flag,
                "verifyCode", server.lastSmsCode(mobile)));
        form.addAll(Arrays.asList(fields));
        assertEquals("1", api(null, "register", form.toArray(new String[0])).getAsString());
        return mobile;
    }

    protected static String id(String mobile) {
        return String.valueOf(((Number) server.member(mobile).get("id")).intValue());
    }

    protected static double money(String mobile, String key) {
        return ((Number) server.member(mobile).get(key)).doubleValue();
    }

    /** Posts the form to the backend's wx/api/path as the member with this mobile (null: as nobody); returns the answer. */
    protected static JsonElement api(String mobile, String path, String... form) {
        try {
            String token = mobile == null ? "" : api(null, "login", "mobile", mobile, "password", PASSWORD)
                    .getAsJsonObject().get("token").getAsString();
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(CrashApplication.www + "wx/api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** The bytes served at the address. */
    protected static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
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
