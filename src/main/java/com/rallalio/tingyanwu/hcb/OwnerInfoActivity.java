/*
 * Shows an owner profile in read-only text and image views with the same fields OwnerEditActivity
 * edits. One MemberPresenter request in onCreate fetches the owner, and the reply fills every view
 * at once. Each image is loaded from CrashApplication.downloadPrefix joined with the stored value.
 * The buttons close the screen, open the edit screen or open the chat list.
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

/**
 * Read-only profile view for the owner in the "ownerId" extra (the current member without it), with
 * links to the edit screen and the chat list.
 */
public class OwnerInfoActivity extends BaseActivity {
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

    @BindView(R.id.companyName)
    public TextView companyName;
    @BindView(R.id.companyAddress)
    public TextView companyAddress;

    @BindView(R.id.idPhoto)
    public ImageView idPhoto;
    @BindView(R.id.idPhoto2)
    public ImageView idPhoto2;
    @BindView(R.id.certificatePhoto)
    public ImageView certificatePhoto;

    @BindView(R.id.headimg)
    public ImageView headimg;

    private MemberPresenter mMemberPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_info);

        mMemberPresenter = new MemberPresenter(this);
        mMemberPresenter.onCreate();
        mMemberPresenter.attachView(mMemberView);
        ButterKnife.bind(this);

        // The ownerId extra takes priority whenever it is present. Without it, the signed-in
        // member's own profile loads.
        mMemberPresenter.getOwner(getIntent().hasExtra("ownerId") ? getIntent().getStringExtra("ownerId") : CrashApplication.memberId);
    }

    public void onBackClick(View v){
        finish();
    }

    /**
     * No id is passed along, so the edit screen always loads CrashApplication.memberId, whichever
     * owner is shown here.
     */
    public void onEditClick(View v){
        Intent intent = new Intent(mContext, OwnerEditActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The extra key is CrashApplication.memberFlag followed by "Id"; a flag of "owner", for
     * example, gives the key "ownerId". The same flag is also sent as "flag", and the id is always
     * the signed-in member's.
     */
    public void onChatClick(View v){
        Intent intent = new Intent(mContext, ChatListActivity.class);
        intent.putExtra(CrashApplication.memberFlag + "Id", CrashApplication.memberId);
        intent.putExtra("flag", CrashApplication.memberFlag);
        mContext.startActivity(intent);
    }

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
            // The three area parts are joined with no separator, so parts A, B and C show as
            // "ABC".
            province.setText(owner.getProvince()+owner.getCity()+owner.getDistrict());
            memo.setText(owner.getMemo());
            idNumber.setText(owner.getIdNumber());
            companyName.setText(owner.getCompanyName());
            companyAddress.setText(owner.getCompanyAddress());

            // Each URL is downloadPrefix followed by the stored value; a prefix P and a value
            // x.jpg load Px.jpg.
            Helper.loadImage(mContext, CrashApplication.downloadPrefix+owner.getHeadimgurl(), headimg);
            Helper.loadImage(mContext, CrashApplication.downloadPrefix+owner.getIdPhoto(), idPhoto);
            Helper.loadImage(mContext, CrashApplication.downloadPrefix+owner.getIdPhoto2(), idPhoto2);
            Helper.loadImage(mContext, CrashApplication.downloadPrefix+owner.getCertificatePhoto(), certificatePhoto);
        }

        @Override
        public void onCheckContact(List<Driver> drivers){}

        @Override
        public void onSuccess(List<Owner> owners){ }

        @Override
        public void onSuccessDriver(Driver driver){}

        // Presenter failures are shown as a short toast, and the screen stays open.
        @Override
        public void onError(String msg){
            Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
        }
    };
}
