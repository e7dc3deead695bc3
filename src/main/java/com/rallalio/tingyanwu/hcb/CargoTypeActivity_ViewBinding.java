package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CargoTypeActivity_ViewBinding implements Unbinder {
  private CargoTypeActivity target;

  @UiThread
  public CargoTypeActivity_ViewBinding(CargoTypeActivity target) {
    // With no explicit root, the views are searched for in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CargoTypeActivity_ViewBinding(CargoTypeActivity target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id or the view is not a RelativeLayout.
    target.cargoLongGroup = Utils.findRequiredViewAsType(source, R.id.cargoLongGroup, "field 'cargoLongGroup'", RelativeLayout.class);
    target.cargoTypeGroup = Utils.findRequiredViewAsType(source, R.id.cargoTypeGroup, "field 'cargoTypeGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CargoTypeActivity target = this.target;
    // Unbinding a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoLongGroup = null;
    target.cargoTypeGroup = null;
  }
}
