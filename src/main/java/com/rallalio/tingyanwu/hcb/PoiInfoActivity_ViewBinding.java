/*
 * Assigns PoiInfoActivity's four @BindView text fields. The one-argument constructor searches the
 * window's decor view. Each field is found by id with a type check. unbind nulls them and can run
 * once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PoiInfoActivity_ViewBinding implements Unbinder {
  private PoiInfoActivity target;

  @UiThread
  public PoiInfoActivity_ViewBinding(PoiInfoActivity target) {
    // Uses the whole window as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoiInfoActivity_ViewBinding(PoiInfoActivity target, View source) {
    this.target = target;
	
	// A missing id or wrong view type throws an exception naming the field.
	target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
	target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
	target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
	target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiInfoActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

	target.name = null;
	target.address = null;
	target.description = null;
	target.mobile = null;
  }
}
