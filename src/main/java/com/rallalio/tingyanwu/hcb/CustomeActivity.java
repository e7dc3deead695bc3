/*
 * Runs one chat thread between customer service and either a driver or a cargo owner, with the
 * mode taken from the "flag" intent extra: "driver", "owner" or "custome" (the service agent).
 * onCreate wires three presenters to the anonymous view callbacks below. It loads the other
 * party's profile and builds a ChatKit adapter whose sender id is the local user's id, prefixed
 * "d", "o" or "c". While the screen is resumed, a two-second poll asks for messages after
 * lastCustomeId, and onSuccessList appends only newer ones. Typed text goes straight to
 * postCustome, while a picked image is resized and uploaded first, and onUpload then posts a
 * message carrying the uploaded file name.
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

import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.Author;
import com.rallalio.tingyanwu.hcb.vo.Custome;
import com.rallalio.tingyanwu.hcb.vo.CustomeItem;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.Driver;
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

import presenter.CustomePresenter;
import presenter.DownloadPresenter;
import presenter.MemberPresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import view.ICustomeView;
import view.IDownloadView;
import view.IMemberView;

public class CustomeActivity extends BaseActivity {
    private MemberPresenter mMemberPresenter = null;
    private CustomePresenter mCustomePresenter = null;
    /**
     * Authors for the local user in each mode, attached to outgoing messages in onSubmit; driver
     * and owner get their name, avatar and prefixed id only once the member callbacks arrive.
     */
    private Author driver = new Author();
    private Author owner = new Author();
    private Author manager = new Author();
    private String driverId, ownerId;
    /**
     * Mode selector read from the intent; it must be present and be one of "driver", "owner" or
     * "custome", because it is dereferenced with equals and the adapter is only created for those
     * three values.
     */
    private String flag;
    /**
     * Fixed service-agent id sent with every request and used for the "c" sender id, so "custome"
     * mode always acts as agent "c1".
     */
    private String customeId = "1";
    /**
     * Number dialed by onCallClick: the counterpart's mobile in "custome" mode, a fixed service
     * number otherwise.
     */
    private String mobile;
    /**
     * Highest numeric message id already shown; it starts at 0 so the first poll shows every
     * returned message, and it is passed back to the server on each poll.
     */
    private Integer lastCustomeId = 0;
    private MessagesListAdapter<Custome> adapter;
    @BindView(R.id.messagesList)
    public MessagesList customesList;
    @BindView(R.id.input)
    public MessageInput mInput;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.detail)
    public Button detail;
    Subscription refreshSubscription = null;
    private DownloadPresenter mDownloadPresenter = null;
    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(long progress, long total) {

        }

        @Override
        public void onDownload(String name) {

        }

        // Called after the image upload finishes; builds the same parameter map as onSubmit but
        // with empty content and the server-side file name as imageUrl, so the image message is
        // created only after its file exists.
        @Override
        public void onUpload(UploadResult result) {
            Log.e(getTag(), "图片上传成功");
            Map<String, String> parameters = new HashMap<>();
            parameters.put("flag", flag);
            parameters.put("content", "");
            // Ids are left out rather than sent as null when the intent carried none.
            if (driverId != null) {
                parameters.put("driverId", driverId);
            }
            if (ownerId != null) {
                parameters.put("ownerId", ownerId);
            }
            parameters.put("customeId", customeId);
            parameters.put("imageUrl", result.getName());
            mCustomePresenter.postCustome(parameters);
        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onError(String e) {

        }

        @Override
        public void onComplete() {

        }
    };
    private IMemberView mMemberView = new IMemberView() {

        @Override
        public void onError(String e) {
            Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(List<Owner> result) {

        }

        @Override
        public void onSuccessOwner(Owner result) {
            owner.setName(result.getName());
            owner.setAvatar(CrashApplication.downloadPrefix + result.getHeadimgurl());
            // The "o" prefix matches the adapter sender id in owner mode, so this author's
            // messages render as outgoing.
            owner.setId("o" + ownerId);
            // Only the agent's screen shows the counterpart in the title; the other modes keep the
            // fixed title and number set in onCreate.
            if (flag.equals("custome")) {
                title.setText("货主：" + result.getName() + " " + result.getProvince() + result.getCity());
                mobile = result.getMobile();
            }
        }

        @Override
        public void onSuccessDriver(Driver result) {
            driver.setName(result.getName());
            driver.setAvatar(CrashApplication.downloadPrefix + result.getHeadimgurl());
            driver.setId("d" + driverId);
            if (flag.equals("custome")) {
                title.setText("司机：" + result.getName() + " " + result.getProvince() + result.getCity());
                mobile = result.getMobile();
            }
        }

        @Override
        public void onSuccess(PostResult result) {

        }

        @Override
        public void onSuccessUnregister(PostResult result) {

        }

        @Override
        public void onCheckContact(List<Driver> drivers) {

        }
    };
    private ICustomeView mCustomeView = new ICustomeView() {
        @Override
        public void onSuccessDialogs(List<DialogItem> result) {

        }

        @Override
        public void onAdd(PostResult result) {

        }

        @Override
        public void onSuccessList(List<CustomeItem> result) {
            List<Custome> customes = new ArrayList<>();
            for (CustomeItem customeItem : result) {
                // Ids must be numeric strings, or parseInt throws. Because lastCustomeId advances
                // inside the loop, items must come in ascending order: with lastCustomeId 12 and
                // ids 11, 13, 14, only 13 and 14 are added and it ends at 14, but a 13 arriving
                // after 14 would be skipped.
                if (Integer.parseInt(customeItem.getId()) > lastCustomeId) {
                    Custome custome = new Custome();
                    custome.setText(customeItem.getContent());
                    custome.setId(customeItem.getId());
                    // A null or empty image name leaves the message text-only; otherwise the
                    // relative name gets the download prefix.
                    if (customeItem.getImageUrl() != null && !customeItem.getImageUrl().equals("")) {
                        custome.setImageUrl(CrashApplication.downloadPrefix + customeItem.getImageUrl());
                    }
                    custome.setCreatedAt(Helper.getDate(customeItem.getCreatedAt_s()));
                    Author author = new Author();
                    // The author id prefix ("d", "o", "c") must match the adapter's sender id for
                    // the local user's messages to appear as outgoing; an unknown flag leaves the
                    // message with no author.
                    if ("driver".equals(customeItem.getFlag())) {
                        author.setName(customeItem.getDriver_name());
                        author.setAvatar(CrashApplication.downloadPrefix + customeItem.getDriver_headimgurl());
                        author.setId("d" + customeItem.getDriver_id());
                        custome.setAuthor(author);
                    }
                    if ("owner".equals(customeItem.getFlag())) {
                        author.setName(customeItem.getOwner_name());
                        author.setAvatar(CrashApplication.downloadPrefix + customeItem.getOwner_headimgurl());
                        author.setId("o" + customeItem.getOwner_id());
                        custome.setAuthor(author);
                    }
                    if ("custome".equals(customeItem.getFlag())) {
                        author.setName("客服" + customeItem.getCustomeId());
                        author.setAvatar(CrashApplication.downloadPrefix + "logo.png");
                        author.setId("c" + customeItem.getCustomeId());
                        custome.setAuthor(author);
                    }
                    customes.add(custome);
                    // Adds the message at the adapter's newest end and scrolls to it, so each poll
                    // shows only what came after lastCustomeId.
                    adapter.addToStart(custome, true);
                    lastCustomeId = Integer.parseInt(custome.getId());
                }
            }
        }

        @Override
        public void onSuccessGetLast(List<CustomeItem> result) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult result) {

        }

        @Override
        public void onError(String e) {
            Log.e("custome", e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome);
        ButterKnife.bind(this);
        // Author used for messages typed in "custome" mode.
        manager.setName("客服01");
        manager.setId("0");
        manager.setAvatar(CrashApplication.downloadPrefix + "logo");
        // Each presenter is constructed, started with onCreate and given its view callback before
        // any request below, so results have somewhere to land.
        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        mCustomePresenter = new CustomePresenter(this);
        mCustomePresenter.onCreate();
        mCustomePresenter.attachView(mCustomeView);
        mDownloadPresenter = new DownloadPresenter(this);
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);
        ownerId = getIntent().getStringExtra("ownerId");
        driverId = getIntent().getStringExtra("driverId");
        flag = getIntent().getStringExtra("flag");
        // Only the agent sees the detail button; drivers and owners instead get a fixed service
        // title and number.
        if (flag.equals("custome")) {
            detail.setVisibility(View.VISIBLE);
        } else {
            mobile = "13800000000";
            title.setText("示例物流客服01");
        }
        // "0" is treated like a missing id, so no profile is fetched for it.
        if (driverId != null && !driverId.equals("0")) {
            mMemberPresenter.getDriver(driverId);
        }
        if (ownerId != null && !ownerId.equals("0")) {
            mMemberPresenter.getOwner(ownerId);
        }
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Picasso.with(CustomeActivity.this).load(url).into(imageView);
            }
        };
        // Exactly one of these branches must run, or adapter stays null and the formatter call
        // below fails; the sender id uses the same prefixes as the authors built in the callbacks.
        if (flag.equals("driver")) {
            adapter = new MessagesListAdapter<>("d" + driverId, imageLoader);
        }
        if (flag.equals("owner")) {
            adapter = new MessagesListAdapter<>("o" + ownerId, imageLoader);
        }
        if (flag.equals("custome")) {
            adapter = new MessagesListAdapter<>("c" + customeId, imageLoader);
        }
        // Date headers show the time for today, "昨天" (yesterday) for yesterday, and day-month-year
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
        // Tapping a message searches its text first with Helper.getMobile, then with
        // Helper.getPhone; an empty result from both means nothing to dial, and ACTION_DIAL only
        // opens the dialer with the number filled in.
        adapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<Custome>() {
            @Override
            public void onMessageClick(Custome custome) {
                Log.e("chat", custome.getText());
                String text = custome.getText();
                String mobile = Helper.getMobile(text);
                if (mobile.equals("")) {
                    mobile = Helper.getPhone(text);
                }
                if (!mobile.equals("")) {
                    Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(myIntentDial);
                }
            }
        });
        customesList.setAdapter(adapter);
        new Custome();
        // The typed text is only posted here; it shows in the list once the next poll returns it
        // with its server id, and returning true lets ChatKit clear the input.
        mInput.setInputListener(new MessageInput.InputListener() {
            @Override
            public boolean onSubmit(CharSequence input) {
                Custome custome = new Custome();
                custome.setText(input.toString());
                custome.setCreatedAt(new Date());
                custome.setId("" + Math.random());
                if (flag.equals("driver")) {
                    custome.setAuthor(driver);
                }
                if (flag.equals("owner")) {
                    custome.setAuthor(owner);
                }
                if (flag.equals("custome")) {
                    custome.setAuthor(manager);
                }
                Map<String, String> parameters = new HashMap<>();
                parameters.put("flag", flag);
                parameters.put("content", input.toString());
                parameters.put("customeId", customeId);
                if (driverId != null) {
                    parameters.put("driverId", driverId);
                }
                if (ownerId != null) {
                    parameters.put("ownerId", ownerId);
                }
                mCustomePresenter.postCustome(parameters);
                return true;
            }
        });
        // Opens the picture picker with request code 1; onActivityResult checks the result code
        // the picker returns, not this request code.
        mInput.setAttachmentsListener(new MessageInput.AttachmentsListener() {
            @Override
            public void onAddAttachments() {
                Intent intent = new Intent(mContext, SelectPicPopupWindow.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emits at once and then every two seconds, so polling starts on resume. Each tick asks
        // only for messages after lastCustomeId, which onSuccessList keeps advancing.
        refreshSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mCustomePresenter.getCustomes(driverId, ownerId, customeId, lastCustomeId, flag, 1);
                    }
                });
    }

    @Override
    protected void onPause() {
        Log.e("chat", "onPause");
        super.onPause();
        // A new subscription is made on every resume, so it has to be stopped on pause to keep
        // polling from running in the background or doubling up.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("chat", "onDestroy");
        super.onDestroy();
        // Repeats the pause cleanup in case the activity is destroyed while a subscription is
        // still active.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    public void onCallClick(View v) {
        Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(myIntentDial);
    }

    /**
     * Opens the driver's profile, passing driverId as the "id" extra.
     */
    public void onDetailClick(View v) {
        Intent intent = new Intent(mContext, DriverInfoActivity.class);
        intent.putExtra("id", driverId);
        startActivity(intent);
    }

    private Bitmap selectedBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the result code the picker returns when it has delivered an image.
        if (resultCode == 1) {
            selectedBitmap = null;
            if (data != null) {
                if (data.getData() != null) {
                    String picturePath = data.getData().getPath();
                }
                // A content Uri (gallery) is decoded through MediaStore; without one, the camera's
                // "data" extra thumbnail is used instead, and a decode failure is only logged,
                // leaving selectedBitmap null.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    try {
                        Bitmap bitMap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        if (bitMap != null) {
                            selectedBitmap = bitMap;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle extras = data.getExtras();
                    Bitmap photo = null;
                    if (extras != null) {
                        photo = (Bitmap) extras.getParcelable("data");
                        if (photo != null) {
                            selectedBitmap = photo;
                        }
                    }
                }
            }
            // selectedBitmap is cleared above, so a result without a new image is refused rather
            // than reusing the last image picked on this screen.
            if (selectedBitmap == null) {
                Toast.makeText(mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
            } else {
                // Saves the picked bitmap under a random name, reloads it as a thumbnail within
                // 1024 by 768, and saves that under a second random name. It then uploads the
                // second file as multipart parts with the member id, the type "chat" and the file
                // name.
                String id = CrashApplication.memberId;
                String oldFileName = UUID.randomUUID().toString().replaceAll("-", "") + "a.jpg";
                String path = ImageUtil.saveBmp(selectedBitmap, oldFileName);
                Bitmap bitmap = ImageUtil.getImageThumbnail(path, 1024, 768, false);
                String picPath = ImageUtil.saveBmp(bitmap, UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg");
                File file = new File(picPath);
                RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);  //fileType:multipart/form-data
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
                RequestBody memberId = RequestBody.create(MediaType.parse("multipart/form-data"), id);
                RequestBody type_chat = RequestBody.create(MediaType.parse("multipart/form-data"), "chat");
                RequestBody fileNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
                // The upload result arrives in mDownloadView.onUpload, which creates the chat
                // message.
                mDownloadPresenter.upload(memberId, type_chat, fileNameBody, reqFile);
            }
        }
    }

    public void onBackClick(View v) {
        finish();
    }
}
