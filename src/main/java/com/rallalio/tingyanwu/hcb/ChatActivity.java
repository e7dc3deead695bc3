/*
 * Runs a one-to-one chat between a driver and a cargo owner, optionally tied to a dispatch, with
 * the local side chosen by the "flag" extra. onCreate reads the ids from the intent, wires four
 * presenters to anonymous view callbacks, requests the other party's profile and sets up the
 * chatkit adapter and input. Typed text, an optional opening description and uploaded pictures are
 * all sent through MessagePresenter.postMessage with a "reverse" value marking who sent them.
 * Messages reach the list only through polling: while resumed, a one-second poll asks for messages
 * after lastMessageId, and onSuccessList appends only newer ones and advances that id. A picked
 * picture comes back in onActivityResult, is scaled and uploaded, and the upload callback posts it
 * as a message.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.Author;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Message;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import presenter.DispatchPresenter;
import presenter.DownloadPresenter;
import presenter.MemberPresenter;
import presenter.MessagePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import view.IDispatchView;
import view.IDownloadView;
import view.IMemberView;
import view.IMessageView;

public class ChatActivity extends BaseActivity {
    /**
     * Holds the one-second poll started in onResume; it is unsubscribed in onPause and onDestroy
     * so no poll runs while the screen is not in front.
     */
    Subscription pollSubscription = null;
    private DispatchPresenter mDispatchPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private MessagePresenter mMessagePresenter = null;
    private DownloadPresenter mDownloadPresenter = null;//文件下载、上传、删除功能
    /**
     * Phone number of the other party, copied by whichever profile callback ran; onCallClick dials
     * it, so it stays null until a profile has arrived.
     */
    private String mobile;
    /**
     * Bitmap from the latest picture pick, reset at the start of every handled result in
     * onActivityResult.
     */
    private Bitmap selectedBitmap;

    @BindView(R.id.messagesList)
    public MessagesList messagesList;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.detail)
    public Button detail;
    @BindView(R.id.input)
    public MessageInput mInput;
    /**
     * Built in onCreate with the local user's sender id, "d" or "o" plus the id, so chatkit can
     * tell the local user's messages from the other party's.
     */
    private MessagesListAdapter<Message> adapter;
    /**
     * flag=driver or owner
     */
    private String flag;
    /**
     * 司机的id
     */
    private String driverId;
    /**
     * 货主的id
     */
    private String ownerId;

    /**
     * 发车单的id
     */
    private String dispatchId;
    /**
     * Author records filled by onSuccessDriver and onSuccessOwner with ids prefixed "d" and "o",
     * the same form onSuccessList uses for message authors.
     */
    private Author driver = new Author();
    private Author owner = new Author();
    /**
     * Starts at 0, so the first poll accepts every message with a positive id.
     */
    private Integer lastMessageId = 0;//当前消息列表的最后一条消息的id


    /**
     * Of these upload callbacks only onUpload acts, turning a finished upload into a chat message.
     */
    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onStart() {

        }

        @Override
        public void onDownload(String url) {

        }

        @Override
        public void onUpdate(long progress, long total) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onUpload(UploadResult result) {
            Log.e(getTag(), "图片上传成功");
            Map<String, String> params = new HashMap<>();
            // reverse is "false" when the driver sends and "true" when the owner sends;
            // onSuccessList reads it back to choose the author.
            if (flag.equals("driver")) {
                params.put("reverse", "false");
            } else {
                params.put("reverse", "true");
            }
            // A picture message carries empty text; the file name returned by the upload goes in
            // imageUrl and is shown later with CrashApplication.downloadPrefix in front.
            params.put("content", "");
            params.put("driverId", driverId);//设置司机的id
            params.put("ownerId", ownerId);//设置货主的id
            params.put("imageUrl", result.getName());
            // dispatchId is optional, so the key is left out for a chat not tied to a dispatch.
            if (dispatchId != null) {
                params.put("dispatchId", dispatchId);
            }
            mMessagePresenter.postMessage(params);
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * 调度View的接口
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onList(List<Dispatch> list) {


        }

        @Override
        public void onRefresh(PostResult postResult) {

        }

        @Override
        public void onPost(PostResult postResult) {

        }

        @Override
        public void onDelete(PostResult message) {

        }

        @Override
        public void onFavorite(PostResult postResult) {

        }

        @Override
        public void onSendCheck(PostResult postResult) {

        }

        @Override
        public void onConfirmOrder(PostResult postResult) {

        }

        @Override
        public void onCancelOrder(PostResult postResult) {

        }

        @Override
        public void onListNear(List<Dispatch> list) {

        }

        @Override
        public void onGet(Dispatch dispatch) {
            // Asks for the dispatch owner's profile, which arrives in onSuccessOwner and sets the
            // title and the number to dial.
            mMemberPresenter.getOwner(dispatch.getOwner_id());
        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {
        }

        @Override
        public void onGetOrder(DispatchOrder order) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult message) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onError(String error) {
            // Dispatch and member errors are shown as short toasts; message errors reach an empty
            // handler and show nothing.
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };

    private IMemberView mMemberView = new IMemberView() {
        @Override
        public void onSuccessUnregister(PostResult message) {

        }

        @Override
        public void onSuccess(PostResult message) {

        }

        @Override
        public void onSuccess(List<Owner> owners) {

        }

        @Override
        public void onSuccessDriver(Driver driver) {
            // Runs when the local user is the owner: fills the driver Author, shows the driver's
            // name and province plus city in the title, and keeps the mobile for onCallClick.
            ChatActivity.this.driver.setName(driver.getName());
            ChatActivity.this.driver.setAvatar(CrashApplication.downloadPrefix + driver.getHeadimgurl());
            ChatActivity.this.driver.setId("d" + driverId);
            title.setText("司机：" + driver.getName() + " " + driver.getProvince() + driver.getCity());
            mobile = driver.getMobile();
        }

        /**
         * 获得了货主信息
         * @param owner
         */
        @Override
        public void onSuccessOwner(Owner owner) {
            // Mirrors onSuccessDriver for the owner side, using the "o" prefix and the ownerId
            // from the intent.
            ChatActivity.this.owner.setName(owner.getName());
            ChatActivity.this.owner.setAvatar(CrashApplication.downloadPrefix + owner.getHeadimgurl());
            ChatActivity.this.owner.setId("o" + ownerId);
            title.setText("货主：" + owner.getName() + " " + owner.getProvince() + owner.getCity());
            mobile = owner.getMobile();
        }

        @Override
        public void onCheckContact(List<Driver> drivers) {

        }


        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };

    private IMessageView mMessageView = new IMessageView() {
        @Override
        public void onAdd(PostResult message) {

        }

        @Override
        public void onSuccessDialogs(List<DialogItem> list) {

        }

        @Override
        public void onSuccessList(List<MessageItem> messageItems) {
            //直接显示从服务器得到的消息列表
            List<Message> messages = new ArrayList<>();
            // Each item id is parsed as an integer; only ids above lastMessageId are shown, and
            // lastMessageId moves to each one added. Example: with lastMessageId 5 and items 6 and
            // 7, both are added and it ends at 7, so a later poll that returns 7 again adds
            // nothing.
            for (MessageItem messageItem : messageItems) {
                if (Integer.parseInt(messageItem.getId()) > lastMessageId) {//有新的消息
                    Message message = new Message();
                    message.setText(messageItem.getContent());
                    message.setId(messageItem.getId());
                    // A null or empty imageUrl means a text-only message; otherwise the stored
                    // name gets the download prefix.
                    if (messageItem.getImageUrl() != null && !messageItem.getImageUrl().equals("")) {//有图片
                        message.setImageUrl(CrashApplication.downloadPrefix + messageItem.getImageUrl());
                    }
                    message.setCreatedAt(Helper.getDate(messageItem.getCreatedAt_s()));
                    // The author id uses the same "d" or "o" prefix as the adapter's sender id, so
                    // chatkit shows the local user's messages on the local side.
                    Author author = new Author();
                    if ("false".equals(messageItem.getReverse())) {//reverse为false时表示司机发出了这条消息
                        author.setName(messageItem.getDriver_name());
                        author.setAvatar(CrashApplication.downloadPrefix + messageItem.getDriver_headimgurl());
                        author.setId("d" + messageItem.getDriver_id());
                        message.setAuthor(author);
                    } else {
                        author.setName(messageItem.getOwner_name());
                        author.setAvatar(CrashApplication.downloadPrefix + messageItem.getOwner_headimgurl());
                        author.setId("o" + messageItem.getOwner_id());
                        message.setAuthor(author);
                    }
                    messages.add(message);
                    // addToStart puts the newest message at the start of chatkit's reversed list,
                    // the bottom of the screen, and true scrolls to it.
                    adapter.addToStart(message, true);
                    //会话列表中新来的消息
                    lastMessageId = Integer.parseInt(message.getId());
                }
            }

        }

        @Override
        public void onSuccessGetLast(List<MessageItem> messageItem) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult message) {

        }

        @Override
        public void onSuccessMessageCount(PostResult message) {

        }

        @Override
        public void onError(String error) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Each presenter is created, started and given its view before any request is made, so the
        // requests below have a callback to deliver to.
        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);
        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        mMessagePresenter = new MessagePresenter(this);
        mMessagePresenter.onCreate();
        mMessagePresenter.attachView(mMessageView);
        mDownloadPresenter = new DownloadPresenter(this);
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);

        // The flag extra is required, since equals is called on it directly below and a missing
        // extra throws; dispatchId may be null and is then left out of posts.
        flag = getIntent().getStringExtra("flag");
        ownerId = getIntent().getStringExtra("ownerId");
        driverId = getIntent().getStringExtra("driverId");

        dispatchId = getIntent().getStringExtra("dispatchId");

        // An owner is talking to a driver, so the driver's profile is fetched and the detail
        // button is shown; any other flag fetches the owner's profile.
        if (flag.equals("owner")) {
            mMemberPresenter.getDriver(driverId);
            detail.setVisibility(View.VISIBLE);
        } else {
            mMemberPresenter.getOwner(ownerId);
        }



        // Glide loads the images chatkit asks for, avatars and picture messages alike.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Glide.with(ChatActivity.this).load(url).into(imageView);
            }
        };

        // This sender id must match the author ids built in onSuccessList, "d"+driverId or
        // "o"+ownerId, for the local user's messages to show as outgoing.
        if (flag.equals("driver")) {
            adapter = new MessagesListAdapter<Message>("d" + driverId, imageLoader);
        } else {
            adapter = new MessagesListAdapter<Message>("o" + ownerId, imageLoader);
        }
        // Date headers show the time for today, "昨天" for yesterday, and day, month and year
        // otherwise.
        adapter.setDateHeadersFormatter(new DateFormatter.Formatter() {
            @Override
            public String format(Date date) {
                if (DateFormatter.isToday(date)) {
                    return DateFormatter.format(date, DateFormatter.Template.TIME);
                } else if (DateFormatter.isYesterday(date)) {
                    return "昨天";
                } else {
                    return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
                }
            }
        });

        adapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<Message>() {

            @Override
            public void onMessageClick(Message message) {
                Log.e("chat", message.getText());
                //我们从消息中获取手机号码
                String text = message.getText();
                // A mobile number is looked for first and a landline only if none was found; an
                // empty string from Helper means no number.
                String mobile = Helper.getMobile(text);
                if (mobile.equals("")) {
                    mobile = Helper.getPhone(text);
                }
                // Number and picture are handled independently, so a picture message whose text
                // holds a number opens both the dialer and the preview.
                if (!mobile.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }
                if (message.getImageUrl() != null && !message.getImageUrl().equals("")) {
                    Intent intent = new Intent(mContext, PreviewActivity.class);
                    intent.putExtra("imgUrl", message.getImageUrl());
                    startActivity(intent);

                }
            }
        });
        messagesList.setAdapter(adapter);
        new Message();
        mInput.setInputListener(new MessageInput.InputListener() {
            @Override
            public boolean onSubmit(CharSequence input) {
                // The text is only posted here; the list shows it once a later poll returns it
                // with an id above lastMessageId.
                Message msg = new Message();
                msg.setText(input.toString());
                msg.setCreatedAt(new Date());
                msg.setId("" + Math.random());
                if (flag.equals("driver")) {
                    msg.setAuthor(driver);
                } else {
                    msg.setAuthor(owner);
                }
                Map<String, String> params = new HashMap<>();
                if (flag.equals("driver")) {
                    params.put("reverse", "false");
                } else {
                    params.put("reverse", "true");
                }
                params.put("content", input.toString());
                params.put("driverId", driverId);//设置司机的id
                params.put("ownerId", ownerId);//设置货主的id
                if (dispatchId != null) {
                    params.put("dispatchId", dispatchId);
                }
                mMessagePresenter.postMessage(params);
                return true;
            }
        });

        mInput.setAttachmentsListener(new MessageInput.AttachmentsListener() {
            @Override
            public void onAddAttachments() {
                // The picker is started with request code 1, and its result comes back in
                // onActivityResult.
                Intent intent = new Intent(mContext, SelectPicPopupWindow.class);
                startActivityForResult(intent, 1);
            }
        });

        //司机发起对话时，先把传入的描述作为一条消息发出
        if (flag.equals("driver") && savedInstanceState == null && getIntent().getStringExtra("description") != null) {
            // Runs only when savedInstanceState is null, so a recreated activity, for example
            // after rotation, does not send the description a second time.
            Map<String, String> params = new HashMap<>();
            params.put("reverse", "false");
            params.put("content", getIntent().getStringExtra("description"));
            params.put("driverId", driverId);//设置司机的id
            params.put("ownerId", ownerId);//设置货主的id
            if (dispatchId != null) {
                params.put("dispatchId", dispatchId);
            }
            mMessagePresenter.postMessage(params);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // interval(0, 1, SECONDS) fires at once and then every second on RxJava's computation
        // scheduler; each tick asks for messages after the current lastMessageId, passing flag and
        // a final argument of 1.
        pollSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        mMessagePresenter.getMessages(dispatchId, driverId,
                                ownerId, lastMessageId, flag, 1);
                    }
                });
    }

    @Override
    protected void onPause() {
        Log.e("chat", "onPause");
        super.onPause();
        // onResume makes a new subscription each time, so stopping this one here keeps a single
        // poll alive at most.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("chat", "onDestroy");
        super.onDestroy();
        // The isUnsubscribed check makes this a no-op when onPause has already stopped the poll.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }

    public void onCallClick(View view) {
        // Opens the dialer, not a call, with the number kept from the other party's profile.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    public void onDetailClick(View view) {
        // Opens the driver's info; the button is made visible only when flag is "owner".
        Intent intent = new Intent(mContext, DriverInfoActivity.class);
        intent.putExtra("id", driverId);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code is accepted; only result code 1 starts the handling.
        if (resultCode == 1) {
            this.selectedBitmap = null;
            if (data != null) {
                if (data.getData() != null) {
                    data.getData().getPath();
                }
                // 从相册中选择图片/照相
                Uri uri = data.getData();
                // A gallery pick returns a Uri that MediaStore decodes; a failure is printed and
                // leaves selectedBitmap null, which the check below then refuses.
                if (uri != null) {
                    try {
                        Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (photo != null) {
                            this.selectedBitmap = photo;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有Uri时，从extras中取出返回的图片
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            this.selectedBitmap = photo;
                        }
                    }
                }
            }
            // selectedBitmap is cleared above, so a pick that gave no bitmap is refused here
            // rather than sending an earlier picture again.
            if (this.selectedBitmap == null) {
                Toast.makeText(mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
            } else {
                // The member id from CrashApplication is sent as the description part of the
                // upload.
                String memberId = CrashApplication.memberId;

                // Each saved file is named from a UUID with its dashes removed plus "a" or "b",
                // and the scaled copy, made from the first file, is the one uploaded.
                String originalPath = ImageUtil.saveBmp(selectedBitmap, UUID.randomUUID().toString().replaceAll("-", "") + "a.jpg");//缩放之前的图片保存到本地
                Bitmap thumbnail = ImageUtil.getImageThumbnail(originalPath, 1024, 768, false);
                String path = ImageUtil.saveBmp(thumbnail, UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg");//缩放之后的图片保存到本地
                File f = new File(path);
                RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                MultipartBody.Part.createFormData("file", f.getName(), image);
                RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
                RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "chat");
                RequestBody fileName = RequestBody.create(MediaType.parse("multipart/form-data"), f.getName());
                // The parts are the member id, the type "chat", the file name and the file body;
                // success lands in mDownloadView.onUpload, which posts the picture message.
                mDownloadPresenter.upload(description, type, fileName, image);
            }


        }

    }

    public void onBackClick(View view) {
        // Closes the chat; onPause then stops the poll.
        finish();
    }
}
