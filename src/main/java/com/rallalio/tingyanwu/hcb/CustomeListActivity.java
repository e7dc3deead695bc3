/*
 * Lists customer-service conversations for agent "1". onCreate requests the dialogs once, and
 * onSuccessDialogs turns each DialogItem into a DefaultDialog whose users list is always owner
 * first, then driver. A tap opens CustomeActivity in "custome" mode with those two user ids. A
 * long press asks for confirmation, then removes the row and asks the server to delete the
 * conversation.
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
import com.rallalio.tingyanwu.hcb.vo.Custome;
import com.rallalio.tingyanwu.hcb.vo.CustomeItem;
import com.rallalio.tingyanwu.hcb.vo.DefaultDialog;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import presenter.CustomePresenter;
import presenter.MemberPresenter;

import view.ICustomeView;

public class CustomeListActivity extends BaseActivity {
    private MemberPresenter mMemberPresenter = null;
    private CustomePresenter mCustomePresenter = null;
    private DialogsListAdapter<DefaultDialog> adapter;
    /**
     * Fixed agent id whose dialogs are requested.
     */
    private String customeId = "1";
    @BindView(R.id.dialogsList)
    public DialogsList dialogsList;
    private ICustomeView mCustomeView = new ICustomeView() {
        @Override
        public void onSuccessDialogs(List<DialogItem> result) {
            for (DialogItem dialogItem : result) {
                DefaultDialog dialog = new DefaultDialog();
                // The dialog title is the driver's or owner's name by flag, or a fixed agent name
                // for "custome".
                if (dialogItem.getFlag().equals("driver")) {
                    dialog.setDialogName(dialogItem.getDriver_name());
                }
                if (dialogItem.getFlag().equals("owner")) {
                    dialog.setDialogName(dialogItem.getOwner_name());
                }
                if (dialogItem.getFlag().equals("custome")) {
                    dialog.setDialogName("客服01");
                }
                dialog.setId(dialogItem.getId());
                dialog.setUnreadCount(dialogItem.getUnreadCount());
                Custome lastMessage = new Custome();
                lastMessage.setText(dialogItem.getContent());
                lastMessage.setId(dialogItem.getId());
                lastMessage.setCreatedAt(new Date());
                // These user ids carry no "d"/"o" prefix, since they are passed on unchanged as
                // the driverId and ownerId extras for CustomeActivity.
                Author driver = new Author();
                driver.setName(dialogItem.getDriver_name());
                driver.setAvatar(CrashApplication.downloadPrefix + dialogItem.getDriver_headimgurl());
                driver.setId("" + dialogItem.getDriver_id());
                Author owner = new Author();
                owner.setName(dialogItem.getOwner_name());
                owner.setAvatar(CrashApplication.downloadPrefix + dialogItem.getOwner_headimgurl());
                owner.setId("" + dialogItem.getOwner_id());
                // For "owner" dialogs the preview is attributed to the driver and the photo is the
                // owner's avatar; every other flag swaps both.
                if(dialogItem.getFlag().equals("owner")) {
                    lastMessage.setAuthor(driver);
                }else{
                    lastMessage.setAuthor(owner);
                }
                lastMessage.setCreatedAt(Helper.getDate(dialogItem.getCreatedAt_s()));
                dialog.setLastMessage(lastMessage);
                // Order matters: the click and long-click handlers read index 0 as the owner id
                // and index 1 as the driver id.
                ArrayList<IUser> users = new ArrayList<>();
                users.add(owner);
                users.add(driver);
                dialog.setUsers(users);
                if(dialogItem.getFlag().equals("owner")){
                    dialog.setDialogPhoto(owner.getAvatar());
                }else {
                    dialog.setDialogPhoto(driver.getAvatar());
                }
                // Rows are appended with no check for duplicates, so this relies on the single
                // request in onCreate.
                adapter.addItem(dialog);
            }
        }

        @Override
        public void onAdd(PostResult result) {

        }

        @Override
        public void onSuccessList(List<CustomeItem> result) {

        }

        @Override
        public void onSuccessGetLast(List<CustomeItem> result) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult result) {

        }

        @Override
        public void onError(String e) {
            Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_list);
        mCustomePresenter = new CustomePresenter(this);
        mCustomePresenter.onCreate();
        mCustomePresenter.attachView(mCustomeView);
        // The request is sent before the adapter exists; onSuccessDialogs writes into adapter, so
        // the reply has to arrive after onCreate finishes.
        mCustomePresenter.getDialogs(customeId, 1);
        ButterKnife.bind(this);
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Picasso.with(CustomeListActivity.this).load(url).into(imageView);
            }
        };
        adapter = new DialogsListAdapter<>(R.layout.item_dialog, imageLoader);
        dialogsList.setAdapter(adapter);
        adapter.setOnDialogClickListener(new DialogsListAdapter.OnDialogClickListener<DefaultDialog>() {
            @Override
            public void onDialogClick(final DefaultDialog dialog) {
                Intent intent = new Intent(CustomeListActivity.this, CustomeActivity.class);
                intent.putExtra("ownerId", dialog.getUsers().get(0).getId());
                intent.putExtra("driverId", dialog.getUsers().get(1).getId());
                intent.putExtra("flag", "custome");
                startActivity(intent);
            }
        });
        adapter.setOnDialogLongClickListener(new DialogsListAdapter.OnDialogLongClickListener<DefaultDialog>() {
            @Override
            public void onDialogLongClick(final DefaultDialog dialog) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "提示", "是否删除会话？", "是", "否");
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The row is removed locally at once; the server delete is keyed by the
                        // owner and driver ids plus "custome", not by the dialog id.
                        adapter.deleteById(dialog.getId());
                        mCustomePresenter.deleteDialog(dialog.getUsers().get(0).getId(),dialog.getUsers().get(1).getId(), "custome");
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
        // Same rule as the chat headers: time for today, "昨天" for yesterday, otherwise
        // day-month-year.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter, which was started in onCreate.
        mCustomePresenter.onStop();
    }

    public void onBackClick(View v) {
        finish();
    }
}
