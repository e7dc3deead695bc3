/*
 * Edits one follow-up entry for a complaint: a description and an optional uploaded photo. The
 * photo flow goes from onUploadClick, which starts a picker activity, to onActivityResult, which
 * loads the returned bitmap, previews it, writes it to a file and uploads it through
 * DownloadPresenter. onUpload then keeps the server's file name in mPhoto. onSaveClick sends the
 * description, the complainId from the launching intent and that name to ComplainPresenter, and a
 * successful post closes the screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import presenter.ComplainPresenter;
import presenter.DownloadPresenter;

import view.AComplainView;
import view.AView;
import view.IDownloadView;

public class ComplainInfoEditActivity extends BaseActivity  {
    @BindView(R.id.description)
    public EditText description;
    @BindView(R.id.photo)
    public ImageView photo;
    @BindView(R.id.save)
    public Button save;
    private String complainId;
    private ComplainPresenter mComplainPresenter = null;
    private DownloadPresenter mDownloadPresenter = null;
    private Bitmap selectedBitmap = null;
    /**
     * File name returned by the last successful upload; it stays null until onUpload runs and is
     * sent unchanged by onSaveClick.
     */
    private String mPhoto;
    /**
     * Set by onUploadClick and read in onActivityResult, both to decide whether to show the
     * preview and as the flag field of the upload.
     */
    private String mFlag;

    /**
     * If this is pressed before onUpload has run, the photo value placed in the map is null.
     */
    public void onSaveClick(View view){
        HashMap<String,String> map = new HashMap<>();
        map.put("description", description.getText().toString());
        map.put("complainId", complainId);
        map.put("photo", mPhoto);
        mComplainPresenter.postComplainInfo(map);
    }

    public void onUploadClick(View view){
        // Only the take-photo button sets the flag, and the value then stays in place for later
        // picks.
        if (view.getId() == R.id.takePhoto) {
            mFlag = "complain_photo";
        }
        Intent intent = new Intent(this, SelectPicPopupWindow.class);
        // Request code 1 is passed, but onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    private AView mComplainView = new AComplainView() {
        @Override
        public void onComplainInfoPost(PostResult postResult) {
            Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
            finish();
        }
        @Override
        public void onError(String message) {        }
    };

    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onUpload(UploadResult uploadResult) {
            Toast.makeText(mContext, "照片上传成功", Toast.LENGTH_SHORT).show();
            // This server-side name, not the local file path, is what onSaveClick later posts as
            // the photo.
            mPhoto = uploadResult.getName();
        }
        @Override
        public void onComplete() {
            Log.e("supplyEditComplete", "文件上传成功");
        }
        @Override
        public void onDelete(PostResult postResult) {        }
        @Override
        public void onDownload(String filePath) {        }
        @Override
        public void onStart() {        }
        @Override
        public void onUpdate(long current, long total) {        }
        @Override
        public void onError(String msg) {        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_info_edit);

        mComplainPresenter = new ComplainPresenter(this);
        mComplainPresenter.onCreate();
        mComplainPresenter.attachView(mComplainView);

        mDownloadPresenter = new DownloadPresenter(this);
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);

        ButterKnife.bind(this);
        complainId = getIntent().getStringExtra("complainId");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 is handled; any other code, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), returns with nothing changed.
        if(resultCode == 1){
            // Each result starts with no pick, so no earlier image is uploaded again.
            selectedBitmap = null;
            if(data!=null){
                if(data.getData()!=null){
                    String path = data.getData().getPath();
                }
                // A returned URI is preferred, and the bitmap is loaded from it through the
                // content resolver.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        if (bitmap != null) {
                            if (mFlag.equals("complain_photo")) {
                                photo.setImageBitmap(bitmap);
                            }
                            selectedBitmap = bitmap;
                        }
                    } catch (Exception e) {
                        // A failed load leaves selectedBitmap null, so the refusal toast below is
                        // shown instead of an upload.
                        e.printStackTrace();
                    }
                }  else {
                    // When no URI comes back, the bitmap is read from the "data" parcelable extra.
                    Bundle extras = data.getExtras();
                    if(extras!=null){
                        Bitmap photo = (Bitmap) extras.getParcelable("data");
                        if (photo != null) {
                            if (mFlag.equals("complain_photo")) {
                                this.photo.setImageBitmap(photo);
                            }
                            selectedBitmap = photo;
                        }
                    }
                }
            }
            // A result with no readable image leaves selectedBitmap null and is refused here.
            if (selectedBitmap == null) {
                Toast.makeText(mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
            } else {
                String memberId = CrashApplication.memberId;
                // Each file name is a random UUID with its dashes removed, which is 32 hex
                // characters, followed by a suffix such as "b.jpg", so repeated picks do not
                // overwrite earlier files.
                String originalPath = ImageUtil.saveBmp(selectedBitmap, UUID.randomUUID().toString().replaceAll("-", "") + "a.jpg");
                ImageUtil.getImageThumbnail(originalPath, 1024, 768, false);
                String imgPath = ImageUtil.saveBmp(selectedBitmap, UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg");
                File file = new File(imgPath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                // The multipart fields carry the member id, the flag set in onUploadClick and the
                // file name, next to the body built from the second saved file.
                RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
                RequestBody flag = RequestBody.create(MediaType.parse("multipart/form-data"), mFlag);
                RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
                mDownloadPresenter.upload(id, flag, name, requestFile);

            }
        }
    }
}
