/*
 * Connects OwnerInfoActivity's public view fields to its layout. The constructor finds each view
 * by id inside a source view and assigns it. unbind releases the activity and nulls the same
 * eleven fields, and a second call throws.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OwnerInfoActivity_ViewBinding implements Unbinder {
  private OwnerInfoActivity target;

  @UiThread
  public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target) {
    // With no source given, the window's decor view is searched, which needs setContentView to
    // have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target, View source) {
    this.target = target;

    // These are all looked up as TextView even where the edit screen uses EditText under the same
    // ids, because the info layout is a different layout. A missing id or a wrong type fails with
    // the quoted field name.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.companyAddress, "field 'companyAddress'", TextView.class);
    target.idPhoto = Utils.findRequiredViewAsType(source, R.id.idPhoto, "field 'idPhoto'", ImageView.class);
    target.idPhoto2 = Utils.findRequiredViewAsType(source, R.id.idPhoto2, "field 'idPhoto2'", ImageView.class);
    target.certificatePhoto = Utils.findRequiredViewAsType(source, R.id.certificatePhoto, "field 'certificatePhoto'", ImageView.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerInfoActivity target = this.target;
    // Only the first unbind clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.idNumber = null;
    target.memo = null;
    target.province = null;
    target.companyName = null;
    target.companyAddress = null;
    target.idPhoto = null;
    target.idPhoto2 = null;
    target.certificatePhoto = null;
    target.headimg = null;
  }
}
