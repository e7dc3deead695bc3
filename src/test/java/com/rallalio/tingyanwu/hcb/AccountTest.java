/*
 * Robolectric tests that drive the app's real login, registration, password, update, profile,
 * contract and messaging screens and services against the test server provided by AppTest, then
 * check toasts, started intents, screen text and the member records the server stores. Tests that
 * register, edit, sign or unregister mostly create a fresh member with newMember so their changes
 * stay their own; the wallet check instead reads the seeded driver's money as earlier payments
 * left it. Where timing matters a test swaps RxJava's computation or io scheduler for a
 * TestScheduler through RxJavaHooks and resets the hooks in finally, and activity results are
 * handed between activities with receiveResult.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 11: register, password, update, the "我的" tab, profiles, WeChat, contract, notification. */
public class AccountTest extends AppTest {
    @Test
    public void registersDriverAndOwnerWhoThenLogIn() {
        // Each row is the button label, a mobile not yet registered and the flag the server should
        // store, so one loop covers both roles through the same steps.
        String[][] cases = {{"司机注册", "13600000031", "driver"}, {"货主注册", "13600000032", "owner"}};
        for (String[] c : cases) {
            LoginActivity login = launcher();
            click(login, c[0]);
            Activity register = start(nextStarted(login));
            assertEquals(c[0], text(register, R.id.title));
            type(register, R.id.mobile, c[1]);
            register.findViewById(R.id.getCode).performClick();
            toast("验证码已发送!");
            // The code typed is the one the server recorded for this mobile, which is what lets
            // registration pass its code check.
            type(register, R.id.verifyCode, server.lastSmsCode(c[1]));
            type(register, R.id.password, "abc123");
            type(register, R.id.password2, "abc123");
            click(register, "注册");
            toast("注册成功！");
            // Registering returns to LoginActivity rather than logging in; the separate login
            // below checks the routing: driver flag to MainDriverActivity, owner flag to
            // MainOwnerActivity.
            assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
            assertEquals(c[2], server.member(c[1]).get("flag"));
            assertEquals(c[2].equals("driver") ? MainDriverActivity.class : MainOwnerActivity.class,
                    login(c[1], "abc123").getClass());
        }
    }

    /**
     * Order of checks: a taken mobile is refused at getCode; with both the wrong code 000000 and
     * mismatched passwords the password toast comes first, so passwords are checked before the
     * code; once they match, the wrong code is refused and no member is created.
     */
    @Test
    public void registerRefusesTakenMobileOtherPasswordsAndWrongCode() {
        LoginActivity login = launcher();
        click(login, "货主注册");
        Activity register = start(nextStarted(login));
        type(register, R.id.mobile, OWNER);
        register.findViewById(R.id.getCode).performClick();
        toast("该手机号码已被注册，请换其他的手机号码注册！");
        type(register, R.id.mobile, "13600000033");
        type(register, R.id.verifyCode, "000000");
        type(register, R.id.password, "abc123");
        type(register, R.id.password2, "abc124");
        click(register, "注册");
        toast("密码与确认密码必须相同！");
        type(register, R.id.password2, "abc123");
        click(register, "注册");
        toast("验证码错误!");
        assertNull(server.member("13600000033"));
    }

    @Test
    public void resetsThePasswordWithTheCodeFromTheSms() {
        String mobile = newMember("owner");
        LoginActivity login = launcher();
        click(login, "忘记密码");
        Activity screen = start(nextStarted(login));
        type(screen, R.id.mobile, mobile);
        screen.findViewById(R.id.getCode).performClick();
        toast("验证码已发送!");
        // the SMS arrives: SmsObserver reads the inbox and fills in the code
        RoboCursor inbox = new RoboCursor();
        // The inbox cursor has one column, body, holding text around the code, so the screen has
        // to pick the code out of the message text.
        inbox.setColumnNames(Collections.singletonList("body"));
        inbox.setResults(new Object[][]{{"您的验证码是" + server.lastSmsCode(mobile) + "，5分钟内有效。"}});
        ContentResolver resolver = screen.getContentResolver();
        // The cursor is registered for the exact inbox URI before notifyChange, so the query made
        // on that change finds the message.
        shadowOf(resolver).setCursor(Uri.parse("content://sms/inbox"), inbox);
        resolver.notifyChange(Uri.parse("content://sms/inbox"), null);
        waitFor("the code filled in", () -> server.lastSmsCode(mobile).equals(text(screen, R.id.verifyCode)));
        type(screen, R.id.password, "new456");
        type(screen, R.id.password2, "new456");
        click(screen, "重置密码");
        toast("密码重置成功！");
        // A successful reset closes the screen, and the new password then logs the member in to
        // the owner home.
        assertTrue(screen.isFinishing());
        assertTrue(login(mobile, "new456") instanceof MainOwnerActivity);
    }

