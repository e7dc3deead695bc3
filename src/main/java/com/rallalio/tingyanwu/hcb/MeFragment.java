/*
 * Shows the signed-in member's profile and deposit balances, and sends the buttons on to other
 * screens or to login. onCreate creates a MemberPresenter and a PayPresenter and attaches one
 * listener object to each. onResume first fills name, mobile and avatar from CrashApplication's
 * static fields, then asks the member presenter for an owner or driver record depending on
 * memberFlag. The owner and driver callbacks overwrite those views with the fetched record and
 * store total, lock and openid, which the packet and unregister handlers read later. onDestroy
 * stops both presenters.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PayInfo;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;

import java.util.List;

import presenter.MemberPresenter;
import presenter.PayPresenter;

import view.IMemberView;
import view.IPayView;
import view.IView;

public class MeFragment extends Fragment {
    /**
     * Created again and registered with APP_ID on every bindWechat click, so it is null until the
     * first click.
     */
    private IWXAPI api;

    @BindView(R.id.memberName)
    public TextView memberName;

    @BindView(R.id.memberMobile)
    public TextView memberMobile;

    @BindView(R.id.inviteCode)
    public TextView mInviteCode;

    @BindView(R.id.total)
    public TextView mTotal;

    @BindView(R.id.lock)
    public TextView mLock;

    @BindView(R.id.edit)
    public Button edit;

    @BindView(R.id.exit)
    public Button exit;

    @BindView(R.id.bindWechat)
    public Button bindWechat;

    @BindView(R.id.custome)
    public Button custome;

    @BindView(R.id.custome2)
    public Button custome2;

    @BindView(R.id.unregister)
    public Button unregister;

    @BindView(R.id.job)
    public Button job;

    @BindView(R.id.changeUser)
    public Button changeUser;

    @BindView(R.id.packet)
    public Button packet;

    @BindView(R.id.order)
    public Button order;

    @BindView(R.id.headimg)
    public ImageView mHeadimg;

    private PayPresenter mPayPresenter = null;

    /**
     * Both stay 0 until onSuccessOwner or onSuccessDriver sets them; the unregister handler
     * compares total with zero and the packet handler passes both as extras.
     */
    private Float total = 0f;
    private Float lock = 0f;
    /**
     * Null until a member record arrives; it is passed to PacketActivity as "openid".
     */
    private String openid;

    private Context mContext;

    SharedPreferences mSharedPreferences = null;

    private MemberPresenter mMemberPresenter = null;

    @Override
    public void onResume() {
        super.onResume();

        // The static values show at once; the getOwner or getDriver reply below replaces them with
        // the fetched record.
        memberMobile.setText(CrashApplication.memberMobile);

        memberName.setText(CrashApplication.memberName);

        //显示头像
        Helper.loadImage(mContext, CrashApplication.memberHeadimgurl, mHeadimg);

        // "owner" selects getOwner; any other flag, including "driver", selects getDriver, and the
        // reply comes back through onSuccessOwner or onSuccessDriver of mMemberView.
        if (CrashApplication.memberFlag.equals("owner")) {
            //担保余额
            mMemberPresenter.getOwner(CrashApplication.memberId);
        } else {
            //司机担保余额

            mMemberPresenter.getDriver(CrashApplication.memberId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for intents, toasts, image loading and
        // preferences, and is set here so it exists before onCreateView and onResume use it.
        mContext = getActivity();

        mMemberPresenter = new MemberPresenter(getContext());
        mMemberPresenter.onCreate();
        // Attaching here, before onResume sends its first request, means each reply has a listener
        // to reach.
        mMemberPresenter.attachView(mMemberView);

        mPayPresenter = new PayPresenter(getContext());
        mPayPresenter.onCreate();
        mPayPresenter.attachView(mPayView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter gets onStop here to pair with its onCreate call in onCreate.
        mMemberPresenter.onStop();
        mPayPresenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_me, null);

        // Must run before the listeners below, because it fills the button fields they are set on;
        // without it every button field is still null.
        ButterKnife.bind(this, v);

        mSharedPreferences = mContext.getSharedPreferences("hcb", Context.MODE_PRIVATE);

        //编辑资料
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = null;
                if (CrashApplication.memberFlag.equals("owner")) {
                    i = new Intent(mContext, OwnerEditActivity.class);
                } else {
                    i = new Intent(mContext, DriverEditActivity.class);
                }
                mContext.startActivity(i);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, PacketActivity.class);
                // Sends whatever the last member callback stored, so the values are 0, 0 and null
                // if no record has arrived yet.
                i.putExtra("total", total);
                i.putExtra("lock", lock);
                i.putExtra("openid",openid);
                mContext.startActivity(i);
            }
        });

        changeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换用户
                CrashApplication.changeUser = true;
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
                getActivity().finish();
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OrderListActivity.class);
                mContext.startActivity(i);
            }
        });

        bindWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接入微信
                api = WXAPIFactory.createWXAPI(mContext, CrashApplication.APP_ID, true);
                api.registerApp(CrashApplication.APP_ID);

                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_bind";
                api.sendReq(req);
            }
        });

        custome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CustomeActivity.class);
                // The flag is always sent; the member id goes under "ownerId" for owners or
                // "driverId" for drivers, and any other flag sends no id at all.
                i.putExtra("flag", CrashApplication.memberFlag);
                if (CrashApplication.memberFlag.equals("owner")) {
                    i.putExtra("ownerId", CrashApplication.memberId);
                }
                if (CrashApplication.memberFlag.equals("driver")) {
                    i.putExtra("driverId", CrashApplication.memberId);
                }
                mContext.startActivity(i);
            }
        });

        custome2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, CustomeListActivity.class);
                mContext.startActivity(i);
            }
        });

        unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //必须提现为0时，否则不能注销
                if (total > 0) {
                    Toast.makeText(mContext, "你的钱包里还有余额，必须提现之后才能注销！", Toast.LENGTH_SHORT).show();
                } else {

                    mMemberPresenter.unregister();
                }
            }
        });

        job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ContractActivity.class);
                mContext.startActivity(i);
            }
        });
        return v;
    }

    /**
     * Only onPayQuery and onError act; the other pay callbacks leave the screen unchanged.
     */
    private IPayView mPayView = new IPayView() {

        @Override
        public void onSuccess(PayInfo payInfo) {

        }

        @Override
        public void onAlipayInfo(PreOrder preOrder) {

        }

        @Override
        public void onWxpayInfo(PreOrder preOrder) {

        }

        @Override
        public void onPayQuery(String payStatus) {
            //查询完毕后，重新显示余额
            if (CrashApplication.memberFlag.equals("owner")) {
                // The balance is fetched again by role whatever payStatus says, so the total and
                // lock labels refresh after any query.
                mMemberPresenter.getOwner(CrashApplication.memberId);
            } else {

                mMemberPresenter.getDriver(CrashApplication.memberId);
            }
        }

        @Override
        public void onError(String error) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Stored under the IView type but built as an IMemberView; onCreate passes it to the member
     * presenter.
     */
    private IView mMemberView = new IMemberView() {
        @Override
        public void onSuccess(PostResult postResult) {

        }

        @Override
        public void onSuccessDriver(Driver driver) {

            // String concatenation prints the Float, so a total of 12.5 shows as "12.5".
            mTotal.setText(driver.getDepositTotal() + "");
            mLock.setText(driver.getDepositLock() + "");
            total = driver.getDepositTotal();
            lock = driver.getDepositLock();

            // Kept for the packet button, which forwards it to PacketActivity.
            openid = driver.getOpenid();

            memberMobile.setText(driver.getMobile());

            memberName.setText(driver.getName());
            Helper.loadImage(mContext, driver.getHeadimgurl(), mHeadimg);

            //显示邀请码
            if (!driver.getInviteCode().equals("")) {
                mInviteCode.setText("邀请码：" + driver.getInviteCode());
                mInviteCode.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccessOwner(Owner owner) {

            mTotal.setText(owner.getDepositTotal() + "");
            mLock.setText(owner.getDepositLock() + "");

            total = owner.getDepositTotal();
            lock = owner.getDepositLock();

            openid = owner.getOpenid();

            memberMobile.setText(owner.getMobile());

            memberName.setText(owner.getName());

            //显示头像
            Helper.loadImage(mContext, owner.getHeadimgurl(), mHeadimg);

            //显示邀请码
            if (!owner.getInviteCode().equals("")) {
                mInviteCode.setText("邀请码：" + owner.getInviteCode());
                mInviteCode.setVisibility(View.VISIBLE);
            }

            //已有clientId时显示custome2
            if (owner.getClientId() != null && !owner.getClientId().equals("")) {
                custome2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onCheckContact(List<Driver> contacts) {

        }

        @Override
        public void onSuccessUnregister(PostResult postResult) {
            // Shows the server's message, then reuses the changeUser handler to return to login
            // and finish this activity.
            Toast.makeText(mContext, postResult.getErrMsg(), Toast.LENGTH_SHORT).show();
            //切换用户
            changeUser.callOnClick();
        }

        @Override
        public void onSuccess(List<Owner> owners) {

        }
    };

}
