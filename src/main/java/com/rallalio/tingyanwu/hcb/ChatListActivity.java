/*
 * Lists chat conversations between owners and drivers in a ChatKit DialogsList and lets the user
 * open or delete one. onCreate builds three presenters, attaches an anonymous callback object to
 * each, binds the views and sets up the adapter. onResume then asks the message presenter for the
 * dialogs of driverId and ownerId, and onSuccessDialogs turns each returned DialogItem into a
 * DefaultDialog row. The flag extra from the launching Intent decides whose name and photo title
 * each row, and it is passed on both to ChatActivity and to deletion.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.Author;
import com.rallalio.tingyanwu.hcb.vo.DefaultDialog;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Message;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import presenter.DispatchPresenter;
import presenter.MemberPresenter;
import presenter.MessagePresenter;

import view.IDispatchView;
import view.IMemberView;
import view.IMessageView;

public class ChatListActivity extends BaseActivity {
    @BindView(R.id.dialogsList)
    public  DialogsList dialogsList;
    /**
     * It is null until onCreate creates it, which happens before onResume first requests dialogs.
     */
    private DialogsListAdapter<DefaultDialog> adapter;
    private String ownerId;
    private String driverId;
    /**
     * Role string from the Intent; the value "driver" makes each row show the owner's name and
     * photo, and any other value shows the driver's.
     */
    private String flag;
    private DispatchPresenter mDispatchPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private MessagePresenter mMessagePresenter = null;
    /**
     * Filled by onSuccessDriver and onSuccessOwner; the row-building code uses its own local
     * Authors instead.
     */
    private Author driver = new Author();
    private Author owner = new Author();

    /**
     * Only onError and onGet act here; the other callbacks are empty.
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPost(PostResult postResult) {

        }

        @Override
        public void onList(List<Dispatch> listDispatch) {

        }

        @Override
        public void onListNear(List<Dispatch> listDispatchNear) {

        }

        @Override
        public void onRefresh(PostResult postResult) {

        }

        @Override
        public void onDepositGet(Deposit depositGet) {

        }

        @Override
        public void onGet(Dispatch dispatch) {
            // Chains a dispatch lookup into an owner lookup, whose answer arrives in
            // mMemberView.onSuccessOwner.
            mMemberPresenter.getOwner(dispatch.getOwner_id());
        }

        @Override
        public void onFavorite(PostResult postResult) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult postResult) {

        }

        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {

        }

        @Override
        public void onConfirmOrder(PostResult postResult) {

        }

        @Override
        public void onCancelOrder(PostResult postResult) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> listDispatchOrder) {

        }

        @Override
        public void onSendCheck(PostResult postResult) {

        }

        @Override
        public void onDelete(PostResult postResult) {

        }
    };

    private IMemberView mMemberView = new IMemberView() {
        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(PostResult postResult) {

        }

        @Override
        public void onSuccessDriver(Driver driver) {
            // The parameter shadows the field, so the field is reached through
            // ChatListActivity.this; the id comes from the Intent extra, not from the returned
            // Driver.
            ChatListActivity.this.driver.setName(driver.getName());
            // The head image path from the server is appended to CrashApplication.downloadPrefix
            // to form the avatar URL.
            ChatListActivity.this.driver.setAvatar(CrashApplication.downloadPrefix+driver.getHeadimgurl());
            ChatListActivity.this.driver.setId(ChatListActivity.this.driverId);
        }

        @Override
        public void onSuccessUnregister(PostResult postResult) {

        }

        @Override
        public void onSuccessOwner(Owner owner) {
            ChatListActivity.this.owner.setName(owner.getName());
            ChatListActivity.this.owner.setAvatar(CrashApplication.downloadPrefix+owner.getHeadimgurl());
            ChatListActivity.this.owner.setId(ChatListActivity.this.ownerId);
        }

        @Override
        public void onSuccess(List<Owner> listOwner) {

        }

        @Override
        public void onCheckContact(List<Driver> listDriver) {

        }
    };

    private IMessageView mMessageView = new IMessageView() {
        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdd(PostResult postResult) {

        }

        @Override
        public void onSuccessList(List<MessageItem> listMessage) {

        }

        @Override
        public void onSuccessDialogs(List<DialogItem> listDialog) {
            // Clearing first makes each response replace the list, so the reload on every onResume
            // does not stack duplicate rows.
            adapter.clear();
            for (DialogItem item: listDialog) {
                DefaultDialog dialog = new DefaultDialog();
                dialog.setId(item.getId());
                dialog.setUnreadCount(item.getUnreadCount());

                Message lastMessage = new Message();
                lastMessage.setText(item.getContent());
                lastMessage.setId(item.getId());
                // Provisional time, overwritten below by the parsed server time.
                lastMessage.setCreatedAt(new Date());
                Author driver = new Author();
                driver.setName(item.getDriver_name());
                driver.setAvatar(CrashApplication.downloadPrefix+item.getDriver_headimgurl());
                // Concatenating with an empty string converts the id to the String form that
                // Author ids use.
                driver.setId(""+item.getDriver_id());
                Author owner = new Author();
                owner.setName(item.getOwner_name());
                owner.setAvatar(CrashApplication.downloadPrefix+item.getOwner_headimgurl());
                owner.setId(""+item.getOwner_id());
                // The reverse field picks who wrote the last message: the string "false" credits
                // the driver, and any other value credits the owner.
                if (item.getReverse().equals("false")) {
                    lastMessage.setAuthor(driver);
                } else {
                    lastMessage.setAuthor(owner);
                }
                // Helper.getDate parses the server's createdAt_s text; this is the time that the
                // date formatter set in onCreate displays.
                lastMessage.setCreatedAt(Helper.getDate(item.getCreatedAt_s()));
                dialog.setLastMessage(lastMessage);

                // Order matters: the owner is at index 0 and the driver at index 1, and the click
                // and long-click handlers read them back by those positions as ownerId and
                // driverId.
                ArrayList<IUser> users = new ArrayList<>();
                users.add(owner);
                users.add(driver);

                dialog.setUsers(users);
                // Titles the row with the other side: with flag "driver", a dialog between driver
                // 7 and owner 9 shows owner 9's name and avatar.
                if (flag.equals("driver")) {
                    dialog.setDialogName(item.getOwner_name());
                    dialog.setDialogPhoto(owner.getAvatar());
                } else {
                    dialog.setDialogName(item.getDriver_name());
                    dialog.setDialogPhoto(driver.getAvatar());
                }
                adapter.addItem(dialog);
            }
        }

        @Override
        public void onSuccessGetLast(List<MessageItem> listMessage) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult postResult) {

        }

        @Override
        public void onSuccessMessageCount(PostResult postResult) {

        }
    };

    /**
     * ButterKnife.bind must run after setContentView and before dialogsList.setAdapter, or
     * dialogsList would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_list);

        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);

        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);

        mMessagePresenter = new MessagePresenter(this);
        mMessagePresenter.onCreate();
        mMessagePresenter.attachView(mMessageView);

        // getStringExtra gives null for any extra the launcher did not put; these values are
        // forwarded unchanged to the presenter and to ChatActivity.
        flag = getIntent().getStringExtra("flag");

        ownerId = getIntent().getStringExtra("ownerId");
        driverId = getIntent().getStringExtra("driverId");

        ButterKnife.bind(this);

        // Picasso loads each avatar URL built in onSuccessDialogs into the row's ImageView.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Picasso.with(ChatListActivity.this).load(url).into(imageView);
            }
        };
        adapter = new DialogsListAdapter<>(R.layout.item_dialog, imageLoader);

        dialogsList.setAdapter(adapter);

        adapter.setOnDialogClickListener(new DialogsListAdapter.OnDialogClickListener<DefaultDialog>() {
            @Override
            public void onDialogClick(DefaultDialog dialog) {
                Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
                // Reads the owner and driver ids by the list positions set in onSuccessDialogs.
                intent.putExtra("ownerId", dialog.getUsers().get(0).getId());
                intent.putExtra("driverId", dialog.getUsers().get(1).getId());
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        });

        adapter.setOnDialogLongClickListener(new DialogsListAdapter.OnDialogLongClickListener<DefaultDialog>() {
            @Override
            public void onDialogLongClick(DefaultDialog dialog) {
                // The Chinese strings are the title, the question whether to delete the
                // conversation, and the yes and no button labels.
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "提示", "是否删除会话？", "是", "否");
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The row is removed from the adapter before the delete request goes out,
                        // which uses the same owner, driver and flag values as opening the chat.
                        adapter.deleteById(dialog.getId());
                        mMessagePresenter.deleteDialog(dialog.getUsers().get(0).getId(), dialog.getUsers().get(1).getId(), flag);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // Dates from today show the clock time, dates from yesterday show a fixed Chinese word for
        // yesterday, and older dates show day, month and year.
        adapter.setDatesFormatter(new DateFormatter.Formatter() {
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

    }

    /**
     * Has the View-parameter signature that an android:onClick layout handler needs; it closes the
     * screen.
     */
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, such as coming back from ChatActivity, and
        // requests page 1 each time.
        mMessagePresenter.getDialogs(driverId, ownerId, flag, 1);
    }
}
