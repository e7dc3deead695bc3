/*
 * Shows one driver's profile by fetching a driver record through a MemberPresenter and copying its
 * text fields and five image URLs into the bound views. onCreate creates the presenter, attaches
 * the listener and binds the views. onStart then picks the driver id and requests the record, so
 * the views exist before any request is made. Because onStart runs each time the screen becomes
 * visible, the record is fetched again on every return. The answer arrives in onSuccessDriver of
 * mMemberView, failures arrive in onError, and onDestroy stops the presenter.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

import presenter.MemberPresenter;

import view.IMemberView;

public class DriverInfoActivity extends BaseActivity {
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.address)
    public TextView address;
    @BindView(R.id.idNumber)
    public TextView idNumber;
    @BindView(R.id.memo)
    public TextView memo;
    @BindView(R.id.province)
    public TextView province;
    @BindView(R.id.idPhoto)
    public ImageView idPhoto;
    @BindView(R.id.license1Photo)
    public ImageView license1Photo;
    @BindView(R.id.license2Photo)
    public ImageView license2Photo;
    @BindView(R.id.cargoPhoto)
    public ImageView cargoPhoto;
    /**
     * Stays null until onCreate runs, so onStart and onDestroy rely on onCreate having run first.
     */
    private MemberPresenter mMemberPresenter=null;
    @BindView(R.id.cargoSn)
    public TextView cargoSn;
    @BindView(R.id.cargoBrand)
    public TextView cargoBrand;
    @BindView(R.id.cargoType)
    public TextView cargoType;
    @BindView(R.id.produceYear)
    public TextView produceYear;
    @BindView(R.id.cargoLoad)
    public TextView cargoLoad;
    @BindView(R.id.cargoLong)
    public TextView cargoLong;
    @BindView(R.id.headimg)
    public ImageView headimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info);
        mMemberPresenter=new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent=getIntent();
        String id=intent.getStringExtra("id");

        // Without an "id" extra, the record for CrashApplication.memberId is requested instead.
        if(id==null){
            id= CrashApplication.memberId;
        }

        mMemberPresenter.getDriver(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMemberPresenter.onStop();
    }

    /**
     * Only onSuccessDriver and onError act on results. Because this is a field initializer, the
     * object already exists when onCreate passes it to attachView.
     */
    private IMemberView mMemberView=new IMemberView() {
        @Override
        public void onSuccess(List<Owner> owners) {

        }

        @Override
        public void onSuccess(PostResult postResult) {

        }

        @Override
        public void onSuccessOwner(Owner owner) {

        }

        @Override
        public void onSuccessUnregister(PostResult postResult) {

        }

        @Override
        public void onSuccessDriver(Driver driver) {
            name.setText(driver.getName());
            address.setText(driver.getAddress());
            // The three parts are joined with no separator, so "A", "B" and "C" show as "ABC".
            // Java string concatenation renders any null part as the text "null".
            province.setText(driver.getProvince()+driver.getCity()+driver.getDistrict());
            memo.setText(driver.getMemo());
            idNumber.setText(driver.getIdNumber());
            cargoBrand.setText(driver.getCargoBrand());
            cargoLoad.setText(driver.getCargoLoad());
            cargoSn.setText(driver.getCargoSn());
            produceYear.setText(driver.getProduceYear());
            cargoType.setText(driver.getCargoType_name());
            cargoLong.setText(driver.getCargoLong_longSize());


            // Each image view gets its own URL from the driver record, and all loading goes
            // through Helper with the activity's mContext.
            Helper.loadImage(mContext,driver.getHeadimgurl(),headimg);
            Helper.loadImage(mContext,driver.getIdPhoto(),idPhoto);
            Helper.loadImage(mContext,driver.getLicense1(),license1Photo);
            Helper.loadImage(mContext,driver.getLicense2(),license2Photo);
            Helper.loadImage(mContext,driver.getCargoPhoto(),cargoPhoto);

        }

        @Override
        public void onCheckContact(List<Driver> drivers) {

        }

        @Override
        public void onError(String err) {
            // Any error message from the presenter is shown as a short toast, and the fields keep
            // their previous text.
            Toast.makeText(mContext,err,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Closes this screen and returns to the one below it.
     */
    public void onBackClick(View v){
        finish();
    }
    public void onEditClick(View v){
    }
}
