/*
 * Shows a fixed agreement text and lets the user either leave or confirm it. Confirming sends the
 * member id and flag through InviteCodePresenter. The presenter reports back to the anonymous
 * AInviteCodeView, which shows the returned invite code in a toast and closes the screen. onCreate
 * must bind the views before filling the agreement text. It must also create, start and attach the
 * presenter before any confirm click can use it.
 */
package com.rallalio.tingyanwu.hcb;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.HashMap;
import java.util.Map;

import presenter.InviteCodePresenter;

import view.AInviteCodeView;

public class ContractActivity extends BaseActivity {

    @BindView(R.id.confirm)
    public Button mConfirm;
    @BindView(R.id.back)
    public Button mBack;
    @BindView(R.id.agreement)
    public TextView agreement;
    private InviteCodePresenter mInviteCodePresenter = null;
    /**
     * The presenter calls back into this object once it is attached in onCreate. Both the error
     * path and the success path end the activity, so the screen always closes after a reply.
     */
    private AInviteCodeView mInviteCodeView = new AInviteCodeView() {
        @Override
        public void onError(String message) {
            Log.e("custome",message);
            finish();
        }

        @Override
        public void onInviteCodePost(PostResult result) {
            String inviteCode = result.getId();
            String status = result.getResult();
            // Only a result of exactly "success" counts as a new signing. Any other status is
            // shown as "already signed before", and the returned id is still shown as the invite
            // code.
            if(status.equals("success")){
                Toast.makeText(mContext, "签约成功，你的邀请码是:"+inviteCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "你之前已经签约，不需要再签，你的邀请码是:"+inviteCode, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    };

    @OnClick({R.id.confirm, R.id.back})
    public void onClick(View view) {
        if(view.getId()==R.id.back) {
            finish();
        } else {
            // The request carries two values read from static CrashApplication fields at click
            // time, so it uses whatever member is stored there at that moment.
            Map<String, String> params = new HashMap<>();
            params.put("memberId", CrashApplication.memberId);
            params.put("flag",CrashApplication.memberFlag);
            mInviteCodePresenter.postInviteCode(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        // Binding must happen before setText, because agreement stays null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        agreement.setText("\n" +
                " 货车司机兼职推广天天货滴合作协议\n" +
                "甲方（货车司机）：\n" +
                "乙方：蓝海示例集团（天天货滴运营母体，若变更运营母体则乙方随之变更）\n" +
                "甲方经充分了解乙方运营的天天货滴营销推广方案后，为保证天天货滴的营销方案快速展开，实现公司发展目标，同时保障甲、乙双方权利特签订以下协议：\n" +
                "一、甲方推广天天货滴时，通过乙方授权的专属邀请码注册的会员登记在甲方名下，计算为甲方推广业绩，分货主和司机会员，任何连续一年未产生一个订单的会员不能计算业绩。\n" +
                "二、甲方推广的会员分别按司机类和货主类统计，由此产生的订单数也按司机类和货主类统计计算业绩。\n" +
                "三、司机类和货主类会员分别按公司20%股份平摊计算股份，在此基础上根据甲方推广的会员产生的所有订单数考核、评估会员的优劣（优质会员产生的订单数相对比较多），首先核定全部会员（司机类和货主类分别统计）平均订单数，然后统计甲方邀请注册的会员产生的订单平均数按比例上浮或下浮计算股份，最多上浮或下浮比例为50%。\n" +
                "四、甲方获得乙方的股份不需要资金购买，只需要把掌握的货主与司机信息资源入股，股份数量是根据以上计算方法动态调整的，在任何时候都可以转让，前提是必须通过公司办理相关手续，价格由转让双方自由协商，也可以一直持有到上市（如果能够上市），甲方持有的股份可以享受公司分红，可以转让，但是没有投票权，投票权授权给乙方法定代表人或法定代表人指定的法人或自然人。\n" +
                "五、本协议通过网络签订，与书面签署等效，自签订之日起生效。\n" +
                "甲方： 乙方：蓝海示例集团\n" +
                "授权代表：王示例\n" +
                "\n" +
                "年 月 日\n" +
                "\n");

        // The presenter is created first, then started with onCreate, and only then given the
        // view. Posting before attachView would leave no callback to receive the reply.
        mInviteCodePresenter = new InviteCodePresenter(this);
        mInviteCodePresenter.onCreate();
        mInviteCodePresenter.attachView(mInviteCodeView);
    }
}
