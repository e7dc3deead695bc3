/*
 * Lets the signed-in member edit an owner profile. onCreate asks MemberPresenter for the owner
 * with CrashApplication.memberId, and mMemberView fills the text fields, the area and four images
 * from the reply. Saving gathers the fields plus selectedArea into a map and posts it through the
 * same presenter; a successful post closes the screen. Each photo button records its image slot in
 * mFlag and opens SelectPicPopupWindow. onActivityResult then shows a 1024x768 thumbnail of the
 * returned bitmap in that slot and uploads it through DownloadPresenter, tagged with mFlag.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.ISelectCity;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.Area;
import com.rallalio.tingyanwu.hcb.vo.Category;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Option;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import presenter.CategoryPresenter;
import presenter.DownloadPresenter;
import presenter.MemberPresenter;

import view.IDownloadView;
import view.IMemberView;

public class OwnerEditActivity extends BaseActivity {
    @BindView(R.id.name)
    public EditText name;
    @BindView(R.id.address)
    public EditText address;
    @BindView(R.id.idNumber)
    public EditText idNumber;
    @BindView(R.id.memo)
    public EditText memo;
    @BindView(R.id.companyAddress)
    public EditText companyAddress;
    @BindView(R.id.companyName)
    public EditText companyName;
    @BindView(R.id.province)
    public TextView province;
    @BindView(R.id.idPhoto)
    public ImageView idPhoto;
    @BindView(R.id.idPhoto2)
    public ImageView idPhoto2;
    @BindView(R.id.certificatePhoto)
    public ImageView certificatePhoto;
    @BindView(R.id.headimg)
    public ImageView headimg;
    @BindView(R.id.save)
    public Button save;

    /**
     * Bitmap from the most recent picker result. It is cleared at the start of every
     * onActivityResult, so a failed pick cannot reuse an older image.
     */
    private Bitmap selectedBitmap = null;
    /**
     * Province, city and district sent by onSaveClick. They are seeded from the loaded owner, and
     * the object is handed to the city picker as its starting selection when the province view is
     * tapped.
     */
    private Area selectedArea = new Area();

    public List<Category> mCategorys =new ArrayList<Category>();
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Image slot for the next picked image: owner_idPhoto, owner_idPhoto2, owner_headimg or
     * owner_certificatePhoto. onUploadClick sets it, and onActivityResult reads it to choose the
     * ImageView, the save method and the content-type part of the upload.
     */
    private String mFlag;
    /**
     * Copies of the loaded owner's area parts, written by onSuccessOwner; save reads selectedArea,
     * not these.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mPhoto;

    private CategoryPresenter mCategoryPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private DownloadPresenter mDownloadPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_edit);

        // getOwner is called only after ButterKnife.bind, so the views that onSuccessOwner writes
        // are already bound whenever the reply arrives.
        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        ButterKnife.bind(this);

        mMemberPresenter.getOwner(CrashApplication.memberId);

        mDownloadPresenter = new DownloadPresenter(this);
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);
    }

    @Override
    protected void onResume() {
        super .onResume();
    }

    /**
     * Sends every text field, the member id and the three selectedArea parts as one map; images
     * are not included, since each one is uploaded when it is picked. An empty EditText is sent as
     * an empty string, not left out.
     */
    public void onSaveClick(View v){
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("name", this.name.getText().toString());
        data.put("address", this.address.getText().toString());
        data.put("memo", this.memo.getText().toString());
        data.put("id", CrashApplication.memberId);
        data.put("province", this.selectedArea.province);
        data.put("city", this.selectedArea.city);
        data.put("district", this.selectedArea.district);
        data.put("idNumber", this.idNumber.getText().toString());
        data.put("companyName", this.companyName.getText().toString());
        data.put("companyAddress", this.companyAddress.getText().toString());
        mMemberPresenter.postMember(data);
    }

    public void onUploadClick(View view){
         // Each button id maps to one slot name. A view with none of these ids leaves mFlag at its
         // previous value.
         if(view.getId() == R.id.takeIdPhoto){
             mFlag = "owner_idPhoto";
         }
        if(view.getId() == R.id.takeIdPhoto2){
            mFlag = "owner_idPhoto2";
        }
        if(view.getId() == R.id.takeHeadimg){
            mFlag = "owner_headimg";
        }
        if(view.getId() == R.id.takeCertificatePhoto){
            mFlag = "owner_certificatePhoto";
        }
        Intent intent = new Intent(this,SelectPicPopupWindow.class);
        // The picker runs with request code 1; onActivityResult checks resultCode 1 and a non-null
        // Intent rather than this code.
        startActivityForResult(intent, 1);
    }


    /**
     * Stops at the first option whose value is null, empty or only whitespace, toasts that
     * option's text and returns false. An empty list returns true.
     */
    private boolean valid(List<Option> options){
        for(Option o:options){
            if(o.value == null || o.value.trim().equals("")){
                Toast.makeText(mContext,o.text, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * MemberPresenter callbacks. This screen acts only on a post result, a loaded owner and an
     * error; the other callbacks are empty.
     */
    private IMemberView mMemberView = new IMemberView() {
        @Override
        public void onSuccess(PostResult result){
            finish();
        }

        @Override
        public void onSuccessUnregister(PostResult result){

        }

        @Override
        public void onSuccessOwner(Owner owner){
            name.setText(owner.getName());
            address.setText(owner.getAddress());
            // The area label joins the three parts with no separator, so parts A, B and C show as
            // "ABC". The parts are also kept one by one in selectedArea so a save sends them
            // separately.
            province.setText(owner.getProvince()+owner.getCity()+owner.getDistrict());
            memo.setText(owner.getMemo());
            idNumber.setText(owner.getIdNumber());
            mProvince = owner.getProvince();
            mCity = owner.getCity();
            mDistrict = owner.getDistrict();
            companyAddress.setText(owner.getCompanyAddress());
            companyName.setText(owner.getCompanyName());
            selectedArea.province = owner.getProvince();
            selectedArea.city = owner.getCity();
            selectedArea.district = owner.getDistrict();

            // Here the stored image values go to Helper.loadImage unchanged.
            Helper.loadImage(mContext, owner.getHeadimgurl(),headimg);
            Helper.loadImage(mContext, owner.getIdPhoto(),idPhoto);
            Helper.loadImage(mContext, owner.getIdPhoto2(),idPhoto2);
            Helper.loadImage(mContext, owner.getCertificatePhoto(),certificatePhoto);

        }

        @Override
        public void onCheckContact(List<Driver> drivers){}

        @Override
        public void onSuccess(List<Owner> owners){ }

        @Override
        public void onSuccessDriver(Driver driver){}

        @Override
        public void onError(String msg){
            Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Upload callbacks: onUpload toasts success and onComplete writes a log line; the remaining
     * callbacks do nothing.
     */
    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onStart() {}

        @Override
        public void onComplete() {
            Log.e("supplyEditComplete", "文件上传成功");
        }

        @Override
        public void onUpdate(long bytesRead, long contentLength) {}

        @Override
        public void onError(String msg){
        }

        @Override
        public void onDownload(String path){
        }

        @Override
        public void onUpload(UploadResult result){
            Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDelete(PostResult result){}
    };



    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){

        // Only an image from this result is uploaded, never one from an earlier pick.
        this.selectedBitmap = null;
        // Only resultCode 1 with a non-null Intent is read. Any other result leaves selectedBitmap
        // null and falls through to the toast below.
        if(resultCode == 1&&data!=null){
            if(data.getData()!=null){
                data.getData().getPath();
            }
            // A content Uri is decoded through MediaStore. Without one, the bitmap in the "data"
            // extra is used instead. A decode failure is printed and leaves selectedBitmap null.
            Uri uri = data.getData();
            if(uri != null){
                try {
                    Bitmap bt = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);//得到bitmap图片
                    if(bt != null)
                        this.selectedBitmap = bt;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Bundle extras = data.getExtras();
                if(extras != null){
                    Bitmap bt = (Bitmap) extras.getParcelable("data");
                    if(bt != null)
                        this.selectedBitmap = bt;
                }
            }
        }

        // Nothing is uploaded unless this result brought a bitmap.
        if(this.selectedBitmap == null){
            Toast.makeText(this.mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
        }else{
            String contentId = CrashApplication.memberId;

            //1、先保存原图
            String filename = UUID.randomUUID().toString().replaceAll("-", "")+"a.jpg";
            String originalPath = ImageUtil.saveBmp(this.selectedBitmap, filename);

            //2、再生成 1024 * 768 的缩略图
            Bitmap btFit = ImageUtil.getImageThumbnail(originalPath, 1024,768, false);
            if(mFlag.equals("owner_idPhoto")) {
                Helper.loadImage(mContext, btFit, idPhoto);
            }
            if(mFlag.equals("owner_idPhoto2")) {
                Helper.loadImage(mContext, btFit, idPhoto2);
            }
            if(mFlag.equals("owner_certificatePhoto")) {
                Helper.loadImage(mContext, btFit, certificatePhoto);
            }
            if(mFlag.equals("owner_headimg")) {
                // Only the head image is cropped to a circle, and the cropped bitmap is both the
                // one shown and the one saved for upload.
                btFit = ImageUtil.cut2Circular(btFit,true);
                Helper.loadImage(mContext, btFit, headimg);
            }

            String thumbnailPath = "";
            if(mFlag.equals("owner_headimg")) {
                //圆形头像，则存成PNG
                thumbnailPath = ImageUtil.saveBmpPng(btFit, UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg");
            }else{
                thumbnailPath = ImageUtil.saveBmp(btFit, UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg");
            }

            //准备好了上传了
            File file = new File(thumbnailPath);
            // Every part uses the multipart/form-data media type. The member id, mFlag and the
            // thumbnail's file name travel as text parts beside the file content, so mFlag names
            // the slot the image is for.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);


            RequestBody contentIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), contentId);
            RequestBody contentTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFlag);
            RequestBody filenameBody = RequestBody.create(MediaType.parse("multipart/form-data"),file.getName());
            mDownloadPresenter.upload(contentIdBody, contentTypeBody, filenameBody, requestFile);
        }
    }

    /**
     * Opens the city picker anchored on the tapped TextView. Only the province view passes
     * selectedArea as the starting selection; any other view starts the picker with none.
     */
    public void onAreaClick(View v){
        ISelectCity iSelectCity = new ISelectCity(){
            @Override
            public void exec(Area sa){
            }
        };
        Area defaultArea = null;
        if(v.getId() == R.id.province)
            defaultArea = this.selectedArea;
        Helper.showCityPicker(mContext, (TextView)v, iSelectCity, defaultArea);
    }
}
