/*
 * Drives the app's chat screens end to end under Robolectric, with the owner and driver accounts
 * from AppTest talking to each other and the backend queried through api(). Most tests log one
 * side in and catch the intent each screen starts. They build that intent with open(), then poll
 * the UI through waitFor until the server round trips show up. Every activity built by open() is
 * recorded in opened, so the @After hook can end its lifecycle. Helpers type messages through the
 * input row, read the newest message at adapter position 0, and answer the camera for picture
 * messages.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32 to 36: chat list, chat, customer service, image preview, article detail. */
public class ChatTest extends AppTest {
    /**
     * Controllers of the activities built by open(), in build order; activities created any other
     * way are not listed and are not ended by stopPolling.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stopPolling() {
        // After every test, takes each recorded activity through pause, stop and destroy, so none
        // stays resumed into the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void chatListShowsDialogsOpensOneAndDeletesByLongPress() {
        // The driver opens a chat and sends the description first, so the owner's list has a
        // dialog with that driver to show.
        driverWrites("货物：钢材,出发地：北京市北京市");
        Activity home = login(OWNER, PASSWORD);
        home.findViewById(R.id.chatList).performClick();
        RecyclerView rows = open(nextStarted(home)).findViewById(R.id.dialogsList);
        View row = row(rows, "李司机");
        assertEquals("货物：钢材,出发地：北京市北京市", text(row, R.id.dialogLastMessage));
        // The date cell must be a bare hours:minutes value, such as 09:41, for a message sent
        // moments ago.
        assertTrue(text(row, R.id.dialogDate).matches("\\d\\d:\\d\\d"));
        // The owner has not opened the driver's message yet, so the unread bubble must hold a
        // positive count.
        assertTrue(Integer.parseInt(text(row, R.id.dialogUnreadBubble)) > 0);
        shown("the driver's avatar", row.findViewById(R.id.dialogAvatar));

        row.performClick();
        // The row lives in the dialog list activity, so the chat intent is read from that activity
        // through the row's context, not from home.
        Intent chat = nextStarted((Activity) rows.getContext());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("owner", chat.getStringExtra("flag"));
        assertEquals(id(OWNER), chat.getStringExtra("ownerId"));
        assertEquals(id(DRIVER), chat.getStringExtra("driverId"));

        // A long press asks for confirmation first; the item count drops by one locally at once,
        // while the server side is checked by polling afterwards.
        row.performLongClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除会话？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        int before = rows.getAdapter().getItemCount();
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals(before - 1, rows.getAdapter().getItemCount());
        // Polls the owner's dialog list, passing null as the account, until no entry's JSON text
        // carries the driver's id after "driver_id":.
        waitFor("the dialog deleted on the server",
                () -> !api(null, "dialog/list", "flag", "owner", "page", "1", "ownerId", id(OWNER)).toString()
                        .contains("\"driver_id\":" + id(DRIVER)));
    }

    @Test
    public void chatPollsSendsTextAndPictureDialsAndOpensTheDriver() {
        // The owner posts a Beijing to Shanghai dispatch straight through the API; the driver's
        // detail screen loads it by the returned id.
        String dispatch = api(OWNER, "dispatch/post", "commodity", "水泥", "province1", "北京市", "city1", "北京市",
                "province2", "上海市", "city2", "上海市", "mountDate", "2030-01-02").getAsJsonObject().get("id").getAsString();
        DispatchInfoActivity info = (DispatchInfoActivity) open(new Intent(login(DRIVER, PASSWORD), DispatchInfoActivity.class)
                .putExtra("dispatchId", dispatch));
        // Waiting for the owner's name means the detail request has returned before the chat
        // button is pressed.
        waitFor("the owner", () -> info.name.getText().toString().equals("张货主"));
        info.chat.performClick();
        Activity driverChat = open(nextStarted(info));
        RecyclerView driverMessages = driverChat.findViewById(R.id.messagesList);
        // The driver's chat opens with the dispatch description as its first message, starting
        // with the cargo label.
        waitFor("the dispatch's description", () -> newest(driverMessages).stream().anyMatch(t -> t.startsWith("货物：水泥")));
        // The message holds a phone number, so tapping it later can be checked to dial that
        // number.
        say(driverChat, "明天装车，电话13900000002");

        Activity home = login(OWNER, PASSWORD);
        home.findViewById(R.id.chatList).performClick();
        RecyclerView rows = open(nextStarted(home)).findViewById(R.id.dialogsList);
        row(rows, "李司机").performClick();
        ChatActivity chat = (ChatActivity) open(nextStarted((Activity) rows.getContext()));
        // The owner's header names the driver and the driver's city, and on the owner's side the
        // detail button is visible.
        waitFor("the driver's header", () -> text(chat, R.id.title).equals("司机：李司机 北京市北京市"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.detail).getVisibility());
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        waitFor("the driver's message", () -> newest(messages).contains("明天装车，电话13900000002"));
        // Item count once the driver's message is shown; the later counts are measured against it.
        int shown = messages.getAdapter().getItemCount();
        say(chat, "好的，几点？");
        waitFor("my message", () -> newest(messages).contains("好的，几点？"));
        waitFor("the reply in the driver's chat from the dispatch", () -> newest(driverMessages).contains("好的，几点？"));
        // Lets 2.5 s of wall time pass so the screen can poll again; the count must then be
        // exactly one more, so a repolled message is not added twice.
        pause(2500);
        assertEquals("each message shown once though polled again", shown + 1, messages.getAdapter().getItemCount());

        // Sends a blank 640 by 480 bitmap as a camera photo; after the upload, the list holds two
        // more items than at the driver's message.
        sendPicture(chat, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        waitFor("my picture", () -> messages.getAdapter().getItemCount() == shown + 2);
        // Position 0 is the newest message, the picture; tapping it opens the preview with a URL
        // under the app's download prefix, and fetching that URL must return bytes.
        message(messages, 0).performClick();
        Intent preview = nextStarted(chat);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("imgUrl").startsWith(CrashApplication.downloadPrefix));
        assertTrue(fetch(preview.getStringExtra("imgUrl")).length > 0);

        // Position 2 counts back past the picture and the owner's reply to the driver's message,
        // whose digits become the dial target.
        message(messages, 2).performClick();
        assertEquals("tel:13900000002", nextStarted(chat).getData().toString());
        // The call button dials the driver's account name, which is a phone number here.
        chat.onCallClick(null);
        assertEquals("tel:" + DRIVER, nextStarted(chat).getDataString());
        chat.findViewById(R.id.detail).performClick();
        Intent driver = nextStarted(chat);
        assertEquals(DriverInfoActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(id(DRIVER), driver.getStringExtra("id"));
    }

    @Test
    public void customerServiceChatsWithAMemberAndDeletesTheDialog() {
        Activity home = login(OWNER, PASSWORD);
        // The member's service button opens a chat whose title is the service account's name.
        home.findViewById(R.id.custome).performClick();
        Activity member = open(nextStarted(home));
        assertEquals("示例物流客服01", text(member, R.id.title));
        say(member, "我要开发票");
        RecyclerView mine = member.findViewById(R.id.messagesList);
        waitFor("my question", () -> newest(mine).contains("我要开发票"));

        // The owner account also serves the customer-service side, and its list button becomes
        // visible asynchronously, so the test waits before clicking it.
        waitFor("the service's list button", () -> home.findViewById(R.id.custome2).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.custome2).performClick();
        RecyclerView rows = open(nextStarted(home)).findViewById(R.id.dialogsList);
        // The service's list shows the member's dialog with the question as its last message.
        View row = row(rows, "张货主");
        assertEquals("我要开发票", text(row, R.id.dialogLastMessage));
        row.performClick();
        Activity service = open(nextStarted((Activity) rows.getContext()));
        waitFor("the member's header", () -> text(service, R.id.title).equals("货主：张货主 北京市北京市"));
        RecyclerView theirs = service.findViewById(R.id.messagesList);
        waitFor("the question", () -> newest(theirs).contains("我要开发票"));
        say(service, "请发来订单号");
        // The answer typed on the service side must reach the member's still-open chat, so both
        // screens show one conversation.
        waitFor("the answer at the member", () -> newest(mine).contains("请发来订单号"));

        row.performLongClick();
        // The count is taken after the long press but before confirming, so the confirm click
        // alone must remove one row.
        int before = rows.getAdapter().getItemCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(before - 1, rows.getAdapter().getItemCount());
        // The service dialog list for customeId 1 is polled until the member's name no longer
        // appears.
        waitFor("the dialog deleted on the server",
                () -> !api(null, "customeDialog/list", "customeId", "1", "page", "1").toString().contains("张货主"));
    }

    @Test
    public void previewShowsTheImageAndClosesOnTap() {
        Activity home = login(OWNER, PASSWORD);
        ImageView head = home.findViewById(R.id.headimg);
        // The tap is made only once a listener is attached; performClick on a view without one
        // starts nothing.
        waitFor("the head image", () -> head.hasOnClickListeners());
        head.performClick();
        Activity preview = open(nextStarted(home));
        ImageView img = preview.findViewById(R.id.img);
        shown("the image", img);
        // Tapping the full image finishes the preview.
        img.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void articleDetailShowsItsHtmlBody() {
        // Everything the article shows comes from extras; the body is HTML with bold text and a
        // link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("title", "冬季长途运输安全提示").putExtra("channel", "行业资讯").putExtra("created", "2024-01-05 09:00:00")
                .putExtra("content", "<p>出车前检查<b>轮胎</b>，详见<a href=\"http://127.0.0.1/a\">说明</a>。</p>");
        Activity article = open(intent);
        assertEquals("冬季长途运输安全提示", text(article, R.id.title));
        assertEquals("行业资讯", text(article, R.id.channel));
        assertEquals("2024-01-05 09:00:00", text(article, R.id.created));
        CharSequence body = ((TextView) article.findViewById(R.id.content)).getText();
        // Rendering drops the tags and leaves plain text; trim removes the line breaks a rendered
        // paragraph adds at its edges.
        assertEquals("出车前检查轮胎，详见说明。", body.toString().trim());
        // The link survives as a URLSpan carrying the original href.
        assertEquals("http://127.0.0.1/a", ((Spanned) body).getSpans(0, body.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void ownerProfileOpensTheViewersOwnChatList() {
        // The driver writes first, so the driver's own list has a dialog with the owner.
        driverWrites("在吗？");
        Activity home = login(DRIVER, PASSWORD);
        Activity profile = open(new Intent(home, OwnerInfoActivity.class).putExtra("ownerId", id(OWNER)));
        ((OwnerInfoActivity) profile).onChatClick(null);
        RecyclerView rows = open(nextStarted(profile)).findViewById(R.id.dialogsList);
        row(rows, "张货主").performClick();
        Activity chat = open(nextStarted((Activity) rows.getContext()));
        waitFor("the owner's header", () -> text(chat, R.id.title).equals("货主：张货主 北京市北京市"));
        // Seen by the driver, the chat hides the detail button, unlike the owner's view, where it
        // is visible.
        assertEquals(View.GONE, chat.findViewById(R.id.detail).getVisibility());
    }

    @Test
    public void noPictureFromTheCameraToastsAndSendsNothing() {
        login(DRIVER, PASSWORD);
        // Opened straight from an intent as the driver, so the chat posts its opening description
        // without going through a dispatch screen.
        ChatActivity chat = (ChatActivity) open(chatIntent("driver", "货物：煤"));
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        waitFor("the opening message", () -> newest(messages).contains("货物：煤"));
        int shown = messages.getAdapter().getItemCount();
        // A camera answer without a data extra must be refused with a toast.
        sendPicture(chat, null);
        assertEquals("你还没有选择图片或拍照，不能上传！", ShadowToast.getTextOfLatestToast());
        // After 1.5 s of wall time the count is unchanged, so nothing was uploaded.
        pause(1500);
        assertEquals(shown, messages.getAdapter().getItemCount());
    }

    /** The driver opens a chat with the owner, as from a dispatch, and waits for the opening message. */
    private void driverWrites(String description) {
        // Built through open(), so this chat is also ended after the test.
        RecyclerView messages = open(chatIntent("driver", description)).findViewById(R.id.messagesList);
        waitFor("the driver's opening message", () -> newest(messages).contains(description));
    }

