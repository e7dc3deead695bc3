// Stand-in for the WeChat OpenSDK's WXAPIFactory: no WeChat app is present, so nothing is sent or received.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private static final IWXAPI NO_WECHAT = new IWXAPI() {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId) {
        return NO_WECHAT;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return NO_WECHAT;
    }
}
