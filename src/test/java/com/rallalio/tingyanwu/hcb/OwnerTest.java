/*
 * Exercises the cargo owner's screens under Robolectric: the home tabs, the owner's own dispatch
 * lists, the dispatch form and its picker screens, the dispatch detail and the photo viewer. Most
 * tests first seed data through the backend with api and post, then log in and drive views
 * directly. sendTab finds the resumed SendFragment, and openEdit starts DispatchEditActivity from
 * its send button. formSteps fills the form in the order the save checks run, and CHECKS lists
 * those checks' toasts in the same order. Each child screen is started from the intent its caller
 * captured, and its result goes back through answer, so a step must finish its child before the
 * next begins.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.CommonTabLayout;
import com.rallalio.tingyanwu.hcb.util.ACache;
import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 19: the cargo owner's home, own dispatches, posting and editing one, city, map mark, detail, photos. */
public class OwnerTest extends AppTest {
    /**
     * Toasts the edit screen shows on save, one per missing field, first missing first; index i
     * lines up with formSteps once the commodity step is inserted at 0, which gives 11 steps for
     * these 11 texts.
     */
    private static final String[] CHECKS = {"货物不能为空", "出发地不能为空", "目的地不能为空", "装车日期不能为空", "车长不能为空",
            "车型不能为空", "地图装车定位不能为空", "地图卸车定位不能为空", "运输模式不能为空", "装车模式不能为空", "支付类型不能为空"};

