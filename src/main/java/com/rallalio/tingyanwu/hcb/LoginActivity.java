/*
 * Login screen that also checks whether a newer build of the app is out before signing in.
 * onCreate wires three presenters to their callback objects, fills the fields from the last mobile
 * and password saved under "hcb", asks for any runtime permission not yet granted, and requests
 * the "app_version" parameter. When that answer comes, mParameterView either offers an update, or
 * logs in with the stored credentials when no update is needed and CrashApplication.changeUser is
 * false. An accepted update downloads through mDownloadView, which reports progress and finally
 * has InstallUtil install the APK. A successful login copies the member data into static fields of
 * CrashApplication, saves the credentials, and opens the driver or owner home screen according to
 * the returned flag.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.InstallUtil;
import com.rallalio.tingyanwu.hcb.vo.LoginResult;
import com.rallalio.tingyanwu.hcb.vo.ParameterResult;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import presenter.DownloadPresenter;
import presenter.LoginPresenter;
import presenter.ParameterPresenter;

import view.IDownloadView;
import view.ILoginView;
import view.IParameterView;

public class LoginActivity extends AppCompatActivity {

    /**
     * Bound, like the fields below, by ButterKnife.bind in onCreate; they are null before that
     * call.
     */
    @BindView(R.id.mobile)
    public EditText moible;

    @BindView(R.id.password)
    public EditText password;

    @BindView(R.id.download)
    public ProgressBar download;

    @BindView(R.id.progressTips)
    public TextView progressTips;

    @BindView(R.id.updateLayout)
    public LinearLayout updateLayout;

    @BindView(R.id.ver)
    public TextView ver;

    //用户认证
    private LoginPresenter mLoginPresenter = null;
    //管理端获取参数
    private ParameterPresenter mParameterPresenter = null;
    //下载文件
    private DownloadPresenter mDownloadPresenter = null;

    private Toast mToast = null;

    private ConfirmDialog confirmDialog;

    //安装工具
    private InstallUtil mInstallUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Each presenter is created, started and given its callback before it makes any request.
        mLoginPresenter = new LoginPresenter(getApplicationContext());
        mLoginPresenter.onCreate();
        mLoginPresenter.attachView(mLoginView);

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        mParameterPresenter = new ParameterPresenter(getApplicationContext());
        mParameterPresenter.onCreate();
        mParameterPresenter.attachView(mParameterView);

        // The answer handler uses moible, password and confirmDialog, which are set further down
        // in this method.
        mParameterPresenter.getParameter("app_version");

        //下载文件
        mDownloadPresenter = new DownloadPresenter(getApplicationContext());
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);



        // Binds the @BindView fields above by their ids in activity_login.
        ButterKnife.bind(this);


        SharedPreferences sharedPreferences = getSharedPreferences("hcb", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // getString returns "" when no login has been saved yet, which leaves the fields empty and
        // skips the automatic login.
        moible.setText(sharedPreferences.getString("mobile", ""));
        password.setText(sharedPreferences.getString("password", ""));
        // Created once here and reused by the version check and by onSuccess, which dismisses it.
        confirmDialog = new ConfirmDialog(this, "应用更新", "为了您体验到最新功能，请更新应用！", "确定", "取消");

        Log.i("tt", "requestPermission");
        String[] perms = new String[]{
                android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,//写外部存储权限
                android.Manifest.permission.ACCESS_FINE_LOCATION, //gps
                android.Manifest.permission.ACCESS_COARSE_LOCATION, //gps
                android.Manifest.permission.READ_SMS ,
                android.Manifest.permission.CAMERA, //相机
                android.Manifest.permission.INSTALL_PACKAGES,
                android.Manifest.permission.REQUEST_INSTALL_PACKAGES
        };
        // The whole array is requested, with request code 11, as soon as any single permission is
        // missing.
        if(!checkPerm(perms)){
            ActivityCompat.requestPermissions(this,perms,11);
        }
        // Uses the same file name that download2 is asked to write, so install finds the
        // downloaded APK.
        mInstallUtil = new InstallUtil(this, "app-release.apk");
        // Must match the "7.0" used in the version comparison in mParameterView.
        ver.setText("7.0");
    }
    /**
     * 检查是否有权限
     * @param p 权限数组
     * @return boolean
     */
    public boolean checkPerm(String[] p){
        // Returns false at the first permission not granted; an empty array gives true.
        for (String perm : p) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onLoginClick(View view) {
        // Reads the field text at click time, so edits made after the preferences were loaded are
        // used.
        mLoginPresenter.login(moible.getText().toString(), password.getText().toString());
    }

    /**
     * Only the registerBtn view sends "driver"; any other view that calls this handler sends
     * "owner".
     */
    public void onRegisterClick(View view) {
        Intent i = new Intent(this, RegisterActivity.class);
        if (view.getId() == R.id.registerBtn) {
            i.putExtra("flag", "driver");
        } else {
            i.putExtra("flag", "owner");
        }
        startActivity(i);
    }

    public void onPasswordClick(View view) {
        Intent i = new Intent(this, PasswordActivity.class);
        startActivity(i);
    }

    private ILoginView mLoginView = new ILoginView() {

        @Override
        public void onSuccess(LoginResult result) {
            // Any result other than "success" falls to the wrong-credentials toast below.
            if (result.getResult().equals("success")) {
                CrashApplication.token = result.getToken();
                CrashApplication.pay = result.getPay();
                // Stored as a string; MainDriverActivity treats an empty memberId as not logged
                // in.
                CrashApplication.memberId = result.getMemberId()+"";
                CrashApplication.memberName = result.getMemberName();
                CrashApplication.memberMobile = result.getMemberMobile();
                CrashApplication.memberExpire = result.getMemberExpire();
                CrashApplication.memberHeadimgurl = result.getMemberHeadimgurl();
                CrashApplication.memberProvince = result.getMemberProvince();
                CrashApplication.memberCity = result.getMemberCity();
                CrashApplication.memberDistrict = result.getMemberDistrict();
                CrashApplication.memberFlag = result.getFlag();
                SharedPreferences sharedPreferences = getSharedPreferences("hcb", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("mobile", moible.getText().toString());
                editor1.putString("password", password.getText().toString());
                // commit writes synchronously, so the credentials are saved before this activity
                // finishes.
                editor1.commit();
                Intent intent = null;
                // Only the flag "driver" opens MainDriverActivity; every other value opens
                // MainOwnerActivity.
                if (CrashApplication.memberFlag.equals("driver")) {
                    intent = new Intent(LoginActivity.this, MainDriverActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, MainOwnerActivity.class);
                }
                startActivity(intent);
                // The update dialog may still be open, and this activity finishes on the next
                // line.
                if(confirmDialog!=null){ confirmDialog.dismiss();}
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "用户名或密码错误！", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取新版本信息的处理
     */
    private IParameterView mParameterView = new IParameterView() {
        /**
         * 以版本号为准检查应用是否更新
         */
        @Override
        public void onSuccess(String result) {
            Log.e("2", "  a7 b:" + result);

            // Text comparison alone puts "10.0" before "7.0": a major number of two or more digits is newer.
            if (result.split("\\.")[0].length() > 1 || ("7.0").compareTo(result)<0)
            {
                    // For example, "7.1" makes compareTo negative and shows the dialog, and "12.0"
                    // shows it through the first test. "6.9" or "7.0" skips it and goes to the
                    // automatic login instead.
                    confirmDialog.show();
                    confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            //下载文件
                            confirmDialog.dismiss();
                            // Downloads from CrashApplication.updatePath into
                            // CrashApplication.home under the name InstallUtil was given, then
                            // shows the progress area that onUpdate fills.
                            mDownloadPresenter.download2(CrashApplication.updatePath, CrashApplication.home, "app-release.apk");
                            updateLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void doCancel() {
                            confirmDialog.dismiss();
                        }
                    });
            } else {
                //当不是重新登录的时候，就用原来的登录信息
                if(!CrashApplication.changeUser&&moible.getText().toString()!=null&&!moible.getText().toString().equals("")){
                    // Runs only when the version needs no update, changeUser is false and a mobile
                    // number is present.
                    mLoginPresenter.login(moible.getText().toString(), password.getText().toString());
                }
            }

        }

        @Override
        public void onSuccessParameters(ParameterResult result) {

        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onStart() {

        }

        @Override
        public void onUpdate(long done, long total) {
            Log.e("download", done + "_" + total);
            // total must be above zero, since long division by zero throws ArithmeticException.
            // For example, done 512 and total 2048 gives 51200 / 2048 = 25 percent; integer
            // division truncates.
            download.setProgress((int)(done * 100L/total));
            progressTips.setText("正在更新："+Math.round(done * 100L/total)+"%");
        }

        @Override
        public void onComplete() {
            // The install starts here, from the download callback, once the whole file is written.
            doInstallApk(LoginActivity.this, "app-release.apk");
        }

        @Override
        public void onDownload(String localFilePath) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onUpload(UploadResult result) {

        }


        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * 安装apk文件
     */
    private void doInstallApk(Activity activity, String apkFileName) {
        Log.e("download","complete  install");
        // The apkFileName argument is not passed on; InstallUtil uses the name it was constructed
        // with.
        mInstallUtil.install();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the install only when the InstallUtil.UNKNOWN_CODE request comes back with
        // RESULT_OK; every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == InstallUtil.UNKNOWN_CODE) {
            mInstallUtil.install();
        }
    }
}
