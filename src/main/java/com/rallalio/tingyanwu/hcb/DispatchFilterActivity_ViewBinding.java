/*
 * Binds DispatchFilterActivity's two cargo button containers, four transport radio buttons and the
 * date container to its fields, looking them up under the window's decor view, and clears them on
 * unbind. The activity's ButterKnife.bind call leads here, so all seven ids must exist in its
 * layout by then.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DispatchFilterActivity_ViewBinding implements Unbinder {
  private DispatchFilterActivity target;

  @UiThread
  public DispatchFilterActivity_ViewBinding(DispatchFilterActivity target) {
    // Defaults the search root to the decor view so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchFilterActivity_ViewBinding(DispatchFilterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or its view is not of the named class, so a
    // layout edit that drops one of these ids fails at bind time.
    target.cargoLongGroup = Utils.findRequiredViewAsType(source, R.id.cargoLongGroup, "field 'cargoLongGroup'", RelativeLayout.class);
    target.cargoTypeGroup = Utils.findRequiredViewAsType(source, R.id.cargoTypeGroup, "field 'cargoTypeGroup'", RelativeLayout.class);
    target.transportType0 = Utils.findRequiredViewAsType(source, R.id.transportType0, "field 'transportType0'", RadioButton.class);
    target.transportType1 = Utils.findRequiredViewAsType(source, R.id.transportType1, "field 'transportType1'", RadioButton.class);
    target.transportType2 = Utils.findRequiredViewAsType(source, R.id.transportType2, "field 'transportType2'", RadioButton.class);
    target.transportType3 = Utils.findRequiredViewAsType(source, R.id.transportType3, "field 'transportType3'", RadioButton.class);
    target.mountDateGroup = Utils.findRequiredViewAsType(source, R.id.mountDateGroup, "field 'mountDateGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DispatchFilterActivity target = this.target;
    // Once cleared, target is null and a second call throws; the nulls below release the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoLongGroup = null;
    target.cargoTypeGroup = null;
    target.transportType0 = null;
    target.transportType1 = null;
    target.transportType2 = null;
    target.transportType3 = null;
    target.mountDateGroup = null;
  }
}
