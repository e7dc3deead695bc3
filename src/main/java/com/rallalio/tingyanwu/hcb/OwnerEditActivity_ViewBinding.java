/*
 * Connects OwnerEditActivity's public view fields to its layout. The constructor looks up each
 * view by id inside a source view, by default the window's decor view, and stores it in the
 * matching field. unbind drops the activity reference and nulls every field, and it works only
 * once. ButterKnife.bind in the activity is what reaches this class.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OwnerEditActivity_ViewBinding implements Unbinder {
  private OwnerEditActivity target;

  @UiThread
  public OwnerEditActivity_ViewBinding(OwnerEditActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found from
    // it; setContentView must therefore run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerEditActivity_ViewBinding(OwnerEditActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in the error. The fields are filled in declaration order.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", EditText.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", EditText.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.companyAddress, "field 'companyAddress'", EditText.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", EditText.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.idPhoto = Utils.findRequiredViewAsType(source, R.id.idPhoto, "field 'idPhoto'", ImageView.class);
    target.idPhoto2 = Utils.findRequiredViewAsType(source, R.id.idPhoto2, "field 'idPhoto2'", ImageView.class);
    target.certificatePhoto = Utils.findRequiredViewAsType(source, R.id.certificatePhoto, "field 'certificatePhoto'", ImageView.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partial failure below leaves this
    // binding unusable for another unbind.
    this.target = null;

    target.name = null;
    target.address = null;
    target.idNumber = null;
    target.memo = null;
    target.companyAddress = null;
    target.companyName = null;
    target.province = null;
    target.idPhoto = null;
    target.idPhoto2 = null;
    target.certificatePhoto = null;
    target.headimg = null;
    target.save = null;
  }
}
