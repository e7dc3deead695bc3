/*
 * Wires twenty views of the DispatchEditActivity layout into that activity's fields and releases
 * them again. Those views are three radio groups, text inputs, labels, buttons, a checkbox, a
 * spinner and an image row. The constructor looks each id up under a root view and casts it to the
 * field's type. unbind drops the activity reference and nulls every field. Construction must come
 * after the layout is set, and unbind may run only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DispatchEditActivity_ViewBinding implements Unbinder {
  private DispatchEditActivity target;

  @UiThread
  public DispatchEditActivity_ViewBinding(DispatchEditActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchEditActivity_ViewBinding(DispatchEditActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw
    // here rather than leave the field null, and the quoted field name appears in that error.
    target.transportGroup = Utils.findRequiredViewAsType(source, R.id.transportGroup, "field 'transportGroup'", RadioGroup.class);
    target.mountGroup = Utils.findRequiredViewAsType(source, R.id.mountGroup, "field 'mountGroup'", RadioGroup.class);
    target.payGroup = Utils.findRequiredViewAsType(source, R.id.payGroup, "field 'payGroup'", RadioGroup.class);
    target.commodity = Utils.findRequiredViewAsType(source, R.id.commodity, "field 'commodity'", EditText.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", EditText.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", EditText.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", EditText.class);
    target.mountDate = Utils.findRequiredViewAsType(source, R.id.mountDate, "field 'mountDate'", TextView.class);
    target.province1 = Utils.findRequiredViewAsType(source, R.id.province1, "field 'province1'", TextView.class);
    target.province2 = Utils.findRequiredViewAsType(source, R.id.province2, "field 'province2'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.mapLoad = Utils.findRequiredViewAsType(source, R.id.mapLoad, "field 'mapLoad'", Button.class);
    target.mapUnload = Utils.findRequiredViewAsType(source, R.id.mapUnload, "field 'mapUnload'", Button.class);
    target.cargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'cargoType'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", CheckBox.class);
    target.mountTime = Utils.findRequiredViewAsType(source, R.id.mountTime, "field 'mountTime'", Spinner.class);
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.imageGroup, "field 'imageGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DispatchEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated call hits the null check above and
    // throws instead of running twice.
    this.target = null;

    // Nulls every view field so the activity keeps no reference to the torn-down view hierarchy.
    target.transportGroup = null;
    target.mountGroup = null;
    target.payGroup = null;
    target.commodity = null;
    target.volume = null;
    target.weight = null;
    target.price = null;
    target.address1 = null;
    target.address2 = null;
    target.memo = null;
    target.mountDate = null;
    target.province1 = null;
    target.province2 = null;
    target.save = null;
    target.mapLoad = null;
    target.mapUnload = null;
    target.cargoType = null;
    target.favorite = null;
    target.mountTime = null;
    target.imageGroup = null;
  }
}