    /**
     * Builds the chat intent for either side: flag names the viewer's side, and description
     * becomes the opening message.
     */
    private Intent chatIntent(String flag, String description) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("flag", flag)
                .putExtra("ownerId", id(OWNER)).putExtra("driverId", id(DRIVER)).putExtra("description", description);
    }

    /** Takes a photo through SelectPicPopupWindow (the camera answers with the bitmap, or with none) and hands its answer back. */
    private void sendPicture(Activity chat, Bitmap photo) {
        // Child 0 of the input row is the picture button, which starts the picker popup for a
        // result.
        ViewGroup input = chat.findViewById(R.id.input);
        input.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        SelectPicPopupWindow popup = (SelectPicPopupWindow) open(pick.intent);
        // Chooses the camera, which the popup itself starts for a result.
        popup.onTakePhotoClick(null);
        Intent camera = shadowOf(popup).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (photo != null) answer.putExtra("data", photo);
        // The popup must receive the camera's answer first; only then does it finish with a result
        // of its own.
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, answer);
        assertTrue(popup.isFinishing());
        // Forwards the popup's result code and intent to the chat under the original request, as
        // the platform does when the popup closes.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    private static void say(Activity chat, String words) {
        ViewGroup input = chat.findViewById(R.id.input);
        ((EditText) input.getChildAt(1)).setText(words);
        input.getChildAt(2).performClick();
        // The field must be cleared once the message is sent.
        assertEquals("", ((EditText) input.getChildAt(1)).getText().toString());
    }

    /** The texts of the newest message (drawn at the bottom). */
    private static List<String> newest(RecyclerView messages) {
        // Returns an empty list while nothing is loaded, so waitFor conditions calling contains
        // stay false instead of failing.
        return messages.getAdapter().getItemCount() == 0 ? new ArrayList<>() : texts(message(messages, 0));
    }

    private static View message(RecyclerView messages, int position) {
        // A holder exists only for laid-out positions, so the list scrolls there and waits; before
        // that, findViewHolderForAdapterPosition returns null.
        messages.scrollToPosition(position);
        waitFor("message " + position + " laid out", () -> messages.findViewHolderForAdapterPosition(position) != null);
        return messages.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for an image other than the placeholder, the fake clock following real time (the loaders post with delays). */
    private static void shown(String what, View image) {
        waitFor(what, () -> {
            // Each check advances the main looper's clock by 10 ms, so image loads posted with
            // delays get to run while waitFor spins.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Drawable d = ((ImageView) image).getDrawable();
            // A drawable created from the default image resource is still the placeholder and does
            // not count.
            return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.ic_default_image;
        });
    }

    /** Waits for the list row with that name. */
    private static View row(RecyclerView rows, String name) {
        // A one-cell array, because the lambda can only capture effectively final locals.
        View[] found = new View[1];
        waitFor("the dialog with " + name, () -> {
            // Only rows currently laid out are searched; with duplicate names the last match wins.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text(rows.getChildAt(i), R.id.dialogName).equals(name)) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits on the wall clock through waitFor instead of sleeping the thread.
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    private Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Recorded so stopPolling ends it after the test.
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A class name the test cannot load fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