    @Test
    public void passwordScreenRefusesBlankOrUnknownMobileAndOtherPasswords() {
        LoginActivity login = launcher();
        click(login, "忘记密码");
        Activity screen = start(nextStarted(login));
        // getCode with an empty mobile is refused; an unregistered mobile is refused too and gets
        // no SMS code; and mismatched passwords keep the screen open.
        screen.findViewById(R.id.getCode).performClick();
        toast("输入正确的手机号！");
        type(screen, R.id.mobile, "13600000099");
        screen.findViewById(R.id.getCode).performClick();
        toast("该手机号码未被注册，如果你以前不是用手机号码注册，请联系客服找回密码！");
        assertNull(server.lastSmsCode("13600000099"));
        type(screen, R.id.password, "abc123");
        type(screen, R.id.password2, "abc");
        click(screen, "重置密码");
        toast("密码与确认密码必须相同！");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closedPasswordScreenStopsWatchingSmsAndCountingDown() {
        String mobile = newMember("owner");
        LoginActivity login = launcher();
        click(login, "忘记密码");
        // Built through an ActivityController so the test can drive pause, stop and destroy itself
        // later.
        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class, nextStarted(login)).setup();
        PasswordActivity screen = controller.get();
        TestScheduler clock = new TestScheduler();
        // The clock takes over the computation scheduler only after setup, so it governs work
        // scheduled there from now on, such as the countdown the getCode click starts.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            type(screen, R.id.mobile, mobile);
            screen.findViewById(R.id.getCode).performClick();
            toast("验证码已发送!");
            // triggerActions runs only what is due at the clock's current time, after which the
            // label shows 30S.
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            assertEquals("30S", text(screen, R.id.getCode));
            controller.pause().stop().destroy();
            // Ten seconds on the clock would change the label if the countdown were still running;
            // it stays 30S because destroy cancelled it.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals("30S", text(screen, R.id.getCode));
        } finally {
            RxJavaHooks.reset();
        }
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());
    }

    @Test
    public void newerVersionDownloadsTheApkAndHandsItToTheInstaller() {
        // Raising app_version on the server makes the app find a newer version at start; finally
        // sets it back to 7.0 so later tests see no update dialog.
        server.setParameter("app_version", "7.1");
        try {
            LoginActivity login = launcher();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(dialog).contains("为了您体验到最新功能，请更新应用！"));
            click(dialog, "确定");
            assertEquals(View.VISIBLE, login.findViewById(R.id.updateLayout).getVisibility());
            // the app may not install packages yet: the system setting is asked first
            Intent settings = nextStarted(login);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            // The download finished before the settings screen answered: progress reads 100% and
            // the APK lies in CrashApplication.home with a non-zero length.
            assertEquals("正在更新：100%", text(login, R.id.progressTips));
            assertEquals(100, ((ProgressBar) login.findViewById(R.id.download)).getProgress());
            File apk = new File(CrashApplication.home, "app-release.apk");
            assertTrue(apk.length() > 0);
            // Allowing package installs in the shadow PackageManager before sending RESULT_OK lets
            // the app go on to the installer intent, which carries the APK's file URI and the
            // package-archive MIME type.
            shadowOf(login.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(login).receiveResult(settings, Activity.RESULT_OK, null);
            Intent install = nextStarted(login);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.setParameter("app_version", "7.0");
        }
    }

    @Test
    public void meTabShowsWalletRefusesUnregisterWithMoneyChangesUserAndUnregisters() {
        String mobile = newMember("owner");
        Activity home = login(DRIVER, PASSWORD);
        View me = meTab(home);
        // the seeded driver's money, as the other classes' payments in this run left it
        waitFor("the wallet", () -> String.valueOf((float) money(DRIVER, "depositTotal")).equals(text(me, R.id.total)));
        assertEquals(String.valueOf((float) money(DRIVER, "depositLock")), text(me, R.id.lock));
        assertEquals("李司机", text(me, R.id.memberName));
        assertEquals(DRIVER, text(me, R.id.memberMobile));
        // With money in the wallet, unregister only shows a toast: no screen starts and the driver
        // stays on the server.
        me.findViewById(R.id.unregister).performClick();
        toast("你的钱包里还有余额，必须提现之后才能注销！");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(server.member(DRIVER));

        // changeUser finishes the home screen and opens the login form with the current mobile
        // filled in.
        me.findViewById(R.id.changeUser).performClick();
        assertTrue(home.isFinishing());
        LoginActivity login = start(nextStarted(home));
        assertEquals(DRIVER, text(login, R.id.mobile));
        // Only the mobile is changed; the login succeeding shows the form still holds a password
        // the new member, made with PASSWORD, accepts.
        type(login, R.id.mobile, mobile);
        click(login, "登录");
        Activity home2 = start(nextStarted(login));
        View me2 = meTab(home2);
        // A fresh member's empty wallet shows 0.0, and with nothing to withdraw unregister
        // succeeds, returns to login and deletes the member on the server.
        waitFor("the wallet", () -> "0.0".equals(text(me2, R.id.total)));
        assertEquals(mobile, text(me2, R.id.memberMobile));
        me2.findViewById(R.id.unregister).performClick();
        toast("注销成功");
        assertEquals(LoginActivity.class.getName(), nextStarted(home2).getComponent().getClassName());
        assertNull(server.member(mobile));
    }

    @Test
    public void ownerEditsProfileWithCityPickerAndPhotoThenViewsIt() {
        String mobile = newMember("owner");
        String id = id(mobile);
        // The name posted before login is what the edit screen must show once its profile request
        // returns.
        api(null, "owner/post", "id", id, "name", "王货主");
        Activity home = login(mobile, PASSWORD);
        // Login shows a dialog whose 是 button leads to the edit screen for the member's role,
        // OwnerEditActivity here.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Activity edit = start(nextStarted(home));
        assertTrue(edit instanceof OwnerEditActivity);
        waitFor("the profile", () -> "王货主".equals(text(edit, R.id.name)));
        type(edit, R.id.name, "王老板");
        type(edit, R.id.companyName, "杭州货运");
        edit.findViewById(R.id.province).performClick();
        // pickCity sets the three wheels in order, and the province field then shows the three
        // names joined with no separator.
        pickCity("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.province));

        // Photo flow: the edit screen starts a choice popup for a result, the popup starts the
        // camera, and the camera's 64x48 bitmap comes back in the data extra; the popup's result
        // code and intent are then handed to the edit screen with receiveResult.
        edit.findViewById(R.id.takeHeadimg).performClick();
        Intent ask = nextStarted(edit);
        Activity popup = start(ask);
        click(popup, "拍照");
        Intent camera = nextStarted(popup);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        assertTrue(popup.isFinishing());
        shadowOf(edit).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        toast("上传成功");
        assertFalse(server.member(mobile).get("headimgurl").toString().isEmpty());
        // the next pick is cancelled: the head image is not uploaded again as the ID photo
        edit.findViewById(R.id.takeIdPhoto).performClick();
        ask = nextStarted(edit);
        popup = start(ask);
        click(popup, "取消");
        shadowOf(edit).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        toast("你还没有选择图片或拍照，不能上传！");
        assertEquals("", server.member(mobile).get("idPhoto"));

        // Saving finishes the screen; the server stores province, city and district separately,
        // not as the joined text shown in the form.
        edit.findViewById(R.id.save).performClick();
        waitFor("the save", edit::isFinishing);
        Map<String, Object> saved = server.member(mobile);
        assertEquals(Arrays.asList("王老板", "杭州货运", "浙江省", "杭州市", "西湖区"), Arrays.asList(saved.get("name"),
                saved.get("companyName"), saved.get("province"), saved.get("city"), saved.get("district")));
        // The owner info screen takes the id under the ownerId extra.
        Activity info = start(OwnerInfoActivity.class, new Intent(app(), OwnerInfoActivity.class).putExtra("ownerId", id));
        waitFor("the profile", () -> "王老板".equals(text(info, R.id.name)));
        assertEquals("浙江省杭州市西湖区", text(info, R.id.province));
        assertEquals("杭州货运", text(info, R.id.companyName));
    }

    @Test
    public void driverEditsProfileWithTruckAndGalleryPhotoThenViewsIt() {
        String mobile = newMember("driver");
        String id = id(mobile);
        api(null, "driver/post", "id", id, "name", "赵司机");
        Activity home = login(mobile, PASSWORD);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Activity edit = start(nextStarted(home));
        assertTrue(edit instanceof DriverEditActivity);
        Spinner types = edit.findViewById(R.id.cargoType), lengths = edit.findViewById(R.id.cargoLong);
        // The spinners are filled from requests, so the test waits until both have entries before
        // selecting.
        waitFor("the truck lists", () -> types.getCount() > 0 && lengths.getCount() > 0);
        assertEquals("赵司机", text(edit, R.id.name));
        type(edit, R.id.cargoSn, "浙A54321");
        type(edit, R.id.cargoLoad, "18");
        // The info screen is later compared with the items at these positions, not with fixed
        // names; idling the looper lets the selection callbacks run before the next step.
        types.setSelection(2);
        lengths.setSelection(4);
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.province).performClick();
        pickCity("浙江省", "宁波市", "北仑区");

        edit.findViewById(R.id.takeLicense1Photo).performClick();
        Intent ask = nextStarted(edit);
        Activity popup = start(ask);
        click(popup, "从相册选择");
        Intent gallery = nextStarted(popup);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answer is a content URI; registering an 80x60 PNG stream for it lets the app
        // read real image bytes when it opens the URI.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(edit.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(popup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(edit).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        toast("上传成功");
        assertFalse(server.member(mobile).get("license1").toString().isEmpty());
        // the next pick is cancelled: the licence is not uploaded again as the truck photo
        edit.findViewById(R.id.takeCargoPhoto).performClick();
        ask = nextStarted(edit);
        popup = start(ask);
        click(popup, "取消");
        shadowOf(edit).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        toast("你还没有选择图片或拍照，不能上传！");
        assertEquals("", server.member(mobile).get("cargoPhoto"));

        edit.findViewById(R.id.save).performClick();
        waitFor("the save", edit::isFinishing);
        // The driver info screen takes the id under the id extra, unlike the owner's ownerId.
        Activity info = start(DriverInfoActivity.class, new Intent(app(), DriverInfoActivity.class).putExtra("id", id));
        waitFor("the profile", () -> "浙A54321".equals(text(info, R.id.cargoSn)));
        assertEquals(Arrays.asList("赵司机", "18", "浙江省宁波市北仑区", types.getSelectedItem(), lengths.getSelectedItem()),
                Arrays.asList(text(info, R.id.name), text(info, R.id.cargoLoad), text(info, R.id.province),
                        text(info, R.id.cargoType), text(info, R.id.cargoLong)));
    }

    @Test
    public void driverSavesProfileBeforeTheTruckListsArrive() {
        String mobile = newMember("driver");
        // cargoType 2 and cargoLong 3 are seeded so the save can be checked for keeping them while
        // the spinners are still empty.
        api(null, "driver/post", "id", id(mobile), "name", "钱司机", "cargoType", "2", "cargoLong", "3");
        Activity home = login(mobile, PASSWORD);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Intent open = nextStarted(home);
        // The io clock is installed after login but before the edit screen starts, so the screen's
        // io work runs only at each triggerActions call.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            Activity edit = start(open);
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            assertEquals("钱司机", text(edit, R.id.name));
            // the truck lists are still on their way
            type(edit, R.id.cargoSn, "浙B12345");
            edit.findViewById(R.id.save).performClick();
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            // The save completes and closes the screen without waiting for the cargo lists.
            assertTrue(edit.isFinishing());
        } finally {
            RxJavaHooks.reset();
        }
        Map<String, Object> saved = server.member(mobile);
        // The server returns the seeded cargoType and cargoLong as Integer, so they are compared
        // with 2 and 3, not strings.
        assertEquals(Arrays.asList("浙B12345", 2, 3), Arrays.asList(saved.get("cargoSn"), saved.get("cargoType"), saved.get("cargoLong")));
    }

    @Test
    public void bindWechatFindsNoWechatApp() {
        Activity home = login(OWNER, PASSWORD);
        View me = meTab(home);
        // With no WeChat app the bind click starts nothing and the member's openid stays empty.
        me.findViewById(R.id.bindWechat).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", server.member(OWNER).get("openid"));
        // WeChat's answer would open WXEntryActivity; with no WeChat app there is none, and back closes it
        Activity entry = start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class));
        entry.findViewById(R.id.back).performClick();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledWechatSignInClosesTheEntryScreen() {
        // Opened directly, as WeChat's answer would open it.
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class));
        entry.onResp(new SendAuth.Resp()); // the user cancelled in WeChat: no code comes back
        assertTrue(entry.isFinishing());
    }

    @Test
    public void signsThePromoterContractOnce() {
        String mobile = newMember("driver");
        Activity home = login(mobile, PASSWORD);
        View me = meTab(home);
        // The job button opens the contract screen; confirming signs, closes it and toasts the
        // invite code the server stored.
        me.findViewById(R.id.job).performClick();
        Activity contract = start(nextStarted(home));
        contract.findViewById(R.id.confirm).performClick();
        waitFor("the signing", contract::isFinishing);
        String code = (String) server.member(mobile).get("inviteCode");
        assertEquals("签约成功，你的邀请码是:" + code, ShadowToast.getTextOfLatestToast());

        // A second signing is refused with the same code, and a fresh login shows that code on the
        // 我的 tab.
        me.findViewById(R.id.job).performClick();
        Activity again = start(nextStarted(home));
        again.findViewById(R.id.confirm).performClick();
        toast("你之前已经签约，不需要再签，你的邀请码是:" + code);
        View me2 = meTab(login(mobile, PASSWORD));
        waitFor("the invite code", () -> ("邀请码：" + code).equals(text(me2, R.id.inviteCode)));
    }

    @Test
    public void readServiceNotifiesANewMessageOnce() {
        String mobile = newMember("owner");
        String id = id(mobile);
        login(mobile, PASSWORD);
        // Logging in starts ReadService; its intent is reused below to build the service under the
        // test's control.
        Intent read = shadowOf(app()).getNextStartedService();
        assertEquals(ReadService.class.getName(), read.getComponent().getClassName());
        // A message from driverId 2 to this owner waits on the server before the service starts
        // polling.
        api(null, "message/post", "driverId", "2", "ownerId", id, "content", "明天上午能装货吗？");
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Io work runs at once on the calling thread while the computation clock decides when
        // polls happen.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        try {
            // Only create is called; the first poll runs at triggerActions and yields one
            // notification whose android.text extra is the message.
            ServiceController<ReadService> service = Robolectric.buildService(ReadService.class, read).create();
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            ShadowNotificationManager notes = shadowOf(manager);
            assertEquals(1, notes.size());
            assertEquals("明天上午能装货吗？", String.valueOf(notes.getAllNotifications().get(0).extras.getCharSequence("android.text")));
            manager.cancelAll();
            // After cancelAll, 120 more seconds of polling bring no notification: a message
            // already shown is not notified again.
            clock.advanceTimeBy(120, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(0, notes.size());
            // a stopped service polls no more
            service.destroy();
            api(null, "message/post", "driverId", "2", "ownerId", id, "content", "几点到？");
            clock.advanceTimeBy(120, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(0, notes.size());
        } finally {
            RxJavaHooks.reset();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's form, with no login by itself. */
    private static LoginActivity launcher() {
        // The flag is set before start so LoginActivity sees it while opening, and it stays set
        // after this call.
        CrashApplication.changeUser = true;
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /** Opens the "我的" tab of a home screen and returns its view. */
    private static View meTab(Activity home) {
        // The tab is picked by its label inside tl_2; idling the looper lets the fragment be
        // created and laid out.
        click(home.findViewById(R.id.tl_2), "我的");
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Only a MeFragment with a view counts, since one not yet shown has no view to return.
            if (f instanceof MeFragment && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no 我的 tab");
    }

    /** Turns the wheels of the shown city picker as a user does, then confirms. */
    private static void pickCity(String... names) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        for (int i = 0; i < names.length; i++) {
            // Each name is looked up among its own wheel's displayed values, wheel i for name i; a
            // missing name fails with the name as the message.
            int at = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(names[i]);
            assertTrue(names[i], at >= 0);
            // setValueInternal with true is called by reflection because NumberPicker.setValue
            // does not notify the value-change listener; the notice lets the next wheel reload its
            // values before the following loop turn reads them.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, at), ClassParameter.from(boolean.class, true));
        }
        click(picker, "确认");
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth-first, so wheels are collected in layout order and pickCity's names must follow
        // that order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