    @Test
    public void ownerHomeKeepsTabsInStepAndPromptsForProfile() {
        // OWNER's profile is complete, so no ConfirmDialog is expected here.
        Activity home = login(OWNER, PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // the seeded owner's profile is complete
        CommonTabLayout tabs = home.findViewById(R.id.tl_2);
        ViewPager pager = home.findViewById(R.id.vp_2);
        assertEquals(2, pager.getAdapter().getCount());
        ((ViewGroup) tabs).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());

        // A member created with no extra fields has an incomplete profile, so login raises the
        // confirm prompt; confirming closes it and starts OwnerEditActivity.
        Activity unfinished = login(newMember("owner"), PASSWORD);
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("你的资料还没有完善，会影响使用，是否去完善？", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        prompt.findViewById(R.id.confirm).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(OwnerEditActivity.class.getName(), nextStarted(unfinished).getComponent().getClassName());
    }

    @Test
    public void ownerHomeWithNoMemberGoesBackToLoginAndSetsNothingUp() {
        CrashApplication.memberId = CrashApplication.memberName = ""; // as when the app opens with nobody logged in
        Activity home = start(MainOwnerActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainOwnerActivity.class));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Besides sending the user to login, the screen must start no service and show no dialog,
        // so it has to leave before its normal setup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownDispatchListsPageRefreshAndOpenTheirRows() {
        String owner = newMember("owner", "name", "王货主");
        // 21 open dispatches give one full page of 20 plus one row on page 2; only 货物1 is posted
        // with favorite "1", so the favorites tab later holds just that row.
        for (int i = 1; i <= 21; i++) post(owner, "货物" + i, i == 1 ? "1" : "0");
        // A deleted dispatch and one with a confirmed order both leave the current list and make
        // up the two history rows checked below.
        String deleted = post(owner, "已删货物", "0");
        api(owner, "dispatch/delete", "id", deleted);
        String ordered = post(owner, "已接货物", "0");
        String order = api(DRIVER, "dispatch/makeOrder", "dispatchId", ordered, "memberId", "2", "payType", "deposit",
                "amount", "1").getAsJsonObject().get("id").getAsString();
        api(owner, "dispatch/confirmOrder", "id", order);
        // One driver message, so the chat button reads 聊天记录(1).
        api(DRIVER, "message/post", "driverId", "2", "ownerId", id(owner), "reverse", "false", "content", "你好");

        Activity home = login(owner, PASSWORD);
        SendFragment tab = sendTab(home);
        waitFor("page 1", () -> tab.mDispatchsCurrent.size() == 20);
        // Newest first: 货物21 heads page 1, because the two dispatches posted later are no longer
        // current.
        assertEquals("货物21", tab.mDispatchsCurrent.get(0).getCommodity());
        waitFor("the send check and chat count", () -> tab.send.isEnabled() && tab.chatList.getText().toString().equals("聊天记录(1)"));
        assertEquals("发货", tab.send.getText().toString());

        LoadMoreListView current = tab.lvDispatchsCurrent;
        // Mimics a drag to the bottom: the touch-scroll state comes first, then first visible 15
        // plus 7 visible reaches the 22 total, so the list counts as scrolled to its end and loads
        // page 2.
        current.onScrollStateChanged(current, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        current.onScroll(current, 15, 7, 22);
        waitFor("page 2", () -> tab.mDispatchsCurrent.size() == 21);
        assertEquals("货物1", tab.mDispatchsCurrent.get(20).getCommodity());

        post(owner, "新货物", "0");
        // A pull reloads from page 1, so the 21 rows shrink back to 20 with the new dispatch
        // first.
        pull(current);
        waitFor("the refresh", () -> tab.mDispatchsCurrent.get(0).getCommodity().equals("新货物"));
        assertEquals(20, tab.mDispatchsCurrent.size());
        current.performItemClick(null, 0, 0);
        Intent row = nextStarted(home);
        assertEquals(DispatchInfoActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(tab.mDispatchsCurrent.get(0).getId(), row.getStringExtra("dispatchId"));

        tab.history.performClick();
        assertEquals(View.VISIBLE, tab.historyLayout.getVisibility());
        assertEquals(View.GONE, tab.currentLayout.getVisibility());
        waitFor("the history", () -> tab.mDispatchsHistory.size() == 2);
        // History order is not assumed, so each row is matched by id: the deleted dispatch opens
        // DispatchInfoActivity with its dispatchId, the ordered one opens OrderInfoActivity with
        // the order id.
        for (int i = 0; i < 2; i++) {
            tab.lvDispatchsHistory.performItemClick(null, i, i);
            row = nextStarted(home);
            if (tab.mDispatchsHistory.get(i).getId().equals(deleted)) {
                assertEquals(DispatchInfoActivity.class.getName(), row.getComponent().getClassName());
                assertEquals(deleted, row.getStringExtra("dispatchId"));
            } else {
                assertEquals(OrderInfoActivity.class.getName(), row.getComponent().getClassName());
                assertEquals(order, row.getStringExtra("id"));
            }
        }
        tab.favorite.performClick();
        waitFor("the favorites", () -> tab.mDispatchsFavorite.size() == 1);
        assertEquals("货物1", tab.mDispatchsFavorite.get(0).getCommodity());
    }

    @Test
    public void ownTabsReloadFromPageOneAfterLoadMore() {
        String owner = newMember("owner", "name", "孙货主");
        // 21 favorite dispatches deleted at once fill both history and favorites with 21 rows
        // each, while the 21 open ones below fill current, so every list has exactly one row on
        // page 2.
        for (int i = 1; i <= 21; i++) api(owner, "dispatch/delete", "id", post(owner, "旧货物" + i, "1"));
        for (int i = 1; i <= 21; i++) post(owner, "货物" + i, "0");
        ActivityController<MainOwnerActivity> home = Robolectric.buildActivity(MainOwnerActivity.class, loginIntent(owner, PASSWORD)).setup();
        SendFragment tab = sendTab(home.get());
        // The buttons, lists and row lists are aligned by index, so i picks one tab's three
        // pieces.
        Button[] buttons = {tab.current, tab.history, tab.favorite};
        LoadMoreListView[] lists = {tab.lvDispatchsCurrent, tab.lvDispatchsHistory, tab.lvDispatchsFavorite};
        List<List<Dispatch>> rows = List.of(tab.mDispatchsCurrent, tab.mDispatchsHistory, tab.mDispatchsFavorite);
        for (int i = 0; i < 3; i++) {
            List<Dispatch> shown = rows.get(i);
            if (i > 0) buttons[i].performClick();
            waitFor("page 1", () -> shown.size() == 20);
            scrollToEnd(lists[i]);
            waitFor("page 2", () -> shown.size() == 21);
            if (i == 0) { // back on the screen, page 1 reloads and the next load-more asks for page 2
                // pause().resume() stands for leaving the screen and coming back.
                home.pause().resume();
                waitFor("the reload", () -> shown.size() == 20);
                scrollToEnd(lists[i]);
                waitFor("page 2 again", () -> shown.size() == 21);
            }
            // A click on the tab already shown must reload page 1; waiting for at most 20 and then
            // asserting exactly 20 shows the list was reset, not emptied.
            buttons[i].performClick();
            waitFor("the tab's reload", () -> shown.size() <= 20);
            assertEquals(20, shown.size());
            // The first row is the newest: 货物21 for current, 旧货物21 for history and favorites.
            assertEquals(i == 0 ? "货物21" : "旧货物21", shown.get(0).getCommodity());
        }
    }

    @Test
    public void postedDispatchCarriesEveryFieldAndJoinsTheCurrentList() {
        Activity home = login(newMember("owner", "name", "赵货主"), PASSWORD);
        SendFragment tab = sendTab(home);
        DispatchEditActivity edit = openEdit(home, tab);
        type(edit, R.id.commodity, "钢材");
        type(edit, R.id.weight, "10");
        type(edit, R.id.volume, "20");
        type(edit, R.id.price, "3000");
        type(edit, R.id.memo, "小心轻放");
        // Two uploads, then a click on the second thumbnail and a confirm remove it, so the saved
        // dispatch keeps one photo id.
        uploadPhoto(edit);
        uploadPhoto(edit);
        assertEquals(2, edit.imageGroup.getChildCount());
        edit.imageGroup.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(1, edit.imageGroup.getChildCount());
        for (Runnable step : formSteps(edit)) step.run();
        // The addresses are typed after formSteps because confirming a map mark overwrites the
        // address field, as mapMarkGeocodesSuggestsPansAndConfirms shows.
        type(edit, R.id.address1, "一号仓库");
        type(edit, R.id.address2, "二号仓库");
        // Spinner position 1 is saved as 下午.
        edit.mountTime.setSelection(1);
        edit.favorite.setChecked(true);
        save(edit);

        // The member is new, so the list stays empty until this pull brings the one saved
        // dispatch.
        pull(tab.lvDispatchsCurrent);
        waitFor("the new dispatch", () -> tab.mDispatchsCurrent.size() == 1);
        Dispatch d = tab.mDispatchsCurrent.get(0);
        // Order in the joined string is commodity, volume, weight, price, memo, mount time, so 20
        // is the volume and 10 the weight.
        assertEquals("钢材|20|10|3000|小心轻放|下午", String.join("|", d.getCommodity(), d.getVolume(), d.getWeight(), d.getPrice(),
                d.getMemo(), d.getMountTime()));
        assertEquals("湖北省武汉市武昌区一号仓库->广东省广州市越秀区二号仓库", d.getProvince1() + d.getCity1() + d.getDistrict1()
                + d.getAddress1() + "->" + d.getProvince2() + d.getCity2() + d.getDistrict2() + d.getAddress2());
        assertEquals("整车|一装一卸|到付|高栏|4.2米", String.join("|", d.getTransportType(), d.getMountType(), d.getPayType(),
                d.getCargoTypeNames(), d.getCargoLongNames()));
        // pickDate accepts the dialog's preset, today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), d.getMountDate_s());
        // These coordinates are the ones the map screen returned for the two marks made by
        // formSteps.
        assertEquals(30.5446, d.getLatitude1(), 1e-6);
        assertEquals(113.2644, d.getLongitude2(), 1e-6);
        // The checked favorite box reaches the backend as "1".
        assertEquals("1", api(null, "dispatch/get", "id", d.getId()).getAsJsonObject().get("favorite").getAsString());
        assertEquals(1, d.getPhotoIds().split(",").length);
    }

    @Test
    public void editingSavesInPlaceAndAFinishedDispatchIsSentAgainAsNew() {
        String owner = newMember("owner", "name", "钱货主");
        String open = post(owner, "木材", "0");
        String gone = post(owner, "煤炭", "0");
        api(owner, "dispatch/delete", "id", gone);
        Activity home = login(owner, PASSWORD);
        SendFragment tab = sendTab(home);
        // The deleted dispatch is not current, so only the open one is listed.
        waitFor("the list", () -> tab.mDispatchsCurrent.size() == 1);

        tab.lvDispatchsCurrent.performItemClick(null, 0, 0);
        DispatchEditActivity edit = editFromDetail(home);
        waitFor("the dispatch", () -> edit.commodity.getText().toString().equals("木材"));
        // A dispatch posted with coordinates opens with the load mark shown as set, and with the
        // date and transport radio it was posted with.
        assertEquals("已标记", edit.mapLoad.getText().toString());
        assertEquals("2026-01-02", edit.mountDate.getText().toString());
        assertEquals("整车", ((TextView) edit.findViewById(edit.transportGroup.getCheckedRadioButtonId())).getText().toString());
        type(edit, R.id.commodity, "松木");
        save(edit);
        pull(tab.lvDispatchsCurrent);
        // Saving an edit keeps the same id: the list still has one row, now named 松木.
        waitFor("the edit", () -> tab.mDispatchsCurrent.get(0).getCommodity().equals("松木"));
        assertEquals(1, tab.mDispatchsCurrent.size());
        assertEquals(open, tab.mDispatchsCurrent.get(0).getId());

        tab.history.performClick();
        waitFor("the history", () -> tab.mDispatchsHistory.size() == 1);
        tab.lvDispatchsHistory.performItemClick(null, 0, 0);
        DispatchEditActivity again = editFromDetail(home);
        waitFor("the finished dispatch", () -> again.commodity.getText().toString().equals("煤炭"));
        // A finished dispatch is reopened with its mount date cleared, so the first save is
        // refused with the date toast.
        assertEquals("", again.mountDate.getText().toString());
        again.onSaveClick(again.save);
        assertEquals("装车日期不能为空", ShadowToast.getTextOfLatestToast());
        pickDate(again);
        save(again);
        // Clicking the current tab reloads page 1; the resent dispatch is a new row with a new id,
        // so two rows now show.
        tab.current.performClick();
        waitFor("the new dispatch", () -> tab.mDispatchsCurrent.size() == 2);
        assertEquals("煤炭", tab.mDispatchsCurrent.get(0).getCommodity());
        assertNotEquals(gone, tab.mDispatchsCurrent.get(0).getId());
    }

    @Test
    public void cityPickerCachesAreasAndReturnsTheChoice() {
        Activity home = login(OWNER, PASSWORD);
        DispatchEditActivity edit = openEdit(home, sendTab(home));
        // The destination picker is opened with flag "2".
        edit.province2.performClick();
        Intent request = nextStarted(edit);
        assertEquals("2", request.getStringExtra("flag"));
        CityActivity city = start(request);
        click(city.provinceGroup, "湖北省");
        assertEquals("湖北省", city.province.getText().toString());
        click(city.cityGroup, "武汉市");
        assertEquals(View.GONE, city.provinceGroup.getVisibility());
        // Both lists are written to ACache, provinces under "provinces" and each province's cities
        // under "citys_" plus its name.
        assertTrue(ACache.get(city).getAsList("provinces").contains("广东省"));
        assertTrue(ACache.get(city).getAsList("citys_湖北省").contains("武汉市"));
        city.onSaveClick(null);
        // A city choice is answered with result code 5.
        assertEquals(5, shadowOf(city).getResultCode());
        answer(edit, request, city);
        assertEquals("湖北省武汉市", edit.province2.getText().toString());
        // Once a destination city is chosen, the user is prompted to mark it on the map.
        assertEquals("请在地图上标记目的地", ShadowToast.getTextOfLatestToast());

        edit.province1.performClick();
        request = nextStarted(edit);
        CityActivity cached = start(request);
        // More than 30 provinces are present at once, which can only come from the cache filled
        // above.
        assertTrue(cached.provinceGroup.getChildCount() > 30); // from the cache, before any answer
        click(cached.provinceGroup, "湖北省");
        // Clicking the province label after choosing a province leaves no city chosen, so this
        // save ends in the no-city toast.
        cached.onProvinceClick(cached.province);
        cached.onSaveClick(null);
        answer(edit, request, cached);
        assertEquals("你没有选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapMarkGeocodesSuggestsPansAndConfirms() {
        Activity home = login(OWNER, PASSWORD);
        DispatchEditActivity edit = openEdit(home, sendTab(home));
        edit.province1.performClick();
        pickCity(edit, "湖北省", "武汉市");
        type(edit, R.id.address1, "一号仓");
        type(edit, R.id.address2, "二号仓");
        // The map request carries the flag, the chosen city and both typed addresses.
        edit.mapLoad.performClick();
        Intent request = nextStarted(edit);
        assertEquals("mapLoad|武汉市|一号仓|二号仓", request.getStringExtra("flag") + "|" + request.getStringExtra("city") + "|"
                + request.getCharSequenceExtra("address1") + "|" + request.getCharSequenceExtra("address2"));
        MapLocateActivity map = start(request);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // Idling the looper lets the city's geocoding move the map before its centre is read.
        ShadowLooper.idleMainLooper();
        assertEquals("确认装车地", map.confirm.getText().toString());
        assertEquals(30.5446, baidu.getMapStatus().target.latitude, 1e-6); // the city, geocoded

        map.query.performClick();
        // Searching with an empty keyword only toasts a prompt.
        assertEquals("输入地名", ShadowToast.getTextOfLatestToast());
        map.keyword.append("武"); // typed key by key
        map.keyword.append("汉");
        // Each typed character can trigger suggestions; after idling, two are listed with 武汉站
        // second.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, map.lvAddress.getVisibility());
        assertEquals(2, map.lvAddress.getAdapter().getCount());
        assertEquals("武汉站", map.lvAddress.getAdapter().getItem(1));
        // Picking a suggestion copies it into the keyword and pans the map to it.
        map.lvAddress.performItemClick(map.lvAddress.getAdapter().getView(1, null, map.lvAddress), 1, 1);
        assertEquals("武汉站", map.keyword.getText().toString());
        assertEquals(114.4243, baidu.getMapStatus().target.longitude, 1e-6);

        // The centre is set first so that a touch on the map reverse-geocodes this exact point
        // into the keyword.
        baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.5446, 114.3022)));
        long now = SystemClock.uptimeMillis();
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("武汉市武昌区蛇山西山坡特1号", map.keyword.getText().toString());
        // Confirming returns result code 2 with province, city, district, address, the request's
        // flag and the centre's coordinates.
        map.confirm.performClick();
        Intent mark = shadowOf(map).getResultIntent();
        assertEquals(2, shadowOf(map).getResultCode());
        assertEquals("湖北省|武汉市|武昌区|武汉市武昌区蛇山西山坡特1号|mapLoad|30.5446|114.3022", String.join("|",
                mark.getStringExtra("province"), mark.getStringExtra("city"), mark.getStringExtra("district"),
                mark.getStringExtra("address"), mark.getStringExtra("mapFlag"), "" + mark.getDoubleExtra("latitude", 0),
                "" + mark.getDoubleExtra("longitude", 0)));
        answer(edit, request, map);
        assertEquals("已标记", edit.mapLoad.getText().toString());
        // Back on the form the mark reads 已标记, the start field shows province, city and district
        // joined, and address1 takes the geocoded address.
        assertEquals("湖北省武汉市武昌区", edit.province1.getText().toString());
        assertEquals("武汉市武昌区蛇山西山坡特1号", edit.address1.getText().toString());
    }

