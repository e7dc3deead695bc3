/*
 * Resets a password by mobile number: the user asks for an SMS code, enters the new password twice
 * and saves. Asking for a code calls the presenter's sms2 and starts a 30-second countdown that
 * keeps the code button disabled. An SmsObserver watching the SMS content provider posts
 * MSG_RECEIVED_CODE to mHandler, which fills in the code field. Presenter replies arrive in
 * mRegisterView, which shows toasts and closes the screen after a change-password reply. onDestroy
 * unregisters the observer and stops the countdown.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.SmsObserver;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jsoup.helper.StringUtil;

import presenter.RegisterPresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

import view.IRegisterView;

public class PasswordActivity extends AppCompatActivity {

    private RegisterPresenter mRegisterPresenter = null;
    private Toast mToast = null;

    /**
     * Message code the handler expects, with the code text as a String in obj.
     */
    public static final int MSG_RECEIVED_CODE = 1;
    @BindView(R.id.getCode)
    public Button getCode;
    @BindView(R.id.mobile) public EditText mobile;
    @BindView(R.id.password) public EditText password;
    @BindView(R.id.password2) public EditText password2;
    @BindView(R.id.verifyCode) public EditText verifyCode;
    private SmsObserver mObserver;
    private Uri uri;
    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private Subscription countdownSubscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        mRegisterPresenter = new RegisterPresenter(PasswordActivity.this);
        mRegisterPresenter.onCreate();
        mRegisterPresenter.attachView(mRegisterView);
        mToast = Toast.makeText(PasswordActivity.this, "", Toast.LENGTH_SHORT);
        ButterKnife.bind(this);
        mObserver = new SmsObserver(this, mHandler);
        uri = Uri.parse("content://sms");
        this.getContentResolver().registerContentObserver(uri, true, mObserver);
    }

    public void onSaveClick(View view) {
        // Only the two password fields are compared here, so two empty fields pass; the mobile and
        // code are sent as typed for the presenter to check.
        if (!password.getText().toString().equals(password2.getText().toString())) {
            Toast.makeText(PasswordActivity.this, "密码与确认密码必须相同！", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile.getText().toString());
        map.put("password", password.getText().toString());
        map.put("verifyCode", verifyCode.getText().toString());
        mRegisterPresenter.changePassword(map);
    }

    /**
     * Built during construction on the main thread, so with no looper given it delivers there and
     * may update the code field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_CODE:
                    // The cast assumes the observer always puts a String in obj.
                    verifyCode.setText((String) msg.obj);
                    break;
            }
        }
    };

    private IRegisterView mRegisterView = new IRegisterView() {
        @Override
        public void onSuccess(String response) {
            // Only replies 1 and 0 are handled; any other reply shows nothing.
            if (response.equals("1")) {
                Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                PasswordActivity.this.startActivity(intent);
                PasswordActivity.this.finish();
            }
            if (response.equals("0")) {
                Toast.makeText(getApplicationContext(), "手机验证码错误！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSmsSuccess(String response) {
            String text = "";
            // Any reply other than 1 is shown as the number-already-registered message.
            if (response.equals("1")) {
                text = "验证码已发送!";
            } else {
                text = "该手机号码已被注册，请换其他的手机号码注册！";
            }
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSmsPasswordSuccess(String response) {
            String text = "";
            // Any reply other than 1 is shown as the number-not-registered message.
            if (response.equals("1")) {
                text = "验证码已发送!";
            } else {
                text = "该手机号码未被注册，如果你以前不是用手机号码注册，请联系客服找回密码！";
            }
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSmsCheckSuccess(String response) {
            // Only a 0 reply gets a message; a correct code passes silently.
            if (response.equals("0")) {
                Toast.makeText(getApplicationContext(), "验证码错误!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccessChange(String response) {
            String text = "";
            if (response.equals("1")) {
                text = "密码重置成功！";
            } else {
                text = "密码重置失败！";
            }
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            // The screen closes on either result, so a failed reset also returns to the previous
            // screen.
            PasswordActivity.this.finish();
        }

        @Override
        public void onError(String error) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    };

    public void onSmsClick(View view) {
        // Only blank input is rejected; the number's format is not checked before the SMS request.
        if (!StringUtil.isBlank(mobile.getText().toString())) {
            mRegisterPresenter.sms2(mobile.getText().toString());
            // interval emits 0, 1, 2 and so on once per second from the start, take(31) stops
            // after the 31st value, and map turns them into 30 down to 0, so at tick 5 the button
            // reads 25S. Completion then restores the button's text, colour and enabled state.
            // Ticks come on a background scheduler, and observeOn moves them to the main thread
            // before they touch the button.
            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(31)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            return 30 - aLong;
                        }
                    })
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            getCode.setEnabled(false);
                            getCode.setBackgroundColor(Color.GRAY);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            getCode.setText("获取验证码");
                            getCode.setTextColor(Color.WHITE);
                            getCode.setEnabled(true);
                            getCode.setBackgroundColor(getResources().getColor(R.color.green));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            getCode.setText(aLong + "S");
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "输入正确的手机号！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps its callbacks from touching the button after the screen is
        // gone.
        getContentResolver().unregisterContentObserver(mObserver);
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }
}
