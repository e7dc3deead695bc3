package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jsoup.helper.StringUtil;

import presenter.RegisterPresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import view.IRegisterView;

/**
 * Registers a driver or an owner (extra "flag") from a mobile number, an SMS code and a repeated
 * password. The code is checked with sms_check before the register request goes out.
 */
public class RegisterActivity extends AppCompatActivity {

    private RegisterPresenter mRegisterPresenter = null;
    private String flag;
    private Subscription countdownSubscription = null;

    @BindView(R.id.title) public TextView title;
    @BindView(R.id.getCode) public Button getCode;
    @BindView(R.id.mobile) public EditText mobile;
    @BindView(R.id.password) public EditText password;
    @BindView(R.id.password2) public EditText password2;
    @BindView(R.id.verifyCode) public EditText verifyCode;
    @BindView(R.id.inviteCode) public EditText inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        flag = getIntent().getStringExtra("flag");
        mRegisterPresenter = new RegisterPresenter(RegisterActivity.this);
        mRegisterPresenter.onCreate();
        mRegisterPresenter.attachView(mRegisterView);
        ButterKnife.bind(this);
        title.setText("driver".equals(flag) ? "司机注册" : "货主注册");
    }

    public void onRegisterClick(View view) {
        if (!password.getText().toString().equals(password2.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "密码与确认密码必须相同！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The register request follows in onSmsCheckSuccess.
        mRegisterPresenter.smsCheck(verifyCode.getText().toString());
    }

    private void register() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile.getText().toString());
        map.put("password", password.getText().toString());
        map.put("verifyCode", verifyCode.getText().toString());
        map.put("flag", flag);
        if (!StringUtil.isBlank(inviteCode.getText().toString())) {
            map.put("inviteCode", inviteCode.getText().toString().trim());
        }
        mRegisterPresenter.register(map);
    }

    private IRegisterView mRegisterView = new IRegisterView() {
        @Override
        public void onSuccess(String response) {
            if ("1".equals(response)) {
                Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "注册失败！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSmsSuccess(String response) {
            String text = response.equals("1") ? "验证码已发送!" : "该手机号码已被注册，请换其他的手机号码注册！";
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSmsCheckSuccess(String response) {
            if ("0".equals(response)) {
                Toast.makeText(getApplicationContext(), "验证码错误!", Toast.LENGTH_SHORT).show();
            } else {
                register();
            }
        }

        @Override
        public void onSmsPasswordSuccess(String response) {
        }

        @Override
        public void onSuccessChange(String response) {
        }

        @Override
        public void onError(String error) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    };

    public void onSmsClick(View view) {
        if (StringUtil.isBlank(mobile.getText().toString())) {
            Toast.makeText(getApplicationContext(), "输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        mRegisterPresenter.sms(mobile.getText().toString());
        // About 30 seconds: "30S" down to "0S", then the button is restored.
        getCode.setEnabled(false);
        getCode.setBackgroundColor(Color.GRAY);
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(31)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        getCode.setText("获取验证码");
                        getCode.setEnabled(true);
                        getCode.setBackgroundColor(getResources().getColor(R.color.green));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        getCode.setText((30 - aLong) + "S");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }
}
