/*
 * Lets the user top up a balance through WeChat Pay or Alipay. onCreate shows the balance from
 * intent extras, creates the PayPresenter, attaches mPayView and wires the pay button, which
 * checks the input and asks the presenter for a prepaid order. The presenter answers through
 * onAlipayInfo or onWxpayInfo with a PreOrder, and each saves its sn as "orderId" in the "hcb"
 * preferences. Alipay runs on a worker thread and posts its result map to mHandler, which parses
 * it and closes the screen. WeChat builds a PayReq, sends it through api and closes at once.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.PayInfo;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.helper.StringUtil;

import presenter.PayPresenter;

import view.IPayView;

public class ChargeActivity extends BaseActivity{

    @BindView(R.id.amount)
    public EditText amount;
    @BindView(R.id.pay)
    public Button pay;
    @BindView(R.id.wechat)
    public RadioButton wechat;
    @BindView(R.id.alipay)
    public RadioButton alipay;
    @BindView(R.id.tips)
    public TextView tips;
    private IWXAPI api;

    private String mOrderId;
    private PayPresenter mPayPresenter = null;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there even
     * though the Alipay result is produced on the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> resultMap = (Map<String, String>) msg.obj;
            String result = resultMap.get("result");

                // The "result" entry is a JSON string whose alipay_trade_app_pay_response object
                // carries msg and out_trade_no; the trade number is read only when msg equals
                // "Success".
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                JsonObject response = jsonObject.getAsJsonObject("alipay_trade_app_pay_response");
                String plateformId;
                if(response.get("msg").getAsString().equals("Success")){
                    plateformId=response.get("out_trade_no").getAsString();
                }
            // Reached whatever the msg value was, so a failed or cancelled payment also closes the
            // screen.
            finish();


        }
    };

    private IPayView mPayView = new IPayView() {
        @Override
        public void onAlipayInfo(PreOrder preOrder) {
            SharedPreferences.Editor editor = getSharedPreferences("hcb",
                    Context.MODE_PRIVATE).edit();
            editor.putString("orderId",preOrder.getSn());
            // commit writes synchronously, so the order id is stored before the Alipay flow
            // starts.
            editor.commit();

            final String orderInfo =  preOrder.getInfo();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the user leaves the Alipay flow, which is why it runs on
                    // payThread rather than the main thread.
                    PayTask alipay = new PayTask(ChargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // Hands the result map back to the main thread, because handleMessage finishes
                    // the activity.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        public void onWxpayInfo(PreOrder preOrder) {
            SharedPreferences.Editor editor = getSharedPreferences("hcb",
                    Context.MODE_PRIVATE).edit();
            editor.putString("orderId",preOrder.getSn());
            editor.commit();
            // Every signed field comes from the server's PreOrder unchanged; the app only copies
            // them into the request.
            PayReq req = new PayReq();
            req.appId = preOrder.getAppid();
            req.partnerId = preOrder.getPartnerid();
            req.prepayId = preOrder.getPrepayid();
            req.nonceStr = preOrder.getNoncestr();
            req.timeStamp = preOrder.getTimestamp();
            req.packageValue = preOrder.getPackageValue();
            req.sign = preOrder.getSign();
            Toast.makeText(ChargeActivity.this, "支付中", Toast.LENGTH_SHORT).show();
            mOrderId = preOrder.getSn();
            // The order id is kept in three places: preferences, this field and the static
            // CrashApplication.orderId.
            CrashApplication.orderId=mOrderId;
            api.sendReq(req);
            pay.setEnabled(true);



            // Closes right after sendReq, without waiting for WeChat's answer.
            finish();
        }

        @Override
        public void onPayQuery(String html) {

        }

        @Override
        public void onSuccess(PayInfo result) {
        }

        @Override
        public void onError(String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        Intent i=getIntent();
        // Both default to 0 when the extra is absent. With total 12.5 and lock 2, tips reads
        // "余额：12.5元，其中锁定发货保证金2.0元", because %s prints a Float with its decimal.
        Float total=i.getFloatExtra("total",0);
        Float lock=i.getFloatExtra("lock",0);
        tips.setText(String.format("余额：%s元，其中锁定发货保证金%s元",total,lock));
        // The presenter must be created and mPayView attached before any click, or its callbacks
        // would have no view to reach.
        mPayPresenter = new PayPresenter(this);
        mPayPresenter.onCreate();
        mPayPresenter.attachView(mPayView);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only blank input is rejected here; the text is not otherwise validated.
                if(StringUtil.isBlank(amount.getText().toString())){
                    Toast.makeText(mContext,"输入充值金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!wechat.isChecked()&&!alipay.isChecked()){
                    Toast.makeText(mContext,"选择支付方式",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(wechat.isChecked()){
                    Map<String,String> map=new HashMap<>();
                    // WeChat gets the amount as the raw text under "amount".
                    map.put("amount",amount.getText().toString());
                    mPayPresenter.getWxpayInfo(map);
                    Toast.makeText(ChargeActivity.this, "正在支付", Toast.LENGTH_SHORT).show();
                }
                if(alipay.isChecked()){
                    // Alipay gets the amount as a float: "50" becomes 50.0. Text that is not a
                    // number makes parseFloat throw.
                    mPayPresenter.getAlipayInfo("充值",CrashApplication.memberMobile+"充值:"+amount.getText().toString(),
                            Float.parseFloat(amount.getText().toString()));
                }
            }
        });

        // Registering APP_ID lets the later sendReq in onWxpayInfo reach WeChat.
        api =  WXAPIFactory.createWXAPI(this,CrashApplication.APP_ID);
        api.registerApp(CrashApplication.APP_ID);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
