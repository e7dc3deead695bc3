/*
 * Attaches CityActivity's two button groups and its province and city buttons by id, with each
 * lookup failing if the view is missing. unbind sets all four fields back to null, and calling it
 * twice throws IllegalStateException.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  @UiThread
  public CityActivity_ViewBinding(CityActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityActivity_ViewBinding(CityActivity target, View source) {
    this.target = target;

    target.provinceGroup = Utils.findRequiredViewAsType(source, R.id.provinceGroup, "field 'provinceGroup'", RelativeLayout.class);
    target.cityGroup = Utils.findRequiredViewAsType(source, R.id.cityGroup, "field 'cityGroup'", RelativeLayout.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", Button.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityActivity target = this.target;
    // A null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceGroup = null;
    target.cityGroup = null;
    target.province = null;
    target.city = null;
  }
}
