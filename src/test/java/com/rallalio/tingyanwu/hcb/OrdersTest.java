/*
 * Robolectric tests of the order, complaint, wallet, top-up and withdrawal screens for the owner
 * and driver roles. Each test sets up its data by calling the backend API directly as one member,
 * then drives the screens with clicks, typing and simulated finger swipes, polling with waitFor
 * until the asynchronous loads land. The field list carries the open OrderListActivity from one
 * openOrder call to the next, so a call with a null home depends on an earlier call. offline()
 * drops the session token for a block of steps so every request in it fails, and restores the
 * token afterwards.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 to 31: orders, cancel with refund, complaint, wallet, top up and withdraw. */
public class OrdersTest extends AppTest {

    @Test
    public void ordersListedAndHandledByOwnerAndDriver() {
        // d is {dispatchId, orderId}, as returned by newOrder.
        String[] d = newOrder("info", "10");
        for (int i = 0; i < 20; i++) newOrder("info", "0.01"); // d's order is now on the lists' second page
        OrderInfoActivity info = openOrder(login(OWNER, PASSWORD), d[1]);
        // More than 20 rows means openOrder had to load a second page to find d's order.
        assertTrue(list.mDispatchs.size() > 20);
        assertEquals("钢材", text(info, R.id.name));
        assertEquals(DRIVER, text(info, R.id.driverMobile));
        assertEquals("联系司机", text(info, R.id.mobile));
        click(info, "联系司机");
        assertEquals("tel:" + DRIVER, nextStarted(info).getDataString());
        // The chat click does nothing until the dispatch has arrived (see
        // chatAndMapWaitForTheOrder), so the test waits for the private field first.
        waitFor("the dispatch", () -> ReflectionHelpers.getField(info, "dispatch") != null);
        click(info, "聊天");
        Intent chat = nextStarted(info);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(d[0], chat.getStringExtra("dispatchId"));
        assertTrue(chat.getStringExtra("description"), chat.getStringExtra("description").startsWith("货物：钢材"));
        click(info, "查看地图");
        Intent map = nextStarted(info);
        // 121.5 is the longitude2 that newOrder posts for the unloading point.
        assertEquals(121.5, map.getDoubleExtra("longitude2", 0), 1e-6);
        assertEquals("show", map.getStringExtra("flag"));
        click(info, "保存为常发货源");
        // Saving a favourite both toasts and finishes the detail screen, so both conditions must
        // hold together.
        waitFor("the favorite", () -> "已保存为常发货源".equals(ShadowToast.getTextOfLatestToast()) && info.isFinishing());
        // A null home reuses the order list still open from the call above.
        OrderInfoActivity again = openOrder(null, d[1]);
        // Once the order is saved, the favourite button offers deletion instead.
        assertEquals("删除常发货源", text(again, R.id.favorite));
        click(again, "编辑货源");
        // Editing passes the dispatch id d[0], not the order id, and closes the detail screen.
        assertEquals(d[0], nextStarted(again).getStringExtra("id"));
        assertTrue(again.isFinishing());

        OrderInfoActivity driver = openOrder(login(DRIVER, PASSWORD), d[1]);
        assertEquals("联系货主", text(driver, R.id.mobile));
        // The owner's deposit is read before the driver confirms, so the 10 credited by the
        // confirmation can be checked; for example, 50 before means 60 after.
        double ownerBefore = money(OWNER, "depositTotal");
        click(driver, "确认订单");
        waitFor("the confirmation", driver::isFinishing);
        assertEquals(ownerBefore + 10, money(OWNER, "depositTotal"), 0.001);
        assertEquals("已完成", order(d[1]).get("status2").getAsString());
    }

    @Test
    public void orderButtonsFollowRoleAndState() {
        // Only the order id, element [1], is needed here.
        String deposit = newOrder("deposit", "100")[1];
        OrderInfoActivity owner = openOrder(login(OWNER, PASSWORD), deposit);
        // An open deposit order shows the owner the action buttons and the driver's details, and
        // hides the owner block.
        assertShown(owner, true, R.id.cancel, R.id.confirm, R.id.edit, R.id.favorite, R.id.depositLayout, R.id.driverLayout);
        assertShown(owner, false, R.id.infoLayout, R.id.ownerLayout);
        OrderInfoActivity driver = openOrder(login(DRIVER, PASSWORD), deposit);
        // The driver instead sees the owner block and the unlock tips, and no action buttons.
        assertShown(driver, true, R.id.ownerLayout, R.id.unlockTips);
        assertShown(driver, false, R.id.cancel, R.id.confirm, R.id.edit, R.id.favorite, R.id.driverLayout);
        // The order is confirmed through the API; reopening it as owner must then hide cancel,
        // confirm and the tips.
        api(OWNER, "dispatch/confirmOrder", "id", deposit);
        OrderInfoActivity closed = openOrder(login(OWNER, PASSWORD), deposit);
        assertShown(closed, false, R.id.cancel, R.id.confirm, R.id.unlockTips);
    }

