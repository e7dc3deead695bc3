/*
 * Lets the user fill in and post a freight dispatch. It starts a new one when no "id" extra
 * arrives, or loads one from the server when it does. Locations, map points, cargo choices and
 * photos come from child screens started with startActivityForResult, and onActivityResult routes
 * each reply by its result code into shared fields. Photos are saved, shrunk and uploaded through
 * DownloadPresenter, whose callbacks keep the photo id set current. onSaveClick validates the
 * form, builds a parameter map and posts it through DispatchPresenter, whose onPost callback
 * re-enables saving and closes the screen on success.
 */
package com.rallalio.tingyanwu.hcb;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.util.ImageUtil;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Option;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jsoup.helper.StringUtil;

import presenter.DispatchPresenter;
import presenter.DownloadPresenter;

import view.IDispatchView;
import view.IDownloadView;

/**
 * ButterKnife binds the form fields in onCreate. mContext and the province, city and district
 * values (mProvince1, mCity1 and the rest) are used here without being declared in this class, so
 * they are inherited from BaseActivity.
 */
public class DispatchEditActivity extends BaseActivity {
    @BindView(R.id.province1)
    public TextView province1;
    @BindView(R.id.province2)
    public TextView province2;
    @BindView(R.id.commodity)
    public EditText commodity;
    @BindView(R.id.weight)
    public EditText weight;
    @BindView(R.id.volume)
    public EditText volume;
    @BindView(R.id.transportGroup)
    public RadioGroup transportGroup;
    @BindView(R.id.mountGroup)
    public RadioGroup mountGroup;
    @BindView(R.id.payGroup)
    public RadioGroup payGroup;
    @BindView(R.id.price)
    public EditText price;
    @BindView(R.id.mountDate)
    public TextView mountDate;
    @BindView(R.id.mountTime)
    public Spinner mountTime;
    @BindView(R.id.address1)
    public EditText address1;
    @BindView(R.id.address2)
    public EditText address2;
    @BindView(R.id.favorite)
    public CheckBox favorite;
    @BindView(R.id.memo)
    public EditText memo;
    @BindView(R.id.save)
    public Button save;
    @BindView(R.id.imageGroup)
    public LinearLayout imageGroup;
    @BindView(R.id.cargoType)
    public TextView cargoType;
    /**
     * Cargo type and length selections from CargoTypeActivity. They start empty, so valid()
     * rejects a save until a selection is made or loaded by onGet.
     */
    public String cargoTypeIds = "";
    public String cargoLongIds = "";
    public String cargoTypeNames = "";
    public String cargoLongNames = "";
    @BindView(R.id.mapLoad)
    public Button mapLoad;
    @BindView(R.id.mapUnload)
    public Button mapUnload;
    public String reSend = "";
    private DispatchPresenter mDispatchPresenter = null;
    private DownloadPresenter mDownloadPresenter = null;
    /**
     * The dispatch loaded by onGet. It is null for a new form, which is how updateRaidoTypeView
     * decides whether to pre-check buttons.
     */
    private Dispatch dispatch;
    private String mFlag;
    /**
     * Bitmap from the latest pick; it is reset at the start of each pick.
     */
    private Bitmap selectedBitmap = null;
    /**
     * onCreate replaces this default with the "id" extra, so it is null for a new dispatch. onGet
     * nulls it for a dispatch that must be posted without its id.
     */
    private String id = "0";
    /**
     * Load (1) and unload (2) coordinates. They are null until marked and 0.0 after a city change
     * or a map reply without coordinates; onSaveClick treats both null and 0 as unmarked.
     */
    private Double latitude1 = null, longitude1 = null, latitude2 = null, longitude2 = null;
    /**
     * status2 of the loaded dispatch; onSaveClick sends the id only while this is "0".
     */
    private String status2 = "0";
    /**
     * Photo names drive the previews built by onGet, while photo ids are what onSaveClick posts;
     * onUpload and onDelete keep the ids current, and as a set a repeated id is stored once.
     */
    private Set<String> mPhotoNames = new HashSet<String>();
    private Set<String> mPhotoIds = new HashSet<String>();
    /**
     * Holds the latest delete prompt so its own listener can dismiss it; each preview tap replaces
     * it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Labels for the mount time spinner. timeSpan holds the chosen label and is posted as
     * mountTime; it starts at the first entry to match the spinner's default position.
     */
    final String[] timeSpans = new String[]{"上午", "下午", "晚上", "全天"};
    private String timeSpan = timeSpans[0];
    public void onUploadClick(View view)
    {
        // onActivityResult sends mFlag with the upload, so it has to be set before the picker
        // starts.
        mFlag = "dispatch_photo";
        Intent intent = new Intent(this, SelectPicPopupWindow.class);
        // The reply is handled in onActivityResult under result code 1, which saves and uploads
        // the picked or captured image.
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_edit);
        // Both presenters are attached before any request is made, so the getDispatch reply has a
        // view to deliver into.
        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);

        mDownloadPresenter = new DownloadPresenter(this);
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);

        // Binding must come before the listener setup below and before any presenter reply writes
        // into the views.
        ButterKnife.bind(this);
        mountDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mountDate);
            }
        });
        // A missing "id" extra leaves id null and means a new dispatch. With an id, the radio
        // buttons are built only in onGet, once the loaded values are known and can be
        // pre-checked.
        id = getIntent().getStringExtra("id");
        reSend = getIntent().getStringExtra("reSend");
        if(id != null)
        {
            mDispatchPresenter.getDispatch(id);
        }
        else{
            updateRaidoTypeView();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, timeSpans);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mountTime.setAdapter(adapter);
        // 为下拉列表设定各种点击事件
        mountTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // The position indexes timeSpans directly because the adapter was built from the same
            // array.
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id)
            {
                // 设置显示当前选择的项
                timeSpan=timeSpans[position];

            }
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

    }

    /**
     * Opens CityActivity for the origin (flag "1"), or for the destination (flag "2") when
     * province2 was tapped. The reply is handled under result code 5, which branches on the
     * returned flag.
     */
    public void onProvinceClick(View view)
    {
        String typeFlag = "1";
        if(view.getId() == R.id.province2)
        {
            typeFlag = "2";
        }
        Intent intent = new Intent(mContext, CityActivity.class);
        intent.putExtra("flag", typeFlag);
        startActivityForResult(intent, 2);
    }
    /**
     * Builds the transport, mount and pay radio buttons in code and pre-checks each one whose text
     * equals the loaded dispatch's value. It appends buttons on every call, so it has to run once
     * per screen: from onCreate for a new dispatch, or from onGet after dispatch is set.
     */
    public void updateRaidoTypeView()
    {
        // Vertical margin of 4 dp in pixels; at a density of 2.0 this is 8 px, and the int cast
        // truncates any fraction.
        final float scale = getResources().getDisplayMetrics().density;
        int px = (int) (4 * scale);
        List<String> transportModes = new ArrayList<String>();
        List<String> mountTypes = new ArrayList<String>();
        List<String> payTypes = new ArrayList<String>();
        transportModes.add("整车");
        transportModes.add("拼车");
        transportModes.add("顺风车");
        transportModes.add("不限拼车");
        mountTypes.add("一装一卸");
        mountTypes.add("一装两卸");
        mountTypes.add("一装多卸");
        mountTypes.add("两装一卸");
        mountTypes.add("两装两卸");
        mountTypes.add("两装多卸");
        mountTypes.add("多装一卸");
        mountTypes.add("多装两卸");
        mountTypes.add("多装多卸");
        payTypes.add("到付");
        payTypes.add("到付+现金");
        payTypes.add("线上预付");

        int i = 0;
        for(String transportMode:transportModes)
        {
            // Ids start at 10001 for transport, 20001 for mount and 30001 for pay. This keeps
            // every button's id distinct, so onSaveClick can find the checked button with
            // findViewById.
            int id = i+10001;
            RadioButton rb = new RadioButton(this);
            // The button is added before its layout params are read, because a view has none until
            // its parent assigns them. RadioGroup assigns params that extend
            // LinearLayout.LayoutParams, which is why the cast holds.
            transportGroup.addView(rb);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            layoutParams.setMargins(0, px, 16, px);
            rb.setLayoutParams(layoutParams);
            rb.setText(transportMode);
            rb.setId(id);
            rb.setTextSize(12.0f);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(10, 10, 10, 10);
            // dispatch is null on a new form, so nothing is pre-checked and onSaveClick will
            // demand a choice.
            if(dispatch != null&&rb.getText().toString().equals(dispatch.getTransportType()))
            {
                rb.setChecked(true);
            }
            i++;
        }

        i = 0;
        for(String mountType:mountTypes)
        {
            int id = i+20001;
            RadioButton rb = new RadioButton(this);
            mountGroup.addView(rb);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            layoutParams.setMargins(0, px, 16, px);
            rb.setLayoutParams(layoutParams);
            rb.setText(mountType);
            rb.setId(id);
            rb.setTextSize(12.0f);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(10, 10, 10, 10);
            // Same matching as above, against the loaded mount type.
            if(dispatch != null&&rb.getText().toString().equals(dispatch.getMountType()))
            {
                rb.setChecked(true);
            }
            i++;
        }

        i = 0;
        for(String payType:payTypes)
        {
            int id = i+30001;
            RadioButton rb = new RadioButton(this);
            payGroup.addView(rb);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            layoutParams.setMargins(0, px, 16, px);
            rb.setLayoutParams(layoutParams);
            rb.setText(payType);
            rb.setId(id);
            rb.setTextSize(12.0f);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(10, 10, 10, 10);
            // Same matching as above, against the loaded pay type.
            if(dispatch != null&&rb.getText().toString().equals(dispatch.getPayType()))
            {
                rb.setChecked(true);
            }
            i++;
        }
    }
    /**
     * Opens the map for the load point, or for the unload point when mapUnload was tapped. The
     * matching city must already be set, either by a city reply or by a loaded dispatch.
     */
    public void onMapClick(View view)
    {
        String name = mCity1;
        String mapFlag = "mapLoad";
        if(view.getId() == R.id.mapUnload)
        {
            name = mCity2;
            mapFlag = "mapUnload";
        }
        // Without a city the map has nothing to centre on, so the user is asked to choose one
        // first.
        if(name == null)
        {
            Toast.makeText(mContext,"你还没有选择起点或目的地",Toast.LENGTH_SHORT).show();
        }
        else {
            Intent intent = new Intent(mContext, MapLocateActivity.class);
            intent.putExtra("flag", mapFlag);
            intent.putExtra("city",name);
            // Both coordinate pairs and both addresses go along whichever point is being marked.
            // The coordinates are boxed Doubles, so an unmarked point is passed as null.
            intent.putExtra("latitude1", latitude1);
            intent.putExtra("longitude1", longitude1);
            intent.putExtra("latitude2", latitude2);
            intent.putExtra("longitude2", longitude2);
            intent.putExtra("address1", address1.getText());
            intent.putExtra("address2", address2.getText());
            // onActivityResult matches the reply by the result code the map screen sets, not by
            // this request code.
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Passes the current selections so the picker can show them. The reply arrives under result
     * code 6.
     */
    public void onCargoTypeClick(View view)
    {
        Intent intent = new Intent(mContext, CargoTypeActivity.class);
        intent.putExtra("cargoTypeIds",cargoTypeIds);
        intent.putExtra("cargoLongIds",cargoLongIds);
        intent.putExtra("cargoTypeNames",cargoTypeNames);
        intent.putExtra("cargoLongNames",cargoLongNames);
        intent.putExtra("flag", "edit");
        startActivityForResult(intent, 6);
    }
    /**
     * Validates in a fixed order, shows only the first failure, and posts only when every check
     * passes. Example: with commodity filled but no origin city, the origin message is shown even
     * if the date is also empty.
     */
    public void onSaveClick(View view)
    {
        List<Option> options = new ArrayList<Option>();
        options.add(new Option(this.commodity.getText().toString(),"货物不能为空"));
        options.add(new Option(this.mCity1,"出发地不能为空"));
        options.add(new Option(this.mCity2,"目的地不能为空"));
        options.add(new Option(this.mountDate.getText().toString(),"装车日期不能为空"));
        options.add(new Option(this.cargoLongNames,"车长不能为空"));
        options.add(new Option(this.cargoTypeNames,"车型不能为空"));
        // The null test must come first, because comparing a null Double with 0 unboxes it and
        // throws. A 0 coordinate, set after a city change, counts as unmarked, and an Option with
        // an empty value always fails in valid().
        if(longitude1 == null || longitude1 == 0)
        {
            options.add(new Option("", "地图装车定位不能为空"));
        }
        if(longitude2 == null|| longitude2 == 0)
        {
            options.add(new Option("", "地图卸车定位不能为空"));
        }

        // RadioGroup returns -1 when no button is checked.
        if(transportGroup.getCheckedRadioButtonId() == -1)
        {
            options.add(new Option("","运输模式不能为空"));
        }
        if(mountGroup.getCheckedRadioButtonId() == -1)
        {
            options.add(new Option("","装车模式不能为空"));
        }
        if(payGroup.getCheckedRadioButtonId() == -1)
        {
            options.add(new Option("","支付类型不能为空"));
        }
        if(valid(options)) {
            Map params = new HashMap();
            params.put("commodity", this.commodity.getText().toString());
            // Weight and volume are optional and left out of the map when empty. Price is always
            // sent, even as an empty string.
            if(!weight.getText().toString().equals("")){
                params.put("weight", this.weight.getText().toString());
            }
            if(!volume.getText().toString().equals("")) {
                params.put("volume", this.volume.getText().toString());
            }
            // valid() has already made sure each group has a checked button. Its id is one of
            // those given by updateRaidoTypeView, so findViewById returns that button.
            RadioButton rb = (RadioButton) findViewById(transportGroup.getCheckedRadioButtonId());
            params.put("transportType", rb.getText());
            rb = (RadioButton) findViewById(mountGroup.getCheckedRadioButtonId());
            params.put("mountType", rb.getText());
            rb = (RadioButton) findViewById(payGroup.getCheckedRadioButtonId());
            params.put("payType", rb.getText());
            params.put("price", this.price.getText().toString());
            params.put("mountDate", this.mountDate.getText().toString());
            params.put("province1", mProvince1);
            params.put("city1", mCity1);
            params.put("district1", mDistrict1);
            params.put("province2", mProvince2);
            params.put("city2", mCity2);
            params.put("district2", mDistrict2);
            params.put("cargoTypeIds",cargoTypeIds);
            params.put("cargoLongIds",cargoLongIds);
            params.put("cargoTypeNames",cargoTypeNames);
            params.put("cargoLongNames",cargoLongNames);
            params.put("mountTime", this.timeSpan);
            params.put("favorite", this.favorite.isChecked() ? "1" : "0");
            params.put("address1", this.address1.getText().toString());
            params.put("address2", this.address2.getText().toString());
            params.put("memo", this.memo.getText().toString());
            // mPhotoIds holds the server ids from onGet and onUpload, minus any removed by a
            // successful delete.
            params.put("photo", Helper.contact(mPhotoIds));
            // The id is sent only when editing a dispatch whose status2 is "0". A dispatch that
            // onGet marked for reposting has already had id nulled.
            if(id != null&&status2.equals("0")) {
                params.put("id", id);
            }
            // After validation the longitudes are non-null and non-zero, so their String.valueOf
            // output is a real number.
            params.put("longitude1",String.valueOf(longitude1));
            params.put("latitude1",String.valueOf(latitude1));
            params.put("longitude2",String.valueOf(longitude2));
            params.put("latitude2",String.valueOf(latitude2));
            // Saving stays disabled until onPost runs, so a second tap cannot send another post
            // while one is pending.
            save.setEnabled(false);
            this.mDispatchPresenter.postDispatch(params);
        }
    }

    /**
     * Toasts the text of the first option whose value is null or blank after trimming, and returns
     * false there. An empty list passes.
     */
    private boolean valid(List<Option> options)
    {
        for(Option option: options)
        {
            if(option.value == null||option.value.trim().equals("")) {
                Toast.makeText(mContext, option.text, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is picked by the result code the started screen sets, not by the request
        // code: 1 carries a photo, 2 a map point, 5 a city and 6 a cargo selection. The branches
        // other than 1 read data without a null check, so those screens have to return an intent.
        switch (resultCode)
        {
            case 1:
                // Each pick starts with no image, so a pick that fails to load uploads nothing.
                selectedBitmap = null;
                if(data != null)
                {
                    if(data.getData() != null)
                    {
                        data.getData().getPath();
                    }
                    // A gallery pick returns a Uri that is decoded to a full bitmap. Without a
                    // Uri, a camera capture is read from the "data" extra instead. A decode
                    // failure is printed and leaves selectedBitmap null.
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                            if (bitmap!= null) {
                                selectedBitmap = bitmap;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap bitmap = extras.getParcelable("data");
                            if (bitmap != null) {
                                selectedBitmap = bitmap;
                            }
                        }
                    }

                }
                // With no image from either source, only the toast is shown; nothing is saved or
                // uploaded.
                if(selectedBitmap == null){
                    Toast.makeText(mContext, "你还没有选择图片或拍照，不能上传！", Toast.LENGTH_LONG).show();
                }
                else {
                    RequestBody memberIdBody;
                    RequestBody photoUploadFileBody;

                    String memberId = CrashApplication.memberId;
                    // A random UUID with its four hyphens removed leaves 32 hex digits. The full
                    // image is named with those digits plus "a.jpg" and the thumbnail with fresh
                    // digits plus "b.jpg".
                    String uploadBitmapBigName = UUID.randomUUID().toString().replaceAll("-", "") + "a.jpg";
                    String bigUploadPath = ImageUtil.saveBmp(selectedBitmap, uploadBitmapBigName);
                    String uploadBitmapSmallName = UUID.randomUUID().toString().replaceAll("-", "") + "b.jpg";
                    // The full image is saved first, and a thumbnail bounded by 1024 by 768 is
                    // then made from that file. Only this smaller file is uploaded.
                    Bitmap thumbnail = ImageUtil.getImageThumbnail(bigUploadPath, 1024, 768, false);
                    String smallUploadPath = ImageUtil.saveBmp(thumbnail, uploadBitmapSmallName);
                    File photoFile = new File(smallUploadPath);

                    photoUploadFileBody = RequestBody.create(MediaType.parse(
                            "multipart/form-data"), photoFile);
                    MultipartBody.Part.createFormData("file",
                            photoFile.getName(), photoUploadFileBody);
                    // Member id, mFlag and the file name travel as separate form parts beside the
                    // file body. mFlag holds the value onUploadClick set.
                    memberIdBody = RequestBody.create(MediaType.parse(
                            "multipart/form-data"), memberId);
                    RequestBody mFlagBody = RequestBody.create(MediaType.parse(
                            "multipart/form-data"), mFlag);
                    RequestBody fileNameBody = RequestBody.create(MediaType.parse(
                            "multipart/form-data"),  photoFile.getName());
                    // The upload runs asynchronously. The server id joins mPhotoIds only when
                    // onUpload fires, while the preview below appears at once.
                    mDownloadPresenter.upload(memberIdBody, mFlagBody, fileNameBody, photoUploadFileBody);
                    Toast.makeText(mContext, "正在上传文件", Toast.LENGTH_SHORT).show();
                    final ImageView imageView = new ImageView(this);
                    // The preview shows the full picked bitmap in a box of 400 by 300 pixels.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(400, 300);
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(selectedBitmap);
                    //把imageView组件加到ViewGroup中
                    imageGroup.addView(imageView);
                    // The thumbnail's file name is captured so a later delete can name the
                    // uploaded file.
                    final String fileName = photoFile.getName();
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog = new ConfirmDialog(mContext,"提示","是否删除该图片？","是","否");
                            confirmDialog.show();
                            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // Deletion asks the server by file name and removes the
                                    // preview at once. mPhotoIds shrinks only when onDelete
                                    // reports success.
                                    Map<String,String> params = new HashMap<String, String>();
                                    params.put("filename", fileName);
                                    mDownloadPresenter.delete(params);
                                    imageGroup.removeView(imageView);
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void doCancel() {
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                    });
                }
                break;
            case 2:
                // A reply with no city, or with the literal text "null", means the user left
                // without marking a point.
                if(data.getStringExtra("city") == null||data.getStringExtra("city").equals("null"))
                {
                    Toast.makeText(mContext, "未标记地图", Toast.LENGTH_SHORT).show();
                }
                else {
                    // "mapLoad" updates point 1; any other mapFlag updates point 2.
                    String from = data.getStringExtra("mapFlag");
                    if (from.equals("mapLoad")) {
                        // Missing coordinates default to 0.0, which onSaveClick rejects as
                        // unmarked.
                        longitude1 = data.getDoubleExtra("longitude",0.0);
                        latitude1 = data.getDoubleExtra("latitude",0.0);
                        // Province, city and district are replaced only by real values, so a reply
                        // missing one keeps the earlier choice. The label is then rebuilt from all
                        // three.
                        if (data.getStringExtra("province") != null && !data.getStringExtra("province").equals("null")) {
                            mProvince1 = data.getStringExtra("province");
                        }
                        if (data.getStringExtra("city") != null && !data.getStringExtra("city").equals("null")) {
                            mCity1 = data.getStringExtra("city");
                        }
                        if (data.getStringExtra("district") != null && !data.getStringExtra("district").equals("null")) {
                            mDistrict1 = data.getStringExtra("district");
                        }
                        province1.setText(mProvince1 + mCity1 + mDistrict1);
                        // The address is overwritten only by non-blank text, so text the user
                        // typed is otherwise kept.
                        if(!StringUtil.isBlank(data.getStringExtra("address"))){
                            address1.setText(data.getStringExtra("address"));
                        }
                        mapLoad.setText("已标记");
                    } else {
                        longitude2 = data.getDoubleExtra("longitude", 0.0);
                        latitude2 = data.getDoubleExtra("latitude", 0.0);
                        if (data.getStringExtra("province") != null && !data.getStringExtra("province").equals("null")) {
                            mProvince2 = data.getStringExtra("province");
                        }
                        if (data.getStringExtra("city") != null && !data.getStringExtra("city").equals("null")) {
                            mCity2 = data.getStringExtra("city");
                        }
                        if (data.getStringExtra("district") != null && !data.getStringExtra("district").equals("null")) {
                            mDistrict2 = data.getStringExtra("district");
                        }
                        if(!StringUtil.isBlank(data.getStringExtra("address"))){
                            address2.setText(data.getStringExtra("address"));
                        }

                        province2.setText(mProvince2 + mCity2 + mDistrict2);
                        mapUnload.setText("已标记");
                    }
                }
                break;
            case 5:
                // Both province and city must be real values; the literal "null" counts as
                // missing.
                if(data.getStringExtra("province") == null||data.getStringExtra("province").equals("null")||data.getStringExtra("city") == null||data.getStringExtra("city").equals("null"))
                {
                    Toast.makeText(mContext, "你没有选择城市", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Flag "1" comes from the origin view in onProvinceClick; any other flag
                    // updates the destination.
                    if (data.getStringExtra("flag").equals("1")) {
                        mProvince1 = data.getStringExtra("province");
                        // Picking the same city keeps the district and map point, while a
                        // different city invalidates both. Example: the origin is marked, then
                        // another city is picked; the district becomes empty, the coordinates
                        // become 0.0, and saving is blocked until the load point is marked again.
                        boolean isSame = (mCity1 != null && mCity1.equals(data.getStringExtra("city")));
                        if (!isSame) {
                            mCity1 = data.getStringExtra("city");
                            mDistrict1 = "";
                            longitude1 = 0.0;
                            latitude1 = 0.0;
                            mapLoad.setText("在地图上标记装车起点");
                            Toast.makeText(mContext, "请在地图上标记装车起点", Toast.LENGTH_SHORT).show();
                        }
                        // This label leaves out the district, unlike the one built from a map
                        // reply.
                        province1.setText(mProvince1 + mCity1);
                    } else {
                        // Same handling as the origin, applied to the destination fields and the
                        // unload button.
                        mProvince2 = data.getStringExtra("province");
                        boolean isSame = (mCity2 != null && mCity2.equals(data.getStringExtra("city")));
                        if (!isSame) {
                            mCity2 = data.getStringExtra("city");
                            mDistrict2 = "";
                            longitude2 = 0.0;
                            latitude2 = 0.0;
                            mapUnload.setText("在地图上标记目的地");
                            Toast.makeText(mContext, "请在地图上标记目的地", Toast.LENGTH_SHORT).show();
                        }
                        province2.setText(mProvince2 + mCity2);
                    }
                }
                break;
            case 6:
                // All four cargo values are replaced together. The label joins the type names and
                // the length names with a slash.
                cargoTypeIds = data.getStringExtra("cargoTypeIds");
                cargoTypeNames = data.getStringExtra("cargoTypeNames");
                cargoLongIds = data.getStringExtra("cargoLongIds");
                cargoLongNames = data.getStringExtra("cargoLongNames");
                this.cargoType.setText(cargoTypeNames+"/"+cargoLongNames);
                break;
        }
    }

    /**
     * Receives photo upload and delete results; onUpload and onDelete are the only callbacks that
     * change state.
     */
    private IDownloadView mDownloadView = new IDownloadView() {
        @Override
        public void onError(String message) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onUpdate(long bytesRead, long contentLength) {

        }

        @Override
        public void onUpload(UploadResult result) {
            // Both the name and the server id are kept; onSaveClick posts only the ids.
            mPhotoNames.add(result.getName());
            mPhotoIds.add(result.getRid());
            Toast.makeText(mContext,"文件上传成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDownload(String uri) {

        }

        @Override
        public void onDelete(PostResult result) {
            // Only a "success" result removes the returned id. Otherwise the id stays in the set
            // and is still posted.
            if(result.getResult().equals("success"))
            {
                mPhotoIds.remove(result.getId());
            }
        }
    };
    /**
     * Receives DispatchPresenter results; this screen acts on onGet, onPost and onError.
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        public void onList(java.util.List<Dispatch> result)
        {

        }
        public void onListNear(java.util.List<Dispatch> result){

        }
        // Fills the form from a loaded dispatch. It also records location, coordinates, cargo and
        // photos in the fields that onSaveClick and onMapClick read.
        public void onGet(Dispatch result)
        {
            dispatch = result;
            commodity.setText(result.getCommodity());
            weight.setText(result.getWeight());
            volume.setText(result.getVolume());
            price.setText(result.getPrice());
            mountDate.setText(result.getMountDate_s());
            province1.setText(result.getProvince1() + result.getCity1()+result.getDistrict1());
            province2.setText(result.getProvince2()+result.getCity2()+result.getDistrict2());
            cargoLongIds = result.getCargoLongIds();
            cargoTypeIds = result.getCargoTypeIds();
            cargoLongNames = result.getCargoLongNames();
            cargoTypeNames = result.getCargoTypeNames();
            cargoType.setText(cargoTypeNames+"/"+cargoLongNames);
            address1.setText(result.getAddress1());
            address2.setText(result.getAddress2());
            memo.setText(result.getMemo());
            mProvince1 = result.getProvince1();
            mProvince2 = result.getProvince2();
            mCity1 = result.getCity1();
            mCity2 = result.getCity2();
            mDistrict1 = result.getDistrict1();
            mDistrict2 = result.getDistrict2();
            latitude1 = result.getLatitude1();
            latitude2 = result.getLatitude2();
            longitude1 = result.getLongitude1();
            longitude2 = result.getLongitude2();
            // Replaces the empty sets created at field initialisation with those parsed from the
            // dispatch's photo lists.
            mPhotoNames = Helper.split(result.getPhotoNames());
            mPhotoIds = Helper.split(result.getPhotoIds());
            // dispatch is already set, so the buttons matching the loaded types get pre-checked.
            updateRaidoTypeView();
            status2 = result.getStatus2();
            timeSpan = result.getMountTime();

            // A dispatch whose status2 is not "0", or whose status is "4", is reposted rather than
            // edited. The date is cleared so a new one has to be picked, and id is nulled so
            // onSaveClick sends none.
            if(!status2.equals("0")||result.getStatus().equals("4"))
            {
                mountDate.setText(null);
                id = null;
            }
            // A zero latitude means the point was never marked, so the map button keeps its prompt
            // text.
            if(latitude1!= 0)
            {
                mapLoad.setText("已标记");
            }
            if(latitude2!= 0)
            {
                mapUnload.setText("已标记");
            }
            // The spinner moves to the entry matching the saved span. If none matches, the spinner
            // stays where it was.
            for(int i = 0;i<timeSpans.length;i++)
            {
                if(timeSpans[i].equals(timeSpan))
                    mountTime.setSelection(i);
            }
            // Each stored photo gets a preview loaded by name and the same tap-to-delete prompt as
            // a new upload, with the delete keyed by that name.
            for(final String photoName:mPhotoNames)
            {
                final ImageView imageView = new ImageView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(400, 300);
               imageView.setLayoutParams(params);
                Helper.loadImage(mContext, photoName,imageView);
                //把imageView组件加到ViewGroup中
                imageGroup.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog = new ConfirmDialog(mContext,"提示","是否删除该图片？","是","否");
                        confirmDialog.show();
                        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                Map<String,String> params = new HashMap<String, String>();
                                params.put("filename", photoName);
                                mDownloadPresenter.delete(params);
                                imageGroup.removeView(imageView);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                confirmDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
        public void onRefresh(PostResult result)
        {}
        // Save is re-enabled for any reply and the server message is shown; only "success" closes
        // the screen.
        public void onPost(PostResult result)
        {
            save.setEnabled(true);
            Toast.makeText(mContext,result.getErrMsg(),Toast.LENGTH_SHORT).show();
            if(result.getResult().equals("success"))
            {
                finish();
            }
        }
        public void onDelete(PostResult result)
        {}
        // Presenter errors are shown as a short toast.
        public void onError(String message)
        {
            Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
        }
        public void onSendCheck(PostResult result)
        {}
        public void onListOrder(List<DispatchOrder> results)
        {}
        public void onGetOrder(DispatchOrder result)
        {}
        public void onConfirmOrder(PostResult result)
        {}
        public void onMakeDispatchOrder(PostResult result){}
        public void onCancelOrder(PostResult result)
        {}
        public void onDepositGet(Deposit result)
        {}
        public void onFavorite(PostResult result)
        {}
    };

    /**
     * Shows a date picker opened at today and writes the chosen date into target as
     * year-month-day, with a two-digit month and day.
     */
    public void pickDate(final TextView target) {

        Calendar c = Calendar.getInstance();

        // No date-set listener is given; the positive button below reads the picker directly.
        final DatePickerDialog mDialog = new DatePickerDialog(this, null,

                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                DatePicker datePicker = mDialog.getDatePicker();

                int year = datePicker.getYear();

                // DatePicker months run from 0 to 11, hence the +1.
                int month = datePicker.getMonth() + 1;

                int day = datePicker.getDayOfMonth();
                String fillZeroMonth = "";
                String fillZeroDay = "";
                // Single digits get a leading zero: month index 2 and day 7 become "-03-07" after
                // the year.
                if(month < 10)
                {
                    fillZeroMonth = "0";
                }
                if(day < 10)
                {
                    fillZeroDay = "0";
                }

                target.setText(year + "-" + fillZeroMonth +month + "-" +fillZeroDay+day);

            }

        });
        // Cancel leaves target unchanged.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        mDialog.show();

    }
}
