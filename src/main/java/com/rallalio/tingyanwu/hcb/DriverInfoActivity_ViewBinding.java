/*
 * Connects DriverInfoActivity's sixteen annotated view fields to the views with matching ids, and
 * later disconnects them. The one-argument constructor uses the activity window's decor view as
 * the search root. The two-argument constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or is not of the expected class.
 * unbind drops the activity reference and nulls every field, and it can succeed only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DriverInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound, and set to null by unbind to mark the bindings as cleared.
   */
  private DriverInfoActivity target;

  @UiThread
  public DriverInfoActivity_ViewBinding(DriverInfoActivity target) {
    // Searching from the decor view covers the whole window, so setContentView must already have
    // run for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverInfoActivity_ViewBinding(DriverInfoActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the view is absent
    // or has the wrong type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.idPhoto = Utils.findRequiredViewAsType(source, R.id.idPhoto, "field 'idPhoto'", ImageView.class);
    target.license1Photo = Utils.findRequiredViewAsType(source, R.id.license1Photo, "field 'license1Photo'", ImageView.class);
    target.license2Photo = Utils.findRequiredViewAsType(source, R.id.license2Photo, "field 'license2Photo'", ImageView.class);
    target.cargoPhoto = Utils.findRequiredViewAsType(source, R.id.cargoPhoto, "field 'cargoPhoto'", ImageView.class);
    target.cargoSn = Utils.findRequiredViewAsType(source, R.id.cargoSn, "field 'cargoSn'", TextView.class);
    target.cargoBrand = Utils.findRequiredViewAsType(source, R.id.cargoBrand, "field 'cargoBrand'", TextView.class);
    target.cargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'cargoType'", TextView.class);
    target.produceYear = Utils.findRequiredViewAsType(source, R.id.produceYear, "field 'produceYear'", TextView.class);
    target.cargoLoad = Utils.findRequiredViewAsType(source, R.id.cargoLoad, "field 'cargoLoad'", TextView.class);
    target.cargoLong = Utils.findRequiredViewAsType(source, R.id.cargoLong, "field 'cargoLong'", TextView.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
  }

  /**
   * Can be called only once, because a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    DriverInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call fails at the check above
    // instead of nulling anything twice.
    this.target = null;

    target.name = null;
    target.address = null;
    target.idNumber = null;
    target.memo = null;
    target.province = null;
    target.idPhoto = null;
    target.license1Photo = null;
    target.license2Photo = null;
    target.cargoPhoto = null;
    target.cargoSn = null;
    target.cargoBrand = null;
    target.cargoType = null;
    target.produceYear = null;
    target.cargoLoad = null;
    target.cargoLong = null;
    target.headimg = null;
  }
}
