/*
 * Loads the current member's driver profile into an edit form, lets the user change the text
 * fields, the area, two vehicle spinners and six photos, and posts the form back. onCreate
 * attaches a view to each presenter and requests the driver. onSuccessDriver fills the form and
 * only then requests the two option lists, whose callbacks build the spinners and preselect the
 * driver's saved entries. Photo buttons set mFlag and open a picker; onActivityResult shows a
 * resized copy of the returned image in the ImageView matching mFlag and uploads it tagged with
 * mFlag. Save gathers the form into a map and posts it, and a successful post closes the screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.ISelectCity;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.Area;
import com.rallalio.tingyanwu.hcb.vo.CargoLong;
import com.rallalio.tingyanwu.hcb.vo.CargoType;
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

import presenter.CargoLongPresenter;
import presenter.CargoTypePresenter;
import presenter.DownloadPresenter;
import presenter.MemberPresenter;

import view.ICargoLongView;
import view.ICargoTypeView;
import view.IDownloadView;
import view.IMemberView;
import view.IView;

public class DriverEditActivity extends BaseActivity {
    @BindView(R.id.name)
    public EditText name;
    @BindView(R.id.address)
    public EditText address;
    @BindView(R.id.idNumber)
    public EditText idNumber;
    @BindView(R.id.memo)
    public EditText memo;
    @BindView(R.id.province)
    public
    TextView province;
    @BindView(R.id.idPhoto)
    public ImageView idPhoto;
    @BindView(R.id.idPhoto2)
    public ImageView idPhoto2;
    @BindView(R.id.license1Photo)
    public ImageView license1Photo;
    @BindView(R.id.license2Photo)
    public ImageView license2Photo;
    @BindView(R.id.cargoPhoto)
    public ImageView cargoPhoto;
    @BindView(R.id.cargoSn)
    public EditText cargoSn;
    @BindView(R.id.cargoBrand)
    public EditText cargoBrand;
    @BindView(R.id.produceYear)
    public EditText produceYear;
    @BindView(R.id.cargoLoad)
    public EditText cargoLoad;
    @BindView(R.id.cargoType)
    public Spinner cargoType;
    @BindView(R.id.cargoLong)
    public Spinner cargoLong;
    @BindView(R.id.headimg)
    public ImageView headimg;
    @BindView(R.id.save)
    public Button save;
    /**
     * Set by onUploadClick to one of six photo kinds and read in onActivityResult to choose both
     * the target ImageView and the upload type; it is null until a photo button is pressed.
     */
    private String mFlag; //给后台用的
    private String mPhoto;


    /**
     * Assigned by onSuccessDriver before the option lists are requested, so the spinner callbacks
     * can compare against its saved names.
     */
    private Driver driver = null;
    /**
     * Image from the latest picker result; onActivityResult resets it at its start.
     */
    private Bitmap selectedBitmap = null;
    /**
     * Province, city and district sent on save; seeded from the loaded driver and passed to the
     * city picker for the province view.
     */
    private Area selectedArea = new Area();

    /**
     * Option lists behind the two spinners; they stay empty until the presenters answer, which
     * onSaveClick checks before indexing them.
     */
    private List<CargoType> cargoTypes = new ArrayList<>();
    private List<CargoLong> cargoLongs = new ArrayList<>();

    private String cargoTypeName = "";
    private String cargoLongName = "";
    /**
     * Spinner positions kept by the item listeners; on save they index cargoTypes and cargoLongs,
     * and both start at 0.
     */
    private int cargoTypeIndex = 0;
    private int cargoLongIndex = 0;


    private CargoTypePresenter mCargoTypePresenter = null;
    private CargoLongPresenter mCargoLongPresenter = null;
    private MemberPresenter mMemberPresenter = null;
    private DownloadPresenter mDownloadPresenter = null;

    /**
     * Keeps the cargo-type list, shows each name in the spinner, tracks the chosen position and
     * preselects the entry whose name equals the driver's saved type name.
     */
    private ICargoTypeView mCargoTypeView = new ICargoTypeView() {
        @Override
        public void onList(List<CargoType> cargoTypes) {
            DriverEditActivity.this.cargoTypes = cargoTypes;

            List<String> strs = new ArrayList<>();

            for (CargoType type : cargoTypes) {
                strs.add(type.getName());
            }

            ArrayAdapter<String> typeAdapter = new ArrayAdapter(DriverEditActivity.this.mContext, android.R.layout.simple_spinner_item, strs);

            //设置下拉列表的风格
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //将adapter 添加到下拉列表中
            cargoType.setAdapter(typeAdapter);

            //添加选中事件
            cargoType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter position equals the list index, because strs was built in list
                    // order.
                    cargoTypeIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ////////赋初值////////

            for (int i = 0; i < cargoTypes.size(); i++) {
                // Each matching name sets the selection, so with duplicate names the last match
                // wins, and with no match the spinner stays at position 0; for types [A, B] and
                // saved name B, position 1 is selected.
                if (cargoTypes.get(i).getName().equals(driver.getCargoType_name()))
                    cargoType.setSelection(i);
            }

        }
        @Override
        public void onError(String err) {

        }
    };

    /**
     * Same steps as the type callback, but for lengths, using the length text as the label.
     */
    private ICargoLongView mCargoLongView = new ICargoLongView() {
        @Override
        public void onList(List<CargoLong> cargoLongs) {
            DriverEditActivity.this.cargoLongs = cargoLongs;

            List<String> strs = new ArrayList<>();
            for (CargoLong item : cargoLongs)
                strs.add(item.getLongSize());

            ArrayAdapter<String> longAdapter = new ArrayAdapter(DriverEditActivity.this.mContext, android.R.layout.simple_spinner_item, strs);

            //设置下拉列表的风格
            longAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //将adapter 添加到下拉列表中
            cargoLong.setAdapter(longAdapter);

            cargoLong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    cargoLongIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ////////赋初值////////
            for (int i = 0; i < cargoLongs.size(); i++) {
                // Matched by the length text rather than by id; the last-match rule above applies
                // here too.
                if (cargoLongs.get(i).getLongSize().equals(driver.getCargoLong_longSize()))
                    cargoLong.setSelection(i);
            }

        }
        @Override
        public void onError(String err) {

        }
    };

    /**
     * A successful post closes the screen, errors are shown as a toast, and onSuccessDriver fills
     * the form; the other callbacks do nothing here.
     */
    private IView mMemberView = new IMemberView() {
        @Override
        public void onSuccess(PostResult postResult) {
            DriverEditActivity.this.finish();
        }

        @Override
        public void onError(String err) {
            Toast.makeText(DriverEditActivity.this.mContext, err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccessUnregister(PostResult result) {

        }

        @Override
        public void onSuccess(List<Owner> owners) {

        }

        @Override
        public void onSuccessOwner(Owner owner) {

        }

        @Override
        public void onSuccessDriver(Driver driver) {
            // Stored before the list requests below, because their callbacks read driver.
            DriverEditActivity.this.driver = driver;
            name.setText(driver.getName());
            address.setText(driver.getAddress());
            // The three parts are joined with no separator, so province P, city C and district D
            // show as PCD.
            province.setText(driver.getProvince() + driver.getCity() + driver.getDistrict());

            memo.setText(driver.getMemo());
            idNumber.setText(driver.getIdNumber());

            // The area goes both into mProvince1, mCity1 and mDistrict1 and into selectedArea,
            // which is what onSaveClick sends.
            mProvince1 = driver.getProvince();
            mCity1 = driver.getCity();
            mDistrict1 = driver.getDistrict();
            selectedArea.province = driver.getProvince();
            selectedArea.city = driver.getCity();
            selectedArea.district = driver.getDistrict();

            cargoBrand.setText(driver.getCargoBrand());
            cargoLoad.setText(driver.getCargoLoad());
            cargoSn.setText(driver.getCargoSn());
            produceYear.setText(driver.getProduceYear());

            // Each answer arrives in mCargoTypeView or mCargoLongView, which need driver set
            // above.
            mCargoTypePresenter.getCargoTypes();
            mCargoLongPresenter.getCargoLongs();

            Helper.loadImage(DriverEditActivity.this.mContext, driver.getHeadimgurl(), headimg);
            Helper.loadImage(DriverEditActivity.this.mContext, driver.getIdPhoto(), idPhoto);
            Helper.loadImage(DriverEditActivity.this.mContext, driver.getIdPhoto2(), idPhoto2);
            Helper.loadImage(DriverEditActivity.this.mContext, driver.getLicense1(), license1Photo);
            Helper.loadImage(DriverEditActivity.this.mContext, driver.getLicense2(), license2Photo);
            Helper.loadImage(DriverEditActivity.this.mContext, driver.getCargoPhoto(), cargoPhoto);
            //这是点击放大相关
            final Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
            // The intent keeps the URL as loaded, so tapping the head image previews that URL even
            // after a new head image has been picked on this screen.
            intent.putExtra("imgUrl", driver.getHeadimgurl());
            headimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                }
            });//头像

        }

        @Override
        public void onCheckContact(List<Driver> drivers) {

        }
    };

    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {
            Log.e("supplyEditComplete", "文件上传成功");
        }

        @Override
        public void onUpdate(long progress, long max) {

        }

        @Override
        public void onDelete(PostResult postResult) {

        }

        @Override
        public void onError(String err) {

        }

        @Override
        public void onUpload(UploadResult uploadResult) {
            Toast.makeText(DriverEditActivity.this.mContext, "上传成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDownload(String path) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_edit);
        ButterKnife.bind(this);
        // Each presenter gets its view attached before any request, so the driver request made
        // below can report back through mMemberView.
        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        mCargoLongPresenter = new CargoLongPresenter(this);
        mCargoLongPresenter.onCreate();
        mCargoLongPresenter.attachView(mCargoLongView);
        mCargoTypePresenter = new CargoTypePresenter(this);
        mCargoTypePresenter.onCreate();
        mCargoTypePresenter.attachView(mCargoTypeView);
        mMemberPresenter.getDriver(CrashApplication.memberId);

        //初始化下载类
        mDownloadPresenter = new DownloadPresenter(this);
        // Set up here but used only from onActivityResult, after the user has picked a photo.
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);
    }


    /**
     * Builds the form map from the text fields, the member id, the ids of the chosen spinner
     * options and selectedArea, then posts it; success closes the screen and failure shows a
     * toast, both through mMemberView.
     */
    public void onSaveClick(View v) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("name", name.getText().toString());
        fields.put("address", address.getText().toString());
        fields.put("memo", memo.getText().toString());
        fields.put("id", CrashApplication.memberId);
        fields.put("idNumber", idNumber.getText().toString());
        fields.put("cargoLoad", cargoLoad.getText().toString());
        fields.put("produceYear", produceYear.getText().toString());
        fields.put("cargoBrand", cargoBrand.getText().toString());
        fields.put("cargoSn", cargoSn.getText().toString());
        // Until a list has arrived its field is not sent, and the saved value stays.
        if (!cargoTypes.isEmpty())
            fields.put("cargoType", cargoTypes.get(cargoTypeIndex).getId() + "");
        if (!cargoLongs.isEmpty())
            fields.put("cargoLong", cargoLongs.get(cargoLongIndex).getId() + "");
        // The area comes from selectedArea, not from the text shown in the province view.
        fields.put("province", selectedArea.province);
        fields.put("city", selectedArea.city);
        fields.put("district", selectedArea.district);

        mMemberPresenter.postDriver(fields);
    }


    /**
     * Maps the pressed button to an upload kind in mFlag, then opens the picker with request code
     * 1; a view matching none of the six ids leaves mFlag as it was.
     */
    public void onUploadClick(View v) {
        if (v.getId() == R.id.takeIdPhoto) {
            mFlag = "driver_idPhoto";
        }
        if (v.getId() == R.id.takeIdPhoto2) {
            mFlag = "driver_idPhoto2";
        }
        if (v.getId() == R.id.takeHeadimg) {
            mFlag = "driver_headimg";
        }
        if (v.getId() == R.id.takeLicense1Photo) {
            mFlag = "driver_license1";
        }
        if (v.getId() == R.id.takeLicense2Photo) {
            mFlag = "driver_license2";
        }
        if (v.getId() == R.id.takeCargoPhoto) {
            mFlag = "driver_cargoPhoto";
        }

        Log.e("mflag1", mFlag);
        Intent intent = new Intent(this, SelectPicPopupWindow.class);
        startActivityForResult(intent, 1);    //返回结果就被onActivityResult捕捉了去照相
    }

    /**
     * Checks each option in order and stops at the first null or blank value, showing that
     * option's text as a toast and returning false; an empty list returns true.
     */
    private boolean valid(List<Option> fields) {
        for (Option item : fields) {
            String value = item.value;
            if (value == null || value.trim().equals("")) {
                Toast.makeText(this.mContext, item.text, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * requestCode is ignored, and data is read only when resultCode is 1. A URI is decoded through
     * the content resolver, otherwise the bitmap comes from the "data" extra; a decode failure is
     * printed and leaves no image, which leads to the toast below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an image from this result is uploaded, never one from an earlier pick.
        selectedBitmap = null;
        //照相后按了确定或拍照的返回
        if (resultCode == 1 && data != null) {
            Uri uri = data.getData();
            Bitmap bitmap = null;//拍照的图片

            uri = data.getData();
            if (uri != null) {
                try
                    {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bitmap = (Bitmap) bundle.getParcelable("data");
                }
            }

            Log.e("mflag", mFlag);
            if (bitmap != null) {
                Log.e("mflag...", mFlag);
                selectedBitmap = bitmap;
            }
        }

        /*****有图片就上传没图片就不传******/
        if (selectedBitmap == null) {
            Toast.makeText(mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
        } else {
            Bitmap destBitmap = null;
            String memberId = CrashApplication.memberId;

            // Saves the full image under a random name, the UUID's 32 hex digits followed by
            // "a.jpg", then reloads a thumbnail of that file with the arguments 1024 and 768.
            String fn = UUID.randomUUID().toString().replaceAll("-", "") + "a.jpg";
            String fileName = ImageUtil.saveBmp(selectedBitmap, fn); //文件保存到了本地

            destBitmap = ImageUtil.getImageThumbnail(fileName, 1024, 768, false);//已经有一张压缩图片了
            // At most one branch matches, because each flag set by onUploadClick names exactly one
            // ImageView.
            if (mFlag.equals("driver_idPhoto"))
                Helper.loadImage(mContext, destBitmap, idPhoto);
            if (mFlag.equals("driver_idPhoto2"))
                Helper.loadImage(mContext, destBitmap, idPhoto2);
            // Only the head image is cut to a circle, and this circular copy is both shown and
            // uploaded.
            if (mFlag.equals("driver_headimg")) {
                destBitmap = ImageUtil.cut2Circular(destBitmap, true);
                Helper.loadImage(mContext, destBitmap, headimg);
            }
            if (mFlag.equals("driver_license1"))
                Helper.loadImage(mContext, destBitmap, license1Photo);
            if (mFlag.equals("driver_license2"))
                Helper.loadImage(mContext, destBitmap, license2Photo);
            if (mFlag.equals("driver_cargoPhoto"))
                Helper.loadImage(mContext, destBitmap, cargoPhoto);

            /****将图片上传******/
            String fdn = UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg";
            String imageName = "";
            // The head image is written with saveBmpPng and the others with saveBmp, each under a
            // second random name ending in "b.jpg".
            if (mFlag.equals("driver_headimg")) {
                imageName = ImageUtil.saveBmpPng(destBitmap, fdn);//路径传过来
            } else
                imageName = ImageUtil.saveBmp(destBitmap, fdn);//路径传过来

            File file = new File(imageName);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), imageBody);

            // The member id, mFlag as the file type and the file name go as separate form parts
            // along with the image body; mDownloadView toasts a successful upload.
            RequestBody memberIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
            RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), mFlag);
            RequestBody fileNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
            mDownloadPresenter.upload(memberIdBody, fileType, fileNameBody, imageBody);
        }

    }

    /**
     * Opens the city picker on the tapped text view with a listener whose exec does nothing.
     */
    public void onAreaClick(View view) {
        ISelectCity selectCityListener = new ISelectCity() {
            @Override
            public void exec(Area area) {

            }
        };

        // 只有省份视图使用已保存的地址
        Area area = (view.getId() == R.id.province) ? selectedArea : null;

        Helper.showCityPicker(mContext, (TextView) view, selectCityListener, area);
    }
}
