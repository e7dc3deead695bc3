package com.rallalio.tingyanwu.hcb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.rallalio.tingyanwu.hcb.adapter.ContactAdapter;
import com.rallalio.tingyanwu.hcb.adapter.MyNineGridClickAdapter;
import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.Person;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import presenter.DispatchPresenter;
import presenter.MemberPresenter;
import presenter.MobileLogPresenter;

import view.IDispatchView;
import view.IMemberView;
import view.IMobileLogView;

/**
 * One dispatch ("dispatchId" extra) with its owner and photos. The owner can edit, delete and
 * refresh it and sees the drivers whose calls since posting are in the call log; a driver can call
 * the owner (logged by mobileLog/post), chat, and pay the information fee or deposit.
 */
public class DispatchInfoActivity extends BaseActivity {
    @BindView(R.id.cargo) public TextView cargo;
    @BindView(R.id.province) public TextView province;
    @BindView(R.id.commodity) public TextView commodity;
    @BindView(R.id.memo) public TextView memo;
    @BindView(R.id.headimg) public ImageView headimg;
    @BindView(R.id.name) public TextView name;
    @BindView(R.id.address) public TextView address;
    @BindView(R.id.dispatchAddress1) public TextView dispatchAddress1;
    @BindView(R.id.dispatchAddress2) public TextView dispatchAddress2;
    @BindView(R.id.other) public TextView other;
    @BindView(R.id.companyName) public TextView companyName;
    @BindView(R.id.readCount) public TextView readCount;
    @BindView(R.id.mobile) public Button mobile;
    @BindView(R.id.deposit) public Button deposit;
    @BindView(R.id.pay) public Button pay;
    @BindView(R.id.chat) public Button chat;
    @BindView(R.id.edit) public Button edit;
    @BindView(R.id.btnDelete) public Button btnDelete;
    @BindView(R.id.refresh) public Button refresh;
    @BindView(R.id.showMap) public Button showMap;
    @BindView(R.id.iconMap) public ImageView iconMap;
    @BindView(R.id.info) public TextView info;
    @BindView(R.id.mountDate) public TextView mountDate;
    @BindView(R.id.nineGrid) public NineGridView nineGrid;
    @BindView(R.id.lvDriversLayout) public LinearLayout lvDriverLayout;
    @BindView(R.id.lvDrivers) public ListView lvDrivers;

    private String dispatchId;
    private Dispatch dispatch;
    private String ownerMobile;
    private boolean isOwner;

    /** Latest call per mobile number: {date, duration, type}. */
    private Map<String, String[]> mCalls = new HashMap<>();
    private List<Person> mPersons = new ArrayList<>();
    private ContactAdapter adapter;
    private ConfirmDialog confirmDialog;

