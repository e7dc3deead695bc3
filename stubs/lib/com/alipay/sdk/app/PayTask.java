// Stand-in for the Alipay SDK's PayTask: no Alipay app or server is present, so every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"msg\":\"用户中途取消\"}}");
        return result;
    }
}
