/*
 * Exercises the driver's side of the app: the home tabs, browsing and filtering dispatches, saved
 * lines, the nearby map, the route map, dispatch detail and paying the fee. Fixtures come from
 * post(), which sends the owner a complete Beijing to Shanghai dispatch loading today and
 * overrides chosen fields. The driver then logs in, and the test reads screen fields such as
 * mDispatchs, mLines or the map's markers directly. Screens reached by a click are built from the
 * started intent with start(), and picker results go back through answer or pickCity. Money checks
 * compare the wallet balance, total minus locked deposit, before and after paying.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.flyco.tablayout.CommonTabLayout;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.Line;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driver jobs 20 to 25 and the driver side of 18: home, browse, lines, map, route map, dispatch detail, pay. */
public class DriverTest extends AppTest {

    @Test
    public void homeTabsFollowThePagerAndPromptOpensProfile() { // job 20
        // A fresh member's profile is incomplete, so login shows the prompt; confirming opens the
        // profile editor and closes the dialog.
        MainDriverActivity home = (MainDriverActivity) login(newMember("driver"), PASSWORD);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("你的资料还没有完善，会影响使用，是否去完善？", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        prompt.findViewById(R.id.confirm).performClick();
        assertEquals(DriverEditActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertFalse(prompt.isShowing());

        CommonTabLayout tabs = home.findViewById(R.id.tl_2);
        Class<?>[] pages = {DispatchFragment.class, LineFragment.class, MapDispatchFragment.class, MeFragment.class};
        // Tabs are clicked out of order, 2, 3, 1, 0, so each click must move the pager itself; the
        // page at each index must be the fragment class listed there and must already have a view.
        for (int i : new int[]{2, 3, 1, 0}) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, home.mViewPager.getCurrentItem());
            assertEquals(pages[i], home.mFragments.get(i).getClass());
            assertTrue(home.mFragments.get(i).getView() != null);
        }
        // The reverse direction: moving the pager selects the matching tab.
        home.mViewPager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void homeWithNoMemberGoesBackToLoginAndSetsNothingUp() { // job 20
        CrashApplication.memberId = CrashApplication.memberName = ""; // as when the app opens with nobody logged in
        Activity home = start(MainDriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainDriverActivity.class));
        // With no member, home finishes at once and starts login, and it neither starts a service
        // nor shows the profile prompt.
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void browseByCitiesAndFilter() { // job 21
        // The first two differ only in cargo type, 4 and 1; the third has cargo type 4 but is
        // bound for Guangzhou.
        post("commodity", "浏览冷藏上海", "cargoTypeIds", "4");
        post("commodity", "浏览平板上海", "cargoTypeIds", "1");
        post("commodity", "浏览冷藏广州", "province2", "广东省", "city2", "广州市", "cargoTypeIds", "4");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        DispatchFragment list = (DispatchFragment) home.mFragments.get(0);
        // The origin starts as Beijing, the post() default, so all three dispatches appear before
        // any filtering.
        assertEquals("北京市", list.mSource.getText().toString());
        waitFor("the three", () -> shown(list).containsAll(List.of("浏览冷藏上海", "浏览平板上海", "浏览冷藏广州")));

        list.mDestination.performClick();
        pickCity(home, "上海市", "上海市");
        assertEquals("上海市", list.mDestination.getText().toString());
        waitFor("only Shanghai", () -> shown(list).contains("浏览平板上海") && !shown(list).contains("浏览冷藏广州"));

        list.mCargoType.performClick();
        Intent started = nextStarted(home);
        // The filter screen is built from the intent home started, so its result can go back under
        // that same request.
        DispatchFilterActivity filter = start(started);
        // Cargo types and lengths load asynchronously; eight buttons in each group means both
        // lists have arrived.
        waitFor("the cargo types and lengths", () -> filter.cargoTypeGroup.getChildCount() == 8 && filter.cargoLongGroup.getChildCount() == 8);
        click(filter.cargoTypeGroup, "冷藏");
        click(filter.cargoLongGroup, "6.8米");
        click(filter.mountDateGroup, "今天");
        filter.transportType1.performClick();
        filter.onSaveClick(null);
        // Hands the filter's result to home under the original request, as closing the screen
        // would.
        answer(home, started, filter);
        waitFor("the filtered list", () -> shown(list).contains("浏览冷藏上海") && !shown(list).contains("浏览平板上海"));
        // Every remaining row must still be bound for Shanghai and carry cargo type 4, the type
        // picked, and length id 3, which post() pairs with 6.8 m.
        for (Dispatch d : list.mDispatchs) {
            assertEquals("上海市", d.getCity2());
            assertTrue(d.getCargoTypeIds().contains("4") && d.getCargoLongIds().contains("3"));
        }
    }

    @Test
    public void refreshAndNewFilterStartAtPageOneAndLoadMoreAppends() { // job 21: the paging slip
        // Posts 25 dispatches bound for Tianjin; with 20 per page, page 1 holds numbers 25 down to
        // 06 and page 2 starts at 05.
        for (int i = 1; i <= 25; i++) {
            post("commodity", String.format("分页%02d", i), "province2", "天津市", "city2", "天津市", "longitude1", "0", "latitude1", "0");
        }
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        DispatchFragment list = (DispatchFragment) home.mFragments.get(0);
        waitFor("page 1", () -> list.mDispatchs.size() == 20 && shown(list).get(0).equals("分页25"));

        // Scrolling to the bottom loads the next page, which is appended after the first 20 rows.
        scrollToEnd(list.lvDispatchs);
        waitFor("page 2", () -> list.mDispatchs.size() > 20);
        // Newest first: index 0 is number 25, and index 20, the first row of page 2, is number 05.
        assertEquals(List.of("分页25", "分页05"), List.of(shown(list).get(0), shown(list).get(20)));

        // Pull to refresh must reload page 1 in place, giving exactly 20 rows again rather than 45
        // from appending to the 25 already shown.
        pull(list.lvDispatchs);
        waitFor("the refresh", () -> list.mDispatchs.size() <= 20);
        assertEquals(20, list.mDispatchs.size());
        assertEquals("分页25", shown(list).get(0));

        scrollToEnd(list.lvDispatchs);
        waitFor("page 2", () -> list.mDispatchs.size() > 20);
        // Choosing a destination after page 2 must likewise start again at page 1.
        list.mDestination.performClick();
        pickCity(home, "天津市", "天津市");
        waitFor("the new city", () -> list.mDispatchs.size() <= 20);
        assertEquals(20, list.mDispatchs.size());
        assertTrue(list.mDispatchs.stream().allMatch(d -> d.getCity2().equals("天津市")));
        assertEquals("分页25", shown(list).get(0));
    }

    @Test
    public void linesAddEditDeleteAndListTheirDispatches() { // job 22
        post("commodity", "线路货上海");
        post("commodity", "线路货广州", "province2", "广东省", "city2", "广州市");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        ((ViewGroup) home.findViewById(R.id.tl_2)).getChildAt(1).performClick();
        LineFragment lines = (LineFragment) home.mFragments.get(1);

        // The add button opens an empty line editor.
        lines.send.performClick();
        LineEditActivity edit = start(nextStarted(home));
        // The second origin picker is opened and left with back, so its cancelled result must
        // leave the field empty.
        edit.onAreaClick(edit.s2); // the picker left without a choice
        Intent request = nextStarted(edit);
        CityActivity picker = start(request);
        picker.onBackPressed();
        answer(edit, request, picker);
        assertEquals("", edit.s2.getText().toString());
        edit.onAreaClick(edit.s1);
        pickCity(edit, "北京市", "北京市");
        edit.onAreaClick(edit.d1);
        pickCity(edit, "上海市", "上海市");
        save(edit);
        // The line list is refreshed by pulling, then polled until the new line appears.
        pull(lines.lvLines);
        waitFor("the new line", () -> line(lines, "上海市") >= 0);

        // Reopens the saved line; its first origin loads back as Beijing, and only the first
        // destination is changed, to Guangzhou.
        edit = openLine(home, lines, line(lines, "上海市"));
        assertEquals("北京市", edit.s1.getText().toString());
        edit.onAreaClick(edit.d1);
        pickCity(edit, "广东省", "广州市");
        save(edit);
        pull(lines.lvLines);
        // The edit must replace the Shanghai line, not add a second line.
        waitFor("the edited line", () -> line(lines, "广州市") >= 0 && line(lines, "上海市") < 0);

        // Tapping a line switches the pager to the dispatch tab and lists only dispatches along
        // that line.
        lines.lvLines.performItemClick(null, line(lines, "广州市"), 0);
        assertEquals(0, home.mViewPager.getCurrentItem());
        DispatchFragment list = (DispatchFragment) home.mFragments.get(0);
        waitFor("the line's dispatches", () -> shown(list).contains("线路货广州") && !shown(list).contains("线路货上海"));

        LineEditActivity delete = openLine(home, lines, line(lines, "广州市"));
        // Deleting finishes the editor, after which a refresh must drop the line from the list.
        delete.onDeleteClick(null);
        waitFor("the delete", delete::isFinishing);
        pull(lines.lvLines);
        waitFor("the line gone", () -> line(lines, "广州市") < 0);
    }

    @Test
    public void mapShowsNearbyDispatchesAndPointsThatOpenTheirScreens() { // job 23
        // Coordinates in central Beijing, near point 2, which the map must show as nearby.
        String id = post("commodity", "地图货", "longitude1", "116.40", "latitude1", "39.91");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        ((ViewGroup) home.findViewById(R.id.tl_2)).getChildAt(2).performClick();
        MapDispatchFragment map = (MapDispatchFragment) home.mFragments.get(2);
        BaiduMap baidu = map.mMapView.getMap();
        // Markers carry a flag and an id in their extra info; the dispatch layer and point 2 must
        // both be drawn, while point 3 in Shanghai is not near.
        waitFor("both layers", () -> marker(baidu, "dispatch", id) != null && marker(baidu, "poi", "2") != null);
        assertNull("a Shanghai point is not near", marker(baidu, "poi", "3"));
        Marker dispatch = marker(baidu, "dispatch", id);

        // The dispatch button takes the dispatch markers off and keeps the points.
        map.mDispatch.performClick();
        waitFor("points only", () -> marker(baidu, "poi", "2") != null);
        assertNull(marker(baidu, "dispatch", id));

        // The marker kept from before the toggle still holds its extras, and clicking it opens the
        // dispatch by that id.
        baidu.performMarkerClick(dispatch);
        Intent info = nextStarted(home);
        assertEquals(DispatchInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(id, info.getStringExtra("dispatchId"));

        baidu.performMarkerClick(marker(baidu, "poi", "2"));
        PoiInfoActivity poi = start(nextStarted(home));
        waitFor("the point", () -> text(poi, R.id.name).equals("大兴西红门加油站"));
        assertEquals("01060000002", text(poi, R.id.mobile));
        // Calling uses ACTION_DIAL with the point's number; navigating falls back to the market
        // when the navigation app is missing.
        poi.onMobileClick(null);
        Intent dial = nextStarted(poi);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01060000002", dial.getDataString());
        poi.onNavigateClick(null);
        assertMarket(poi);
    }

    @Test
    public void mapRedrawsTheCheckedLayersOnEachFixAndNewCity() { // job 23: no stale, doubled or hidden markers
        String id = post("commodity", "重绘货");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        ((ViewGroup) home.findViewById(R.id.tl_2)).getChildAt(2).performClick();
        MapDispatchFragment map = (MapDispatchFragment) home.mFragments.get(2);
        BaiduMap baidu = map.mMapView.getMap();
        waitFor("both layers", () -> marker(baidu, "dispatch", id) != null && marker(baidu, "poi", "2") != null);
        // The repair button hides the points and leaves dispatches only.
        map.mRepair.performClick();
        waitFor("dispatches only", () -> marker(baidu, "dispatch", id) != null);
        // Posted after the first draw, so only a later fix can show it.
        String canton = post("commodity", "重绘广州货", "province2", "广东省", "city2", "广州市");

        // Stopping and starting the client triggers a fresh fix without waiting for the periodic
        // one.
        map.mLocationClient.stop(); // the next fix, as the SDK sends one every minute
        map.mLocationClient.start();
        waitFor("the next fix's dispatches", () -> marker(baidu, "dispatch", canton) != null);
        // After the redraw, the first dispatch appears exactly once, not doubled, and the hidden
        // point layer stays hidden.
        assertEquals(1, baidu.getMarkers().stream().filter(m -> id.equals(m.getExtraInfo().getString("id"))
                && "dispatch".equals(m.getExtraInfo().getString("flag"))).count());
        assertNull(marker(baidu, "poi", "2"));

        // Picking Guangzhou as the destination redraws only dispatches bound there, so the
        // Shanghai one disappears.
        map.mDestination.performClick();
        pickCity(home, "广东省", "广州市");
        waitFor("the Guangzhou dispatch", () -> marker(baidu, "dispatch", canton) != null);
        assertNull(marker(baidu, "dispatch", id));
    }

    @Test
    public void pointWhoseDetailsFailedIgnoresCallAndNavigate() { // job 23: a point the backend no longer has
        // Point 99 does not exist on the backend, so loading its details ends in the failure
        // toast.
        PoiInfoActivity poi = start(PoiInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PoiInfoActivity.class).putExtra("poiId", "99"));
        toast("请求失败!");
        // With no details loaded, neither button acts: no activity starts and no toast appears.
        poi.onMobileClick(null);
        poi.onNavigateClick(null);
        assertNull(shadowOf(poi).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void orderRouteMapShowsDistancesAndNavigates() { // job 24
        // Coordinates of the loading place; the route map's location data must carry this
        // latitude.
        String id = post("commodity", "路线货", "longitude1", "116.5637", "latitude1", "39.7583");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        // Makes the order directly, with a 1 yuan information fee and no service fee, so the order
        // list has it without going through PayActivity.
        assertEquals("success", api(DRIVER, "dispatch/makeOrder", "dispatchId", id, "memberId", CrashApplication.memberId,
                "payType", "info", "amount", "1", "serviceFee", "0").getAsJsonObject().get("result").getAsString());
        ((ViewGroup) home.findViewById(R.id.tl_2)).getChildAt(3).performClick();
        home.findViewById(R.id.order).performClick();
        OrderListActivity orders = start(nextStarted(home));
        waitFor("the order", () -> orders.mDispatchs.stream().anyMatch(o -> o.getName().equals("路线货")));
        // Finds the order's row index by name, since the list may hold other orders.
        int row = 0;
        while (!orders.mDispatchs.get(row).getName().equals("路线货")) row++;
        orders.lvOrders.performItemClick(null, row, 0);
        OrderInfoActivity order = start(nextStarted(orders));
        // Reads the private dispatch field by reflection; it turns non-null once the order's
        // dispatch has loaded.
        waitFor("the order's dispatch", () -> field(order, "dispatch") != null);

        order.onShowMapClick(null);
        MapShowActivity route = start(nextStarted(order));
        // The title must report 21.9 km to the start and 1046.8 km of route; the dot in the
        // pattern matches any one character after the first distance.
        waitFor("the distances", () -> text(route, R.id.title).matches("起点：21\\.9公.,里程：1046\\.8公里"));
        BaiduMap baidu = route.mMapView.getMap();
        assertEquals(39.7583, baidu.getLocationData().latitude, 1e-9);
        // Exactly one marker is drawn.
        assertEquals(1, baidu.getMarkers().size());
        route.onNavClick(null);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the navigation choice picks the navigation app, which is missing, so the
        // market opens.
        choice.getListView().performItemClick(null, 1, 1);
        assertMarket(route);
    }

    @Test
    public void routeMapLeftBeforeTheFirstFixGetsNone() { // job 24: leaving stops the location client
        post("commodity", "离开货");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        DispatchInfoActivity info = openDispatch(home, "离开货");
        waitFor("the detail", () -> info.commodity.getText().length() > 0);
        info.showMap.performClick();
        // Built without setup(), so the test can pause, stop and destroy it step by step.
        ActivityController<MapShowActivity> route = Robolectric.buildActivity(MapShowActivity.class, nextStarted(info))
                .create().start().resume();
        // Before any fix, the title shows the raw coordinates joined by an underscore, longitude
        // first.
        assertEquals("116.4_39.91", text(route.get(), R.id.title));
        route.get().onBackClick(null);
        // After the screen is left and destroyed, running the pending main-looper tasks must not
        // change the title, so no fix lands after leaving.
        route.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("116.4_39.91", text(route.get(), R.id.title));
    }

    @Test
    public void dispatchDetailLetsTheDriverCallChatMapSeeOwnerAndPay() { // job 18, driver side
        String id = post("commodity", "详情货");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        DispatchInfoActivity info = openDispatch(home, "详情货");
        assertEquals(id, info.getIntent().getStringExtra("dispatchId"));
        waitFor("the owner", () -> info.name.getText().toString().equals("张货主"));
        assertTrue(info.commodity.getText().toString().startsWith("详情货"));
        // The driver sees call, chat and pay, while the owner's edit, delete and refresh buttons
        // are hidden.
        for (View v : new View[]{info.mobile, info.chat, info.pay}) assertEquals(View.VISIBLE, v.getVisibility());
        for (View v : new View[]{info.edit, info.btnDelete, info.refresh}) assertEquals(View.GONE, v.getVisibility());

        info.mobile.performClick();
        Intent dial = nextStarted(info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + OWNER, dial.getDataString());
        // Calling also logs the call on the server with driver id 2 and this dispatch's id; the
        // ids come back as JSON numbers, hence the intValue conversions.
        waitFor("the call's log", () -> server.mobileLogs().stream().anyMatch(l -> ((Number) l.get("driverId")).intValue() == 2
                && String.valueOf(((Number) l.get("dispatchId")).intValue()).equals(id)));

        info.chat.performClick();
        Intent chat = nextStarted(info);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat extras: the dispatch id, owner 1, driver 2 and the driver flag, plus a description
        // built from commodity, origin and destination.
        assertEquals(List.of(id, "1", "2", "driver"), List.of(chat.getStringExtra("dispatchId"), chat.getStringExtra("ownerId"),
                chat.getStringExtra("driverId"), chat.getStringExtra("flag")));
        assertTrue(chat.getStringExtra("description").startsWith("货物：详情货,出发地：北京市北京市,目的地：上海市上海市"));

        info.showMap.performClick();
        Intent map = nextStarted(info);
        assertEquals(MapShowActivity.class.getName(), map.getComponent().getClassName());
        // post() defaults latitude1 to 39.91, and the map intent passes it on.
        assertEquals(39.91, map.getDoubleExtra("latitude1", 0), 1e-9);

        info.onOwnerClick(null);
        Activity owner = start(nextStarted(info));
        waitFor("the owner's profile", () -> text(owner, R.id.name).equals("张货主"));

        info.pay.performClick();
        Intent pay = nextStarted(info);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("dispatchId"));
    }

    @Test
    public void payTheFeeFromTheWalletAndLandOnTheOrder() { // job 25
        post("commodity", "支付货");
        MainDriverActivity home = (MainDriverActivity) login(DRIVER, PASSWORD);
        DispatchInfoActivity info = openDispatch(home, "支付货");
        info.pay.performClick();
        PayActivity pay = start(nextStarted(info));
        // Balance is total deposit minus locked deposit, read from the server before paying.
        double before = balance();
        // The label prints the balance as Java formats a double, such as 300.0; the service fee
        // reads 50.0 and the deposit spinner offers three choices.
        waitFor("the balance and fee", () -> text(pay, R.id.remain).equals("可用余额:" + before + "元")
                && pay.service.getText().toString().startsWith("50.0元") && pay.depositSpinner.getCount() == 3);

        pay.info.performClick();
        assertEquals(View.VISIBLE, pay.amount.getVisibility());
        pay.amount.setText("100");
        pay.pay.performClick();
        // An information fee of 100 plus the 50 service fee asks for 150.0 in total.
        confirm("是否确认支付150.0元？");
        toast("支付成功");
        // Success finishes PayActivity and opens the new order, with its information-fee section
        // shown.
        assertTrue(pay.isFinishing());
        OrderInfoActivity order = start(nextStarted(pay));
        waitFor("the new order", () -> text(order, R.id.name).equals("支付货"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.infoLayout).getVisibility());
        assertEquals(before - 150, balance(), 1e-6);
    }

    @Test
    public void payRefusesWithoutTypeAmountOrBalance() { // job 25: PayActivity's checks
        String id = post("commodity", "拒付货");
        login(DRIVER, PASSWORD);
        PayActivity pay = start(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("dispatchId", id));
        double before = balance();
        waitFor("the balance and fee", () -> text(pay, R.id.remain).startsWith("可用余额:") && pay.depositSpinner.getCount() == 3);
        // Counts the dialogs shown so far, so the checks below can show that invalid input opens
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // The checks run in order, first no payment type, then no amount, and each is refused with
        // a toast before any dialog.
        pay.pay.performClick();
        assertEquals("选择支付的类型", ShadowToast.getTextOfLatestToast());
        pay.info.performClick();
        pay.pay.performClick();
        assertEquals("输入信息费的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Truncating the balance and adding the 50 fee always exceeds it: 300.5 becomes 300, so
        // 350.0 is asked for and refused after confirming. The float cast gives the 350.0 form.
        int all = (int) before;
        pay.amount.setText(String.valueOf(all));
        pay.pay.performClick();
        confirm("是否确认支付" + (float) (all + 50) + "元？");
        assertEquals("余额不够支付，请先充值", ShadowToast.getTextOfLatestToast());
        // A zero fee still reaches the dialog, which asks for the 50 service fee alone, and is
        // then refused with a toast.
        pay.amount.setText("0");
        pay.pay.performClick();
        confirm("是否确认支付50.0元？");
        toast("支付金额不正确");
        // A lone dot is treated like no amount.
        pay.amount.setText(".");
        pay.pay.performClick();
        assertEquals("输入信息费的金额", ShadowToast.getTextOfLatestToast());

        // Switching to deposit hides the amount field; the 550.0 asked is the 50 fee plus 500 from
        // the deposit choice.
        pay.deposit.performClick();
        assertEquals(View.GONE, pay.amount.getVisibility());
        pay.pay.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认支付550.0元？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Cancelling closes the dialog and must start nothing, finish nothing and leave the
        // balance unchanged.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(before, balance(), 1e-6);
    }

    // ---- helpers

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new HashMap<>();
        // Reads pairs two at a time; an odd count throws, and a repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    /** Posts an open dispatch from Beijing to Shanghai, loading today, with the given fields changed; returns its id. */
    private static String post(String... changes) {
        // The defaults give a complete dispatch: loading today, cargo type 2 and length 3, which
        // is 6.8 m, with coordinates in Beijing and Shanghai.
        Map<String, String> d = map("commodity", "货", "weight", "10", "volume", "", "transportType", "整车",
                "mountType", "一装一卸", "payType", "到付", "price", "3000", "mountDate", LocalDate.now().toString(),
                "mountTime", "上午", "province1", "北京市", "city1", "北京市", "district1", "朝阳区", "province2", "上海市",
                "city2", "上海市", "district2", "", "cargoTypeIds", "2", "cargoTypeNames", "高栏", "cargoLongIds", "3",
                "cargoLongNames", "6.8米", "favorite", "0", "address1", "建国路1号", "address2", "沪太路", "memo", "",
                "photo", "", "longitude1", "116.40", "latitude1", "39.91", "longitude2", "121.4737", "latitude2", "31.2304");
        // Overrides replace defaults key by key.
        d.putAll(map(changes));
        // The map is flattened back into key, value varargs for api; the entry order does not
        // matter.
        return api(OWNER, "dispatch/post", d.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue()))
                .toArray(String[]::new)).getAsJsonObject().get("id").getAsString();
    }

    private static double balance() {
        return money(DRIVER, "depositTotal") - money(DRIVER, "depositLock");
    }

    /**
     * Commodity names in mDispatchs order, used to find and compare rows.
     */
    private static List<String> shown(DispatchFragment list) {
        List<String> out = new ArrayList<>();
        for (Dispatch d : list.mDispatchs) out.add(d.getCommodity());
        return out;
    }

    private static DispatchInfoActivity openDispatch(MainDriverActivity home, String commodity) {
        DispatchFragment list = (DispatchFragment) home.mFragments.get(0);
        waitFor(commodity, () -> shown(list).contains(commodity));
        // Clicks the dispatch's index in mDispatchs as the list position.
        list.lvDispatchs.performItemClick(null, shown(list).indexOf(commodity), 0);
        return start(nextStarted(home));
    }

    private static void confirm(String question) {
        // Checks the dialog's text, confirms, and requires the dialog to close.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertMarket(Activity screen) {
        // The toast says the navigation app is not installed, and a market VIEW intent for its
        // package follows.
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        Intent market = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.autonavi.minimap", market.getDataString());
    }

    /** The row of the line whose first destination is the given city, or -1. */
    private static int line(LineFragment lines, String city) {
        for (int i = 0; i < lines.mLines.size(); i++) {
            Line l = lines.mLines.get(i);
            // Only lines whose first origin is Beijing count.
            if ("北京市".equals(l.getCity11()) && city.equals(l.getCity21())) return i;
        }
        return -1;
    }

    private static void save(LineEditActivity edit) {
        edit.onSaveClick(edit.save);
        // The editor finishes after a successful save and shows the success toast.
        waitFor("the save", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static LineEditActivity openLine(MainDriverActivity home, LineFragment lines, int row) {
        ListView list = lines.lvLines;
        // Builds the row's view from the adapter with a null convertView instead of using the
        // laid-out list, so the edit button can be clicked even when the row is off screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btnEdit).performClick();
        LineEditActivity edit = start(nextStarted(home));
        // The editor loads the line asynchronously; a filled first origin means it has arrived.
        waitFor("the line", () -> edit.s1.getText().length() > 0);
        return edit;
    }

    private static Marker marker(BaiduMap map, String flag, String id) {
        // A linear scan over the drawn markers; returns null when none has that flag and id.
        for (Marker m : map.getMarkers()) {
            if (flag.equals(m.getExtraInfo().getString("flag")) && id.equals(m.getExtraInfo().getString("id"))) return m;
        }
        return null;
    }

    private static Object field(Object screen, String name) {
        try {
            // getDeclaredField sees only fields declared on the screen's own class, not inherited
            // ones.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