    private DispatchPresenter mDispatchPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private MobileLogPresenter mMobileLogPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_info);
        dispatchId = getIntent().getStringExtra("dispatchId");
        isOwner = CrashApplication.memberFlag.equals("owner");

        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);
        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        mMobileLogPresenter = new MobileLogPresenter(this);
        mMobileLogPresenter.onCreate();
        mMobileLogPresenter.attachView(mMobileLogView);
        ButterKnife.bind(this);

        adapter = new ContactAdapter(mContext, mPersons);
        lvDrivers.setAdapter(adapter);
        int ownerSide = isOwner ? View.VISIBLE : View.GONE;
        int driverSide = isOwner ? View.GONE : View.VISIBLE;
        edit.setVisibility(ownerSide);
        btnDelete.setVisibility(ownerSide);
        refresh.setVisibility(ownerSide);
        mobile.setVisibility(driverSide);
        chat.setVisibility(driverSide);
        pay.setVisibility(driverSide);
        deposit.setVisibility(driverSide);

        mDispatchPresenter.getDispatch(dispatchId);
    }

    private void show(Dispatch d) {
        province.setText(d.getProvince1() + d.getCity1() + d.getDistrict1() + "->" + d.getProvince2() + d.getCity2() + d.getDistrict2());
        commodity.setText(d.getCommodity() + (d.getVolume().equals("") ? "" : "," + d.getVolume() + "立方")
                + (d.getWeight().equals("") ? "" : "," + d.getWeight() + "吨"));
        cargo.setText("车型车长：" + d.getCargoTypeNames() + "/" + d.getCargoLongNames());
        mountDate.setText(d.getMountDate_s() + d.getMountTime() + "装车");
        other.setText(d.getTransportType() + "," + d.getMountType() + "," + d.getPayType());
        info.setText("运费：" + d.getPrice());
        dispatchAddress1.setText("装车地址：" + d.getAddress1());
        dispatchAddress2.setText("卸车地址：" + d.getAddress2());
        memo.setText("备注：" + d.getMemo());
        readCount.setText("浏览次数：" + d.getReadCount());

        List<ImageInfo> images = new ArrayList<>();
        for (String photoName : Helper.split(d.getPhotoNames())) {
            ImageInfo image = new ImageInfo();
            image.setThumbnailUrl(CrashApplication.downloadPrefix + photoName);
            image.setBigImageUrl(CrashApplication.downloadPrefix + photoName);
            images.add(image);
        }
        // A tapped photo opens ImageShowActivity over all photos of the dispatch, starting at the tapped one.
        nineGrid.setAdapter(new MyNineGridClickAdapter(mContext, images) {
            @Override
            protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < imageInfo.size(); i++) {
                    urls.add(imageInfo.get((index + i) % imageInfo.size()).getBigImageUrl());
                }
                Intent intent = new Intent(context, ImageShowActivity.class);
                intent.putExtra("photoUrls", TextUtils.join("###", urls));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads the calls made since the dispatch was posted and returns their mobile numbers,
     * comma-joined. Without the call-log permission nothing is read.
     */
    private String readCalls(long since) {
        mCalls.clear();
        if (checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                CallLog.Calls.DATE + ">?", new String[]{String.valueOf(since)}, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = Helper.getMobile(String.valueOf(cursor.getString(0)));
                int type = cursor.getInt(3);
                if (!number.equals("") && !mCalls.containsKey(number)) {
                    mCalls.put(number, new String[]{Helper.getDate(cursor.getLong(1)), cursor.getLong(2) + "秒",
                            type == CallLog.Calls.INCOMING_TYPE ? "来电" : type == CallLog.Calls.MISSED_TYPE ? "未接" : "去电"});
                }
            }
            cursor.close();
        }
        return Helper.contact(mCalls.keySet());
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onOwnerClick(View view) {
        Intent intent = new Intent(mContext, OwnerInfoActivity.class);
        intent.putExtra("ownerId", dispatch.getOwner_id());
        startActivity(intent);
    }

    public void onEditClick(View view) {
        Intent intent = new Intent(mContext, DispatchEditActivity.class);
        intent.putExtra("id", dispatchId);
        startActivity(intent);
        finish();
    }

    public void onDeleteClick(View view) {
        confirmDialog = new ConfirmDialog(mContext, "提示", "是否删除该货源？", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
                mDispatchPresenter.deleteDispatch(dispatchId);
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    public void onRefreshClick(View view) {
        mDispatchPresenter.refreshDispatch(dispatchId);
    }

    /**
     * Dials the owner's number once the owner has loaded, and logs the call for the owner's list.
     */
    public void onMobileClick(View view) {
        mMobileLogPresenter.mobileLogPost(CrashApplication.memberId, dispatchId);
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ownerMobile)));
    }

    public void onChatClick(View view) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("dispatchId", dispatchId);
        intent.putExtra("ownerId", dispatch.getOwner_id());
        intent.putExtra("driverId", CrashApplication.memberId);
        intent.putExtra("description", "货物：" + dispatch.getCommodity() + ",出发地：" +
                dispatch.getProvince1() + dispatch.getCity1() + ",目的地：" + dispatch.getProvince2() + dispatch.getCity2()
                + ",装车日期：" + dispatch.getMountDate_s());
        intent.putExtra("flag", CrashApplication.memberFlag);
        startActivity(intent);
    }

    public void onShowMapClick(View view) {
        Intent intent = new Intent(mContext, MapShowActivity.class);
        intent.putExtra("dispatchId", dispatchId);
        intent.putExtra("longitude1", dispatch.getLongitude1());
        intent.putExtra("latitude1", dispatch.getLatitude1());
        intent.putExtra("longitude2", dispatch.getLongitude2());
        intent.putExtra("latitude2", dispatch.getLatitude2());
        intent.putExtra("flag", "show");
        startActivity(intent);
    }

    /** Both the fee and the deposit are chosen on the pay screen. */
    public void onPayClick(View view) {
        Intent intent = new Intent(mContext, PayActivity.class);
        intent.putExtra("dispatchId", dispatchId);
        startActivity(intent);
    }

    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onGet(Dispatch result) {
            dispatch = result;
            show(result);
            mMemberPresenter.getOwner(result.getOwner_id());
            if (isOwner) {
                mMemberPresenter.checkContact(readCalls(Helper.getDate(result.getCreated_s()).getTime()), dispatchId);
            }
        }

        @Override
        public void onDelete(PostResult result) {
            Toast.makeText(mContext, result.getErrMsg(), Toast.LENGTH_SHORT).show();
            if ("success".equals(result.getResult())) {
                finish();
            }
        }

        @Override
        public void onRefresh(PostResult result) {
            Toast.makeText(mContext, result.getErrMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onList(List<Dispatch> dispatchList) {
        }

        @Override
        public void onListOrder(List<DispatchOrder> orders) {
        }

        @Override
        public void onFavorite(PostResult result) {
        }

        @Override
        public void onPost(PostResult result) {
        }

        @Override
        public void onSendCheck(PostResult result) {
        }

        @Override
        public void onGetOrder(DispatchOrder order) {
        }

        @Override
        public void onConfirmOrder(PostResult postResult) {
        }

        @Override
        public void onListNear(List<Dispatch> dispatchList) {
        }

        @Override
        public void onDepositGet(Deposit deposit) {
        }

        @Override
        public void onMakeDispatchOrder(PostResult postResult) {
        }

        @Override
        public void onCancelOrder(PostResult postResult) {
        }
    };

    private IMemberView mMemberView = new IMemberView() {
        @Override
        public void onSuccessOwner(Owner owner) {
            name.setText(owner.getName());
            companyName.setText(owner.getCompanyName());
            address.setText(owner.getAddress());
            Glide.with(mContext).load(CrashApplication.downloadPrefix + owner.getHeadimgurl()).into(headimg);
            ownerMobile = owner.getMobile();
        }

        /** One row per driver, with the driver's latest logged call when there is one. */
        @Override
        public void onCheckContact(List<Driver> drivers) {
            mPersons.clear();
            for (Driver driver : drivers) {
                String[] call = mCalls.containsKey(driver.getMobile()) ? mCalls.get(driver.getMobile()) : new String[]{"", "", ""};
                mPersons.add(new Person(driver.getName(), call[2], call[1], call[0], driver.getCargoLong_longSize(),
                        driver.getCargoType_name(), driver.getCargoSn(), driver.getHeadimgurl()));
            }
            lvDriverLayout.setVisibility(mPersons.isEmpty() ? View.GONE : View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(List<Owner> owners) {
        }

        @Override
        public void onSuccess(PostResult data) {
        }

        @Override
        public void onSuccessDriver(Driver data) {
        }

        @Override
        public void onSuccessUnregister(PostResult data) {
        }
    };

    private IMobileLogView mMobileLogView = new IMobileLogView() {
        @Override
        public void onError(String message) {
        }

        @Override
        public void onSuccess(PostResult postResult) {
        }
    };
}
