/*
 * Sets up the whole process when the app starts and keeps its session state in public static
 * fields that other classes read and write. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then starts Bugly crash reporting and the app's own crash handler, and stores the
 * application context and the internal files path. After that it creates and registers the WeChat
 * API object, gives NineGridView a Glide-based image loader and initializes the Baidu map SDK.
 * Helper.loadImage builds image URLs from downloadPrefix.
 */
package com.rallalio.tingyanwu.hcb.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.NineGridView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.tingyanwu.hcb.R;

import java.util.List;

public class CrashApplication extends Application {

    /**
     * Stays null until onCreate creates it, so no code may use it earlier.
     */
    public static IWXAPI mWxApi;
    public static String APP_ID = "WECHAT_APP_ID";
    /**
     * Set in onCreate to the application context, not an activity, so holding it statically does
     * not keep any screen alive.
     */
    public static Context mContext;
    public static String token = "";
    public static String orderId = "";
    public static String pay = "";
    public static String memberId = "";
    public static String memberMobile = "";
    public static String memberName = "";
    public static String memberFlag = "owner";
    public static String memberHeadimgurl = "";
    public static String memberProvince = "";
    public static String memberCity = "";
    public static String memberDistrict = "";
    public static String memberExpire = "";
    public static String home = "";
    public static String readCount = "10";
    public static Integer msgId = 0;
    public static String www = "https://hcb.example/";
    /**
     * Static fields are set in the order they are written, so www already has its value here. The
     * string is joined once when the class loads, so a later change to www does not change this
     * field or updatePath.
     */
    public static String downloadPrefix = www+"/upload/";
    public static String updatePath = www+"app-release.apk";
    public static boolean changeUser = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first in onCreate so that failures in the later setup steps already reach crash
        // reporting.
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        CrashApplication.mContext = getApplicationContext();
        // Absolute path of the internal files directory with a trailing slash, so callers can
        // append a file name directly.
        CrashApplication.home = mContext.getFilesDir().getAbsolutePath()+"/";
        // The false argument turns off the SDK's signature check. registerApp must follow before
        // any request goes through mWxApi.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mWxApi.registerApp(APP_ID);
        NineGridView.setImageLoader(new GlideImageLoader());
        SDKInitializer.initialize(mContext);
        Log.e("crashApplication","baidu  map ini...");
    }

    // Glide加载图片简单封装
    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_default_image)
                            .error(R.drawable.ic_default_image))
                    .load(url)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate touches any SDK class.
        MultiDex.install(this);
    }

    /**
     * 判断是否主进程初始化SDK
     */
    private boolean shouldInit() {
        // Returns true only if some running process has both this process id and the package name
        // as its name. That holds for the main process and not for processes with a suffix on
        // their name.
        ActivityManager am = ((ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