    @Test
    public void dispatchDetailShowsTheOwnerItsPhotosCallersAndActions() {
        Activity home = login(newMember("owner", "name", "孙货主"), PASSWORD);
        SendFragment tab = sendTab(home);
        postThroughForm(home, tab, "水泥", 2);
        // A fake call log with one incoming call from DRIVER, 42 seconds long and dated one minute
        // after now; the detail must list that caller by name.
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE));
        calls.setResults(new Object[][]{{DRIVER, System.currentTimeMillis() + 60000, 42L, CallLog.Calls.INCOMING_TYPE}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);

        tab.lvDispatchsCurrent.performItemClick(null, 0, 0);
        Intent request = nextStarted(home);
        DispatchInfoActivity info = start(request);
        waitFor("the detail", () -> info.name.getText().toString().equals("孙货主") && info.lvDrivers.getCount() == 1);
        assertEquals("湖北省武汉市武昌区->广东省广州市越秀区", info.province.getText().toString());
        assertEquals("水泥", info.commodity.getText().toString());
        assertEquals(2, info.nineGrid.getChildCount());
        assertEquals(View.VISIBLE, info.lvDriverLayout.getVisibility());
        List<String> caller = texts(info.lvDrivers.getAdapter().getView(0, null, info.lvDrivers));
        assertTrue(caller.toString(), caller.contains("李司机"));
        // The mobile field stays hidden on this detail.
        assertEquals(View.GONE, info.mobile.getVisibility());

        info.refresh.performClick();
        toast("刷新成功");
        // Delete asks for confirmation, then the screen finishes and the backend status becomes
        // "4".
        info.btnDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        toast("删除成功");
        assertTrue(info.isFinishing());
        assertEquals("4", api(null, "dispatch/get", "id", request.getStringExtra("dispatchId")).getAsJsonObject().get("status").getAsString());

        // The same request is opened again after the delete; its edit button must still start
        // DispatchEditActivity with the dispatch id.
        DispatchInfoActivity again = start(request);
        waitFor("the detail", () -> again.commodity.getText().length() > 0);
        again.edit.performClick();
        Intent edit = nextStarted(again);
        assertEquals(DispatchEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(request.getStringExtra("dispatchId"), edit.getStringExtra("id"));
    }

    @Test
    public void photoViewerSwipesBetweenPhotosAndSavesTheShownOne() throws Exception {
        Activity home = login(newMember("owner", "name", "周货主"), PASSWORD);
        SendFragment tab = sendTab(home);
        postThroughForm(home, tab, "瓷砖", 2);
        tab.lvDispatchsCurrent.performItemClick(null, 0, 0);
        DispatchInfoActivity info = start(nextStarted(home));
        waitFor("the photos", () -> info.nineGrid.getChildCount() == 2);
        info.nineGrid.getChildAt(1).performClick();
        Intent request = nextStarted(info);
        // The detail passes all photo URLs as one string joined by "###".
        String[] urls = request.getStringExtra("photoUrls").split("###");
        assertEquals(2, urls.length);
        ImageShowActivity viewer = start(request);
        assertArrayEquals(urls, viewer.photoUrls);

        // The shown index is checked after a swipe each way; it is 1 both times, so download must
        // save urls[1].
        swipe(viewer.layout, 300);
        assertEquals(1, viewer.current);
        swipe(viewer.layout, -300);
        swipe(viewer.layout, -300);
        assertEquals(1, viewer.current);
        viewer.download.performClick();
        toast("下载成功！");
        // The saved file takes the last path segment of the URL, and its bytes must equal those
        // fetched from that URL.
        String name = urls[1].substring(urls[1].lastIndexOf('/') + 1);
        File saved = new File(viewer.getAlbumStorageDir(""), name);
        assertArrayEquals(fetch(urls[1]), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void savingAPhotoTheBackendLacksToastsTheFailure() {
        // A URL under downloadPrefix naming a file the backend lacks: the download must toast a
        // failure and leave no file.
        ImageShowActivity viewer = start(ImageShowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageShowActivity.class).putExtra("photoUrls", CrashApplication.downloadPrefix + "gone.jpg"));
        viewer.download.performClick();
        toast("下载失败!");
        assertFalse(new File(viewer.getAlbumStorageDir(""), "gone.jpg").exists());
    }

    @Test
    public void saveNamesTheFirstMissingFieldInOrder() {
        Activity home = login(newMember("owner", "name", "吴货主"), PASSWORD);
        DispatchEditActivity edit = openEdit(home, sendTab(home));
        edit.mapLoad.performClick();
        // Asking for a map mark before any city is chosen is refused with a toast.
        assertEquals("你还没有选择起点或目的地", ShadowToast.getTextOfLatestToast());
        List<Runnable> steps = formSteps(edit);
        // With commodity first, step i fills exactly the field CHECKS[i] names: save with nothing
        // gives 货物不能为空, step 0 types the commodity, the next save gives 出发地不能为空, and so on to
        // 支付类型不能为空.
        steps.add(0, () -> type(edit, R.id.commodity, "大米"));
        for (int i = 0; i < CHECKS.length; i++) {
            // Each refused save must add exactly one toast and leave save enabled.
            int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            edit.onSaveClick(edit.save);
            assertEquals(CHECKS[i], ShadowToast.getTextOfLatestToast());
            assertEquals(shown + 1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
            assertTrue(edit.save.isEnabled());
            steps.get(i).run();
        }
        // All 11 fields are filled now, so this save succeeds.
        save(edit);
    }

    @Test
    public void unfinishedProfileRefusesSending() {
        String owner = newMember("owner");
        SendFragment tab = sendTab(login(owner, PASSWORD));
        // A member with an incomplete profile gets send disabled and relabelled once the check
        // completes.
        waitFor("the send check", () -> tab.send.getText().toString().equals("请先完善资料"));
        assertFalse(tab.send.isEnabled());
    }

    // ---- helpers

    /** The steps that fill the form, in the order of the checks after 货物 (cities, date, lengths, types, marks, radios). */
    private static List<Runnable> formSteps(DispatchEditActivity edit) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
        // saveNamesTheFirstMissingFieldInOrder inserts a step at 0; length and type are picked in
        // separate openings because the save checks them one after the other.
        return new ArrayList<>(Arrays.asList(
                () -> {
                    edit.province1.performClick();
                    pickCity(edit, "湖北省", "武汉市");
                },
                () -> {
                    edit.province2.performClick();
                    pickCity(edit, "广东省", "广州市");
                },
                () -> pickDate(edit),
                () -> pickCargo(edit, null, "4.2米"),
                () -> pickCargo(edit, "高栏", null),
                () -> markMap(edit, edit.mapLoad),
                () -> markMap(edit, edit.mapUnload),
                () -> edit.transportGroup.getChildAt(0).performClick(),
                () -> edit.mountGroup.getChildAt(0).performClick(),
                () -> edit.payGroup.getChildAt(0).performClick()));
    }

    private static DispatchEditActivity openEdit(Activity home, SendFragment tab) {
        // Waits until the profile check has enabled send before clicking it.
        waitFor("the send check", () -> tab.send.isEnabled());
        tab.send.performClick();
        return start(nextStarted(home));
    }

    private static void postThroughForm(Activity home, SendFragment tab, String commodity, int photos) {
        DispatchEditActivity edit = openEdit(home, tab);
        type(edit, R.id.commodity, commodity);
        for (Runnable step : formSteps(edit)) step.run();
        // Photos are added after the form steps; the pull then waits until the new dispatch heads
        // the current list.
        for (int i = 0; i < photos; i++) uploadPhoto(edit);
        save(edit);
        pull(tab.lvDispatchsCurrent);
        waitFor("the posted dispatch", () -> !tab.mDispatchsCurrent.isEmpty() && tab.mDispatchsCurrent.get(0).getCommodity().equals(commodity));
    }

    private static void save(DispatchEditActivity edit) {
        edit.onSaveClick(edit.save);
        // Save is disabled while the request runs, then the success toast shows and the screen
        // finishes.
        assertFalse(edit.save.isEnabled());
        toast("保存成功");
        assertTrue(edit.isFinishing());
    }

    /** Opens the detail that the home screen started, and its edit screen. */
    private static DispatchEditActivity editFromDetail(Activity home) {
        DispatchInfoActivity info = start(nextStarted(home));
        // The edit button is only clicked once the detail has loaded a commodity.
        waitFor("the detail", () -> info.commodity.getText().length() > 0);
        info.edit.performClick();
        return start(nextStarted(info));
    }

    private static void pickCargo(DispatchEditActivity edit, String type, String length) {
        edit.cargoType.performClick();
        Intent request = nextStarted(edit);
        CargoTypeActivity screen = start(request);
        ViewGroup types = screen.findViewById(R.id.cargoTypeGroup), lengths = screen.findViewById(R.id.cargoLongGroup);
        // The type and length lists fill in after the screen starts, so the picks wait for both; a
        // null argument leaves that group untouched.
        waitFor("the cargo lists", () -> types.getChildCount() > 0 && lengths.getChildCount() > 0);
        if (type != null) click(types, type);
        if (length != null) click(lengths, length);
        screen.onSaveClick(null);
        answer(edit, request, screen);
    }

    private static void pickDate(DispatchEditActivity edit) {
        edit.mountDate.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void markMap(DispatchEditActivity edit, Button mark) {
        mark.performClick();
        Intent request = nextStarted(edit);
        MapLocateActivity map = start(request);
        ShadowLooper.idleMainLooper();
        // Confirms at the map's starting point without moving it, which is enough to make the mark
        // count as set.
        map.confirm.performClick();
        answer(edit, request, map);
    }

    /** Takes a photo through the picture screen and waits for its upload. */
    private static void uploadPhoto(DispatchEditActivity edit) {
        edit.onUploadClick(null);
        Intent request = nextStarted(edit);
        SelectPicPopupWindow pick = start(request);
        pick.onTakePhotoClick(null);
        Intent camera = nextStarted(pick);
        // The camera result is faked with a 64 by 48 bitmap in the "data" extra; the picture
        // screen's result then goes back to the form, whose upload must toast success.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        answer(edit, request, pick);
        toast("文件上传成功");
    }

    /** A quick horizontal fling by dx pixels. */
    private static void swipe(View view, float dx) {
        // With dx 300 the moves go to x 475, 550, 625 and 700 at 10 ms steps, and the finger lifts
        // at 700 after 50 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 400 + dx * i / 4, 400, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400 + dx, 400, 0));
        ShadowLooper.idleMainLooper();
    }

    private static SendFragment sendTab(Activity home) {
        // A one-element array holds the result because the lambda can only assign to an
        // effectively final variable; a SendFragment that is not yet resumed is skipped.
        SendFragment[] tab = new SendFragment[1];
        waitFor("the 发货 tab", () -> {
            for (Fragment f : ((MainOwnerActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof SendFragment && f.isResumed()) tab[0] = (SendFragment) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Posts a dispatch as the owner would, marked on the map; returns its id. */
    private static String post(String owner, String commodity, String favorite) {
        // The favorite flag decides whether the dispatch shows in the favorites tab; the new id is
        // read from the "id" of the response, and the fixed mountDate is what the edit screen
        // shows when it reopens the dispatch.
        return api(owner, "dispatch/post", "commodity", commodity, "province1", "湖北省", "city1", "武汉市", "district1", "武昌区",
                "province2", "广东省", "city2", "广州市", "district2", "越秀区", "mountDate", "2026-01-02", "mountTime", "上午",
                "transportType", "整车", "mountType", "一装一卸", "payType", "到付", "cargoTypeIds", "2", "cargoTypeNames", "高栏",
                "cargoLongIds", "1", "cargoLongNames", "4.2米", "favorite", favorite, "latitude1", "30.5446", "longitude1", "114.3022",
                "latitude2", "23.1291", "longitude2", "113.2644").getAsJsonObject().get("id").getAsString();
    }
}
