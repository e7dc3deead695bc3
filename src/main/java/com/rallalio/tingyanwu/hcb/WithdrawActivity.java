/*
 * Lets the user withdraw part of an account balance to WeChat or Alipay. onCreate reads the total
 * and locked amounts from the starting Intent and shows the withdrawable remainder. It also starts
 * a FiniancePresenter whose replies arrive through mFinianceView. The pay button's listener checks
 * the form in a fixed order, disables itself and calls withdraw with a method label. onWithdraw
 * then either closes the screen on success or shows the error and re-enables pay. The presenter is
 * started in onCreate and stopped in onDestroy.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.helper.StringUtil;

import presenter.FiniancePresenter;
import presenter.ParameterPresenter;

import view.AFinianceView;
import view.AView;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.amount)
    public EditText amount;
    @BindView(R.id.alipayAccount)
    public EditText alipayAccount;
    @BindView(R.id.alipayName)
    public EditText alipayName;
    @BindView(R.id.pay)
    public Button pay;
    @BindView(R.id.wechat)
    public RadioButton wechat;
    @BindView(R.id.alipay)
    public RadioButton alipay;

    @BindView(R.id.tips)
    public TextView tips;
    @BindView(R.id.alipayLayout)
    public LinearLayout alipayLayout;

    @BindView(R.id.payTypeGroup)
    public RadioGroup payTypeGroup;
    private FiniancePresenter mFiniancePresenter = null;
    private ParameterPresenter mParameterPresenter = null;



    private IWXAPI api;
    private String mOrderId;
    private String rid;
    /**
     * total and lock come from Intent extras in onCreate; remain is total minus lock and is the
     * upper bound the pay listener checks the entered amount against.
     */
    private Float total=0.0F,lock=0.0F,remain=0.0F;
    /**
     * Receives the presenter's replies once attached in onCreate. Success needs getResult() to
     * equal exactly "success"; any other value counts as failure, shows getErrMsg() and re-enables
     * pay so the user can try again.
     */
    private AView mFinianceView = new AFinianceView() {

        @Override
        public void onWithdraw(PostResult result){
            if (result.getResult().equals("success")){
                Toast.makeText(mContext,"提现成功",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(mContext,"提现失败"+result.getErrMsg(),Toast.LENGTH_SHORT).show();
                pay.setEnabled(true);
            }
        }

        // A failed request enables pay again too.
        @Override
        public void onError(String message){
            pay.setEnabled(true);
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // ButterKnife.bind(this) searches the window's decor view, so it must come after
        // setContentView; before that the required views are absent and binding throws.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // Missing extras default to 0, so with neither extra remain is 0 and any positive amount
        // is refused as too large.
        total=intent.getFloatExtra("total",0.0f);
        lock=intent.getFloatExtra("lock",0.0f);
        // Example: total 100 and lock 30 give remain 70, and the tips line shows them through %s
        // as 100.0, 30.0 and 70.0.
        remain=total-lock;
        String rid="charge_"+CrashApplication.memberFlag;
        tips.setText(String.format("余额：%s元，其中锁定发货保证金%s元,可提现%s元",total,lock,remain));

        mFiniancePresenter = new FiniancePresenter(this);
        mFiniancePresenter.onCreate();
        mFiniancePresenter.attachView(mFinianceView);


        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // i is the newly checked id; any id other than alipay, including -1 when the group is
            // cleared, hides the Alipay account fields.
            if(i==R.id.alipay){
                alipayLayout.setVisibility(View.VISIBLE);
            }else{
                alipayLayout.setVisibility(View.GONE);
            }

            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows a toast and returns before pay is disabled, so a
                // rejected form leaves the button usable.
                if (StringUtil.isBlank(amount.getText().toString())){
                    Toast.makeText(mContext,"输入提现金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Account and name are required only for Alipay; on the WeChat path their text is
                // still passed to withdraw as is, possibly empty.
                if (alipay.isChecked()){
                    if (StringUtil.isBlank(alipayAccount.getText().toString())){
                        Toast.makeText(mContext,"帐号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtil.isBlank(alipayName.getText().toString())){
                        Toast.makeText(mContext,"输入身分证验证姓名",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // An amount equal to remain passes. Only an amount strictly greater is refused.
                // Text that is not a number, such as ".", is refused like a blank amount.
                try {
                    if (Float.parseFloat(amount.getText().toString())>remain){
                        Toast.makeText(mContext,"提现金额不足",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext,"输入提现金额",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!wechat.isChecked()&&!alipay.isChecked()){
                    Toast.makeText(mContext,"选择提现方式",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (wechat.isChecked()){
                    Map params = new HashMap();
                    params.put("amount",amount.getText().toString());
                    // Disabling pay before the request keeps a second tap from sending another
                    // withdrawal; only a failed onWithdraw or onError enables it again, while
                    // success finishes the activity.
                    pay.setEnabled(false);
                    Toast.makeText(WithdrawActivity.this, "正在提现", Toast.LENGTH_SHORT).show();
                    // This parse cannot fail, because the same text already passed parseFloat in
                    // the range check above.
                    mFiniancePresenter.withdraw(Float.parseFloat(amount.getText().toString()),
                            alipayAccount.getText().toString(),
                            alipayName.getText().toString(),
                            "微信");
                }
                if(alipay.isChecked()){
                    pay.setEnabled(false);
                    mFiniancePresenter.withdraw(Float.parseFloat(amount.getText().toString()),
                            alipayAccount.getText().toString(),
                            alipayName.getText().toString(),
                            "支付宝");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the mFiniancePresenter.onCreate() call made in onCreate.
        mFiniancePresenter.onStop();
    }

}
