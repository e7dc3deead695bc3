/*
 * Robolectric tests of the login screen, run through helpers inherited from AppTest. With saved
 * credentials, a launch fills in the login fields and moves on to the owner's home screen by
 * itself. A permission that is still missing gets requested. Owner and driver each reach their own
 * tabbed home. A wrong password shows a toast and leaves the user on the login screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the start, and logging in as owner or driver. */
public class LoginTest extends AppTest {

    @Test
    public void startShowsSavedLoginAndLogsInByItself() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CrashApplication);
        // The credentials go into the "hcb" preferences before any activity starts, so the login
        // screen can read them on create; commit() writes synchronously, so they are in place in
        // time.
        RuntimeEnvironment.getApplication().getSharedPreferences("hcb", 0).edit()
                .putString("mobile", OWNER).putString("password", PASSWORD).commit();
        // The intent is resolved from the manifest's launcher entry, so the instanceof check below
        // also proves that LoginActivity is the launcher activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = start(launcher);
        assertTrue(login instanceof LoginActivity);
        assertEquals(OWNER, text(login, R.id.mobile));
        assertEquals(PASSWORD, text(login, R.id.password));
        // the app_version answer ("7.0", not newer) lets the saved login go on by itself
        assertEquals(MainOwnerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // memberFlag is static on the application, so it still holds the role of the last login
        // after the activities are gone.
        assertEquals("owner", CrashApplication.memberFlag);
    }

    @Test
    public void startAsksForThePermissionsStillMissing() {
        // the user granted the call log but not yet the camera
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // The null check comes first so that a missing request fails the assertion instead of
        // throwing.
        assertTrue(asked != null && Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void ownerAndDriverReachTheirHomeTabs() {
        Activity owner = login(OWNER, PASSWORD);
        assertTrue(owner instanceof MainOwnerActivity);
        assertTabs(owner, "发货", "我的");

        Activity driver = login(DRIVER, PASSWORD);
        // Exact class equality, so a subclass or the owner screen would fail here.
        assertEquals(MainDriverActivity.class, driver.getClass());
        assertTabs(driver, "货源信息", "常用线路", "地图查询", "我的");
        assertEquals("driver", CrashApplication.memberFlag);
    }

    @Test
    public void wrongPasswordToastsAndStays() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.mobile, OWNER);
        type(login, R.id.password, "wrong");
        // The click handler is called directly with a null view, so it must not use its argument.
        login.onLoginClick(null);
        toast("用户名或密码错误！");
        // Nothing started means the login screen stayed in front.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    /**
     * Checks only that each title appears somewhere in tl_2; the order and any extra tabs are not
     * checked, and the failure message lists what was shown.
     */
    private static void assertTabs(Activity home, String... titles) {
        List<String> shown = texts(home.findViewById(R.id.tl_2));
        for (String title : titles) assertTrue(shown + " lacks " + title, shown.contains(title));
    }
}
