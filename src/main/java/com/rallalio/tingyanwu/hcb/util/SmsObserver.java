package com.rallalio.tingyanwu.hcb.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.PasswordActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On any SMS change, reads the newest inbox message and sends its 4 to 6 digit code to the
 * handler as MSG_RECEIVED_CODE with the code String as obj.
 */
public class SmsObserver extends ContentObserver {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private Context mContext;
    private Handler mHandler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor;
        try {
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
        } catch (SecurityException e) {
            // READ_SMS was refused: the code is then typed by hand.
            Log.e("SmsObserver", e.toString());
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String body = cursor.getString(0);
                Matcher matcher = CODE.matcher(body == null ? "" : body);
                if (matcher.find()) {
                    mHandler.obtainMessage(PasswordActivity.MSG_RECEIVED_CODE, matcher.group()).sendToTarget();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
