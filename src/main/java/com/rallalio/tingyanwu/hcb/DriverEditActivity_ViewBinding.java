/*
 * Binds DriverEditActivity's annotated view fields to the views in its layout and clears them
 * again. The constructors look up each of the eighteen ids in a source view, by default the
 * window's decor view, and assign each view to its matching field with a type check. unbind then
 * nulls the same fields and can succeed only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DriverEditActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private DriverEditActivity target;

  @UiThread
  public DriverEditActivity_ViewBinding(DriverEditActivity target) {
    // Using the decor view makes the lookups cover the whole window, so this must run after
    // setContentView has created the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverEditActivity_ViewBinding(DriverEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has another type, naming the quoted field
    // in the message, so a layout lacking any of these views fails here and not at first use.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", EditText.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", EditText.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.idPhoto = Utils.findRequiredViewAsType(source, R.id.idPhoto, "field 'idPhoto'", ImageView.class);
    target.idPhoto2 = Utils.findRequiredViewAsType(source, R.id.idPhoto2, "field 'idPhoto2'", ImageView.class);
    target.license1Photo = Utils.findRequiredViewAsType(source, R.id.license1Photo, "field 'license1Photo'", ImageView.class);
    target.license2Photo = Utils.findRequiredViewAsType(source, R.id.license2Photo, "field 'license2Photo'", ImageView.class);
    target.cargoPhoto = Utils.findRequiredViewAsType(source, R.id.cargoPhoto, "field 'cargoPhoto'", ImageView.class);
    target.cargoSn = Utils.findRequiredViewAsType(source, R.id.cargoSn, "field 'cargoSn'", EditText.class);
    target.cargoBrand = Utils.findRequiredViewAsType(source, R.id.cargoBrand, "field 'cargoBrand'", EditText.class);
    target.produceYear = Utils.findRequiredViewAsType(source, R.id.produceYear, "field 'produceYear'", EditText.class);
    target.cargoLoad = Utils.findRequiredViewAsType(source, R.id.cargoLoad, "field 'cargoLoad'", EditText.class);
    target.cargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'cargoType'", Spinner.class);
    target.cargoLong = Utils.findRequiredViewAsType(source, R.id.cargoLong, "field 'cargoLong'", Spinner.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverEditActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the activity no longer holds its views after unbinding.
    target.name = null;
    target.address = null;
    target.idNumber = null;
    target.memo = null;
    target.province = null;
    target.idPhoto = null;
    target.idPhoto2 = null;
    target.license1Photo = null;
    target.license2Photo = null;
    target.cargoPhoto = null;
    target.cargoSn = null;
    target.cargoBrand = null;
    target.produceYear = null;
    target.cargoLoad = null;
    target.cargoType = null;
    target.cargoLong = null;
    target.headimg = null;
    target.save = null;
  }
}