    @Test
    public void chatAndMapWaitForTheOrder() {
        String id = newOrder("info", "10")[1];
        login(DRIVER, PASSWORD);
        // The activity is only created and started, without being resumed or waited on, so its
        // order and dispatch requests have not yet been answered.
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("id", id)).create().start().get();
        info.onChatClick(null); // the order and its dispatch are still on their way
        info.onShowMapClick(null);
        // Neither click may start a screen while the data is still missing.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void ordersLoadMoreAsksAgainForAFailedPage() {
        // 21 orders fill one page of 20 and leave one row for page two.
        for (int i = 0; i < 21; i++) newOrder("info", "0.01");
        Activity home = login(OWNER, PASSWORD);
        tab(home, "我的");
        click(home, "我的订单");
        list = start(nextStarted(home));
        waitFor("the orders", () -> list.mDispatchs.size() == 20);
        // The load-more request made while offline fails; the loading flag must go back to false,
        // or the later swipe would be ignored.
        offline(() -> {
            swipe(list.lvOrders, true);
            waitFor("the failed load", () -> !(Boolean) ReflectionHelpers.getField(list, "loading"));
        });
        assertEquals("请求失败!", ShadowToast.getTextOfLatestToast());
        drag(list.lvOrders, 0, list.lvOrders.getHeight() / 2f); // back up a little, then down again
        swipe(list.lvOrders, true);
        waitFor("the second page", () -> list.mDispatchs.size() > 20);
        // The second page is fetched straight from the API; its first row must be appended at
        // index 20, right after the first page.
        JsonObject second = api(null, "dispatch/orders", "memberId", id(OWNER), "memberFlag", "owner", "page", "2")
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(second.get("id").getAsString(), list.mDispatchs.get(20).getId());
    }

    @Test
    public void ownerCancelsOrderRefundingPartOfTheFee() {
        // An "info" order with a fee of 10, which the cancel screen shows as "10.0元".
        String id = newOrder("info", "10")[1];
        double driverBefore = money(DRIVER, "depositTotal"), ownerBefore = money(OWNER, "depositTotal");
        OrderInfoActivity info = openOrder(login(OWNER, PASSWORD), id);
        click(info, "取消订单");
        OrderCancelActivity cancel = start(nextStarted(info));
        waitFor("the fee", () -> "10.0元".equals(text(cancel, R.id.info)));
        click(cancel, "退还信息费");
        // Choosing to refund the fee reveals the amount field.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.amount).getVisibility());
        type(cancel, R.id.amount, "4");
        click(cancel, "确认取消订单");
        waitFor("the cancel", cancel::isFinishing);
        assertEquals("已取消", order(id).get("status2").getAsString());
        // Refunding 4 of the 10 returns 4 to the driver and credits the remaining 6 to the owner:
        // 4 + 6 = 10.
        assertEquals(driverBefore + 4, money(DRIVER, "depositTotal"), 0.001);
        assertEquals(ownerBefore + 6, money(OWNER, "depositTotal"), 0.001);
    }

    @Test
    public void cancelRefusesMissingOrTooLargeRefund() {
        String id = newOrder("info", "10")[1];
        login(OWNER, PASSWORD);
        OrderCancelActivity cancel = start(OrderCancelActivity.class, new Intent().putExtra("id", id));
        waitFor("the fee", () -> "10.0元".equals(text(cancel, R.id.info)));
        click(cancel, "退还信息费");
        // The first attempt has an empty amount, the second 10.5, which is above the 10 paid, and
        // the third ".", which is not a number and counts as missing.
        click(cancel, "确认取消订单");
        assertEquals("必须输入退还信息费金额！", ShadowToast.getTextOfLatestToast());
        type(cancel, R.id.amount, "10.5");
        click(cancel, "确认取消订单");
        assertEquals("退还信息费金额不能超过司机支付信息费的金额！", ShadowToast.getTextOfLatestToast());
        type(cancel, R.id.amount, ".");
        click(cancel, "确认取消订单");
        assertEquals("必须输入退还信息费金额！", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());
        // None of the three refusals changed the order's status id.
        assertEquals("1", order(id).get("status2_id").getAsString());
    }

    @Test
    public void complaintFiledWithPhotoEvidenceAndSubmitted() {
        String id = newOrder("info", "10")[1];
        OrderInfoActivity info = openOrder(login(DRIVER, PASSWORD), id);
        click(info, "投诉");
        ComplainEditActivity complain = start(nextStarted(info));
        waitFor("the order", () -> "钢材".equals(text(complain, R.id.commodity)));
        type(complain, R.id.content, "货主临时改变装货地点");
        click(complain, "保存");
        // After a successful save, the save button turns into the submit button.
        waitFor("the saved complaint", () -> "提交".equals(text(complain, R.id.save)));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("货主临时改变装货地点", text(complain, R.id.contentText));

        click(complain, "添加证据");
        ComplainInfoEditActivity evidence = start(nextStarted(complain));
        type(evidence, R.id.description, "装货地点照片");
        click(evidence, "拍照或选择图片");
        Intent pick = nextStarted(evidence);
        // Robolectric records started activities without launching them, so the picker popup is
        // started by hand from the recorded intent.
        SelectPicPopupWindow popup = start(pick);
        click(popup, "拍照");
        Intent camera = nextStarted(popup);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A small bitmap placed in the "data" extra, the form in which a camera capture returns
        // its thumbnail.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(popup.isFinishing());
        // The popup's result is passed back to the evidence screen by hand, which chains the two
        // activities together.
        shadowOf(evidence).receiveResult(pick, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        toast("照片上传成功");
        click(evidence, "提交");
        waitFor("the evidence", evidence::isFinishing);

        click(complain, "提交");
        // Once the complaint is submitted, the save button is gone and the status text changes.
        waitFor("the submitted complaint", () -> complain.save.getVisibility() == View.GONE);
        assertEquals("已提交，等待处理", text(complain, R.id.status));
        waitFor("the evidence list", () -> complain.lvComplainInfos.getAdapter().getCount() > 1);
        // The API is read back to check that the evidence row was stored with its description and
        // an uploaded .jpg photo.
        JsonObject row = api(null, "complainInfo/list", "complainId", complain(id)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("装货地点照片", row.get("description").getAsString());
        assertTrue(row.get("photo").getAsString().endsWith(".jpg"));
    }

    @Test
    public void walletShowsBalanceAndPagedHistory() {
        // Only the dispatch id, element [0], is kept, so that more orders can be placed on the
        // same dispatch.
        String dispatch = newOrder("info", "0.01")[0];
        // Together with newOrder's payment this makes 22 history lines, more than one page of 20.
        for (int i = 0; i < 21; i++) {
            api(DRIVER, "dispatch/makeOrder", "dispatchId", dispatch, "payType", "info", "amount", "0.01", "serviceFee", "0");
        }
        Activity home = login(DRIVER, PASSWORD);
        tab(home, "我的");
        click(home, "我的钱包");
        // setup() takes the screen to resumed and visible, so the list is laid out for swiping;
        // the controller is kept so the screen can be paused and resumed later.
        ActivityController<PacketActivity> c = resume(nextStarted(home));
        PacketActivity packet = c.get();
        waitFor("the history", () -> packet.mAccounts.size() == 20);
        // money returns a double, but the screen shows a float, so both sides are formatted as
        // floats; for example, 12.34 gives "12.34".
        String total = String.valueOf((float) money(DRIVER, "depositTotal"));
        String lock = String.valueOf((float) money(DRIVER, "depositLock"));
        waitFor("the balance", () -> text(packet, R.id.total).equals(total) && text(packet, R.id.lock).equals(lock));
        // The newest line comes first, and here it is the last fee paid.
        assertEquals("支付信息费", packet.mAccounts.get(0).getMemo());

        swipe(packet.lvAccounts, true);
        waitFor("the next page", () -> packet.mAccounts.size() > 20);
        // A withdrawal made after the screen loaded must appear at the top once the list is
        // refreshed.
        api(DRIVER, "withdraw", "amount", "0.01", "payType", "微信");
        // Pulling down reloads the list to a single page of 20.
        swipe(packet.lvAccounts, false);
        waitFor("the refresh", () -> packet.mAccounts.size() == 20);
        assertTrue(packet.mAccounts.get(0).getMemo().startsWith("提现"));
    }

    @Test
    public void walletRefreshesAfterAFailedPayQuery() {
        api(DRIVER, "withdraw", "amount", "0.01", "payType", "微信");
        Activity home = login(DRIVER, PASSWORD);
        tab(home, "我的");
        click(home, "我的钱包");
        ActivityController<PacketActivity> c = resume(nextStarted(home));
        PacketActivity packet = c.get();
        waitFor("the history", () -> !packet.mAccounts.isEmpty());
        offline(() -> {
            // Pausing and resuming while offline re-runs the pay query, which fails and shows a
            // toast.
            c.pause().resume();
            toast("支付查询失败!");
        });
        api(DRIVER, "withdraw", "amount", "0.02", "payType", "微信");
        // The remaining balance on the newest line, straight from the API, is what the refreshed
        // list must show.
        float remain = api(DRIVER, "accounts", "page", "1").getAsJsonArray().get(0).getAsJsonObject().get("remain").getAsFloat();
        swipe(packet.lvAccounts, false);
        // The refresh works even though the earlier pay query failed.
        waitFor("the refresh", () -> packet.mAccounts.get(0).getRemain() == remain);
    }

    @Test
    public void withdrawRefusedUntilWeChatBound() {
        // A new driver whose WeChat openid has not been bound yet.
        String mobile = newMember("driver", "name", "新司机");
        Activity home = login(mobile, PASSWORD);
        tab(home, "我的");
        Activity first = home;
        // Waits until the "我的" tab shows the new member's zero balance, that is, until the
        // member's data has arrived.
        waitFor("the member", () -> "0.0".equals(text(first, R.id.total)));
        click(home, "我的钱包");
        PacketActivity packet = start(nextStarted(home));
        click(packet, "提现");
        assertEquals("请先到我的页面中绑定微信，再提现！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(packet).getNextStartedActivity());

        // The openid is bound through the API, and the member logs in again so the screen loads
        // the new state.
        api(mobile, "updateOpenid", "openid", "openid-" + mobile);
        home = login(mobile, PASSWORD);
        tab(home, "我的");
        Activity me = home;
        waitFor("the member", () -> "0.0".equals(text(me, R.id.total)));
        click(home, "我的钱包");
        PacketActivity bound = start(nextStarted(home));
        click(bound, "提现");
        assertEquals(WithdrawActivity.class.getName(), nextStarted(bound).getComponent().getClassName());
    }

    @Test
    public void topUpByWeChatAndAlipayLeavesWalletUnpaid() {
        double before = money(DRIVER, "depositTotal");
        Activity home = login(DRIVER, PASSWORD);
        tab(home, "我的");
        click(home, "我的钱包");
        ActivityController<PacketActivity> c = resume(nextStarted(home));
        PacketActivity packet = c.get();
        // The same top-up of 100 runs once with each method; pause and resume reload the wallet
        // before the next round.
        for (String way : new String[]{"微信支付", "支付宝"}) {
            waitFor("the balance", () -> text(packet, R.id.total).equals(String.valueOf((float) before)));
            click(packet, "充值");
            ChargeActivity charge = start(nextStarted(packet));
            assertTrue(text(charge, R.id.tips).startsWith("余额：" + (float) before + "元"));
            type(charge, R.id.amount, "100");
            click(charge, way);
            click(charge, "确认充值");
            waitFor("the payment", charge::isFinishing);
            c.pause().resume();
        }
        // The WeChat order number is read from preferences and the Alipay one from
        // CrashApplication; both queries answer "0", and the balance is unchanged because no
        // payment was completed.
        String sn = RuntimeEnvironment.getApplication().getSharedPreferences("hcb", 0).getString("orderId", "");
        assertEquals("0", api(null, "payQuery", "sn", sn).getAsString());
        assertEquals("0", api(null, "payQuery", "sn", CrashApplication.orderId).getAsString());
        assertEquals(before, money(DRIVER, "depositTotal"), 0.001);
    }

    @Test
    public void chargeChecksAmountThenMethod() {
        // Checks run in this order: an empty amount is refused first, and a method is asked for
        // only after that.
        ChargeActivity charge = start(ChargeActivity.class, new Intent().putExtra("total", 5f).putExtra("lock", 0f));
        click(charge, "确认充值");
        assertEquals("输入充值金额", ShadowToast.getTextOfLatestToast());
        type(charge, R.id.amount, "100");
        click(charge, "确认充值");
        assertEquals("选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(charge.isFinishing());
    }

    @Test
    public void withdrawByWeChatAndAlipay() {
        // Withdrawing needs a bound openid (see withdrawRefusedUntilWeChatBound).
        api(DRIVER, "updateOpenid", "openid", "openid-orders-driver");
        double before = money(DRIVER, "depositTotal");
        Activity home = login(DRIVER, PASSWORD);
        tab(home, "我的");
        Activity me = home;
        waitFor("the member", () -> String.valueOf((float) before).equals(text(me, R.id.total)));
        click(home, "我的钱包");
        ActivityController<PacketActivity> c = resume(nextStarted(home));
        PacketActivity packet = c.get();
        waitFor("the balance", () -> text(packet, R.id.total).equals(String.valueOf((float) before)));
        // the first load ends before the screen comes back, so the reload after the withdrawal is a refresh
        waitFor("the history", () -> packet.mAccounts.size() == api(DRIVER, "accounts", "page", "1").getAsJsonArray().size());
        click(packet, "提现");
        WithdrawActivity wechat = start(nextStarted(packet));
        type(wechat, R.id.amount, "0");
        click(wechat, "微信");
        click(wechat, "确认提现");
        // An amount of 0 is refused with the server's message, and the button is enabled again for
        // another try.
        toast("提现失败提现金额不正确");
        assertTrue(wechat.pay.isEnabled());
        type(wechat, R.id.amount, "10");
        click(wechat, "微信");
        click(wechat, "确认提现");
        waitFor("the withdrawal", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()) && wechat.isFinishing());
        // The 10 is deducted at once: 50 before means 40 after.
        assertEquals(before - 10, money(DRIVER, "depositTotal"), 0.001);

        c.pause().resume();
        waitFor("the new balance and line", () -> text(packet, R.id.total).equals(String.valueOf((float) (before - 10)))
                && !packet.mAccounts.isEmpty() && "提现(微信)".equals(packet.mAccounts.get(0).getMemo()));
        click(packet, "提现");
        WithdrawActivity alipay = start(nextStarted(packet));
        type(alipay, R.id.amount, "5");
        click(alipay, "支付宝");
        type(alipay, R.id.alipayAccount, "li@example.com");
        type(alipay, R.id.alipayName, "李司机");
        click(alipay, "确认提现");
        // The button stays disabled while the request is in flight.
        assertFalse(alipay.pay.isEnabled());
        waitFor("the withdrawal", alipay::isFinishing);
        // Both withdrawals together take away 10 + 5 = 15.
        assertEquals(before - 15, money(DRIVER, "depositTotal"), 0.001);
    }

    @Test
    public void withdrawChecksRunInOrder() {
        // What can be withdrawn is the total minus the locked part: 100 - 30 = 70.
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("total", 100f).putExtra("lock", 30f));
        assertTrue(text(w, R.id.tips).endsWith("可提现70.0元"));
        click(w, "确认提现");
        assertEquals("输入提现金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.amount, "80");
        click(w, "支付宝");
        assertEquals(View.VISIBLE, w.alipayLayout.getVisibility());
        // With Alipay chosen, the account and the name are checked before the amount is compared
        // with the available 70, so 80 is refused only once both are filled in.
        click(w, "确认提现");
        assertEquals("帐号", ShadowToast.getTextOfLatestToast());
        type(w, R.id.alipayAccount, "li@example.com");
        click(w, "确认提现");
        assertEquals("输入身分证验证姓名", ShadowToast.getTextOfLatestToast());
        type(w, R.id.alipayName, "李司机");
        click(w, "确认提现");
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        // Clearing the choice hides the Alipay fields, yet the amount check still comes before the
        // missing method.
        w.payTypeGroup.clearCheck();
        assertEquals(View.GONE, w.alipayLayout.getVisibility());
        click(w, "确认提现");
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        // 70 equals what is available and passes, so the missing method is reported next.
        type(w, R.id.amount, "70");
        click(w, "确认提现");
        assertEquals("选择提现方式", ShadowToast.getTextOfLatestToast());
        // "." counts as no amount at all.
        type(w, R.id.amount, ".");
        click(w, "确认提现");
        assertEquals("输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    // ---- helpers

    private OrderListActivity list;

    /** From the "我的" tab of a fresh home screen (or the list already open), opens the order's detail, loading more if needed. */
    private OrderInfoActivity openOrder(Activity home, String orderId) {
        // A null home reuses the list left in the list field by an earlier call.
        if (home != null) {
            tab(home, "我的");
            click(home, "我的订单");
            list = start(nextStarted(home));
        }
        // A one-element array, so the lambda can write the found position back.
        int[] at = {-1};
        waitFor("the orders", () -> !list.mDispatchs.isEmpty());
        // A single load-more swipe is made, so only an order on the first or second page can be
        // found.
        if (list.mDispatchs.stream().noneMatch(o -> o.getId().equals(orderId))) swipe(list.lvOrders, true);
        waitFor("the order in the list", () -> {
            for (int i = 0; i < list.mDispatchs.size(); i++) if (list.mDispatchs.get(i).getId().equals(orderId)) at[0] = i;
            return at[0] >= 0;
        });
        ListView lv = list.lvOrders;
        // ListView only keeps children for the visible rows, so the adapter position is turned
        // into a child index by subtracting the first visible position.
        lv.performItemClick(lv.getChildAt(at[0] - lv.getFirstVisiblePosition()), at[0], at[0]);
        OrderInfoActivity info = start(nextStarted(list));
        // The detail screen has loaded once its status text is filled in.
        waitFor("the order", () -> text(info, R.id.status2).length() > 0);
        return info;
    }

    /** Runs the steps with every request failing, as when the network drops. */
    private static void offline(Runnable steps) {
        // The token is put back in finally, so a failed assertion inside the steps cannot leave
        // later tests without a session.
        String token = CrashApplication.token;
        CrashApplication.token = null; // OkHttp refuses a null header, so the request fails
        try {
            steps.run();
        } finally {
            CrashApplication.token = token;
        }
    }

    private static ActivityController<PacketActivity> resume(Intent intent) {
        return Robolectric.buildActivity(PacketActivity.class, intent).setup();
    }

    private static void tab(Activity home, String title) {
        // Selects a tab by clicking its title inside the tab layout tl_2.
        click(home.findViewById(R.id.tl_2), title);
    }

    private static void assertShown(Activity screen, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name in the message tells which view had the wrong visibility.
            assertEquals(screen.getResources().getResourceEntryName(id), shown,
                    screen.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** Finger drags over the list, up towards its end (load-more) or down until pulled at its top (refresh). */
    private static void swipe(ListView lv, boolean up) {
        // The list must be laid out, or the drag coordinates would mean nothing.
        float h = lv.getHeight();
        assertTrue("list not laid out", h > 100);
        // Fifteen drags so the list reaches its end or its top; with h = 1000, an upward drag goes
        // from 900 to 50 and a downward one from 50 to 900.
        for (int i = 0; i < 15; i++) drag(lv, up ? h * 0.9f : h * 0.05f, up ? h * 0.05f : h * 0.9f);
    }

    private static void drag(View v, float fromY, float toY) {
        // All events share one down time; ten moves follow at 10 ms steps and the up comes at 120
        // ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step goes a tenth of the way; from 900 to 50, step 5 lands at 475.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        // Running the main looper lets the list handle any work the touches posted before the
        // caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    // ---- setup through the backend stand-in (not the jobs under test)

    /** The owner posts a dispatch and the driver pays for it; returns {dispatchId, orderId}. */
    private static String[] newOrder(String payType, String amount) {
        // Posts a fixed route from one city to the other, with set coordinates; the tests check
        // longitude2 = 121.5 against the map intent.
        String dispatch = api(OWNER, "dispatch/post", "commodity", "钢材", "province1", "北京市", "city1", "北京市",
                "province2", "上海市", "city2", "上海市", "mountDate", "2030-01-02", "longitude1", "116.4", "latitude1", "39.9",
                "longitude2", "121.5", "latitude2", "31.2").getAsJsonObject().get("id").getAsString();
        JsonObject order = api(DRIVER, "dispatch/makeOrder", "dispatchId", dispatch, "payType", payType,
                "amount", amount, "serviceFee", "0").getAsJsonObject();
        // The whole response is the failure message, so a refused order shows why.
        assertEquals(order.toString(), "success", order.get("result").getAsString());
        return new String[]{dispatch, order.get("id").getAsString()};
    }

    private static JsonObject order(String id) {
        return api(null, "dispatch/order", "id", id).getAsJsonObject();
    }

    private static String complain(String orderId) {
        // Finds the complaint filed for the given order and returns its id.
        return api(null, "complain/get", "dispatchOrderId", orderId).getAsJsonObject().get("id").getAsString();
    }
}
