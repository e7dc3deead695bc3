/*
 * Handles WeChat SDK callbacks for this app, mainly a WeChat sign-in used to bind a WeChat
 * account. onCreate loads the saved order id, wires the presenter to an inline view, and passes
 * the launching intent to the SDK, which calls onReq or onResp. A sign-in reply's code is
 * exchanged for an access token and openid, then for the user's profile, and the openid, unionid,
 * nickname and avatar URL go to the presenter. The presenter's answer arrives in mFinianceView,
 * which shows a toast. Every failed or empty step closes the screen.
 */
package com.rallalio.tingyanwu.hcb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.service.RetrofitService;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.WxCode;
import com.rallalio.tingyanwu.hcb.vo.WxUserinfo;

import presenter.FiniancePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import view.AFinianceView;
import view.AView;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXEntryActivity";
	
    /**
     * Set in onCreate and reused by onNewIntent, so later intents reach the same handler.
     */
    private IWXAPI api;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.back)
    public TextView back;
    private FiniancePresenter mFiniancePresenter=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        // Reads the private "hcb" store; with no saved orderId the shared static gets an empty
        // string.
        SharedPreferences preferences=getSharedPreferences("hcb", Activity.MODE_PRIVATE);
        SharedPreferences.Editor pEdit=preferences.edit();
        CrashApplication.orderId=preferences.getString("orderId","");

        // The view must be attached before the SDK handles the intent, because the presenter's
        // reply to updateOpenid comes back through mFinianceView. Field initializers run before
        // onCreate, so mFinianceView is already non-null here.
        mFiniancePresenter=new FiniancePresenter(this);
        mFiniancePresenter.onCreate();
        mFiniancePresenter.attachView(mFinianceView);
        api = WXAPIFactory.createWXAPI(this, CrashApplication.APP_ID, true);
        api.registerApp(CrashApplication.APP_ID);
        // Dispatches the launching intent to this object's onReq or onResp, so registration has to
        // come first.
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent later returns it rather than the one that first
		// launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        // Requests only log; nothing else happens and the screen stays open.
        Log.e("resp","req.openId");
	}

	@Override
	public void onResp(BaseResp resp) {
		// Share replies carry a transaction starting with "textshare"; for example, "textshare42"
		// just closes the screen. Any other transaction, null included, goes on to the sign-in
		// path.
		if (resp.transaction != null && resp.transaction.startsWith("textshare")) {
			finish();
			return;
		}
        // Any reply not handled above is read as a sign-in reply, and its code drives the token
        // exchange.
        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
        String code=sendResp.code;
        Log.e("resp", "resp.transaction");
        // A cancelled or denied sign-in brings no code.
        if (code == null) {
            finish();
            return;
        }
        getOpenID(sendResp.code);
	}

    public void onBackClick(View view) {
        this.finish();
    }

    private void getOpenID(String code) {
        String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+CrashApplication.APP_ID+ "&code="+code+"&grant_type=authorization_code";
        Log.e("t", url);
        // Gson turns each JSON reply into the WxCode or WxUserinfo type; the paths and query
        // parameters come from RetrofitService.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.weixin.qq.com/sns/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
        final RetrofitService wxService = retrofit.create(RetrofitService.class);
        // Sends the app id, app secret, code and grant type to get an access token and openid.
        // enqueue runs the request off the main thread and delivers callbacks back on it, so
        // finish() and toasts are allowed there.
        wxService.getOpenid(CrashApplication.APP_ID, "YOUR_WECHAT_APP_SECRET", code, "authorization_code").enqueue(new Callback<WxCode>() {
            @Override
            public void onResponse(Call<WxCode> call, Response<WxCode> response) {
                // A refused code or an error status brings no token.
                if (response.body() == null || response.body().getAccess_token() == null) {
                    finish();
                    return;
                }
                // Chained inside the first callback so it starts only once a token exists; it
                // reuses that response's openid and asks for the profile in zh_CN.
                wxService.getUserinfo(response.body().getAccess_token(), response.body().getOpenid(), "zh_CN").enqueue(new Callback<WxUserinfo>() {
                    @Override
                    public void onResponse(Call<WxUserinfo> call, Response<WxUserinfo> response) {
                        WxUserinfo userinfo=response.body();
                        if (userinfo == null || userinfo.getOpenid() == null) {
                            finish();
                            return;
                        }
                        // The presenter's result does not return here; it arrives in
                        // mFinianceView.onUpdateOpenid.
                        mFiniancePresenter.updateOpenid(userinfo.getOpenid(),userinfo.getUnionid(), userinfo.getNickname(), userinfo.getHeadimgurl());
                    }

                    @Override
                    public void onFailure(Call<WxUserinfo> call, Throwable t) {
                        // Network or parse failure on the profile request: it is logged and the
                        // screen closes.
                        Log.e("openid", t.toString());
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<WxCode> call, Throwable t) {
                // The token request failed outright: it is logged and the screen closes without a
                // second request.
                Log.e("openid", t.toString());
                finish();
            }
        });
    }

    /**
     * Inline view that receives the presenter's reply to updateOpenid.
     */
    private AView mFinianceView=new AFinianceView() {
        @Override
        public void onUpdateOpenid(PostResult result) {
            // Only the exact string "success" counts; any other result shows the failure toast
            // with getErrMsg appended, and the screen closes in both cases.
            if(result.getResult().equals("success")) {
                Toast.makeText(getApplicationContext(),"绑定微信成功",Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(),"绑定微信失败"+result.getErrMsg(),Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

}
