/*
 * Fills OrderCancelActivity's five view fields and clears them again. The constructor looks up
 * each id in the source view and casts the result to the field's type. unbind nulls every field,
 * and a second call to it throws.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderCancelActivity_ViewBinding implements Unbinder {
  private OrderCancelActivity target;

  @UiThread
  public OrderCancelActivity_ViewBinding(OrderCancelActivity target) {
    // The one-argument form searches the window's decor view, so it only works after
    // setContentView has added the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCancelActivity_ViewBinding(OrderCancelActivity target, View source) {
    this.target = target;

    target.info2TypeGroup = Utils.findRequiredViewAsType(source, R.id.info2TypeGroup, "field 'info2TypeGroup'", RadioGroup.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", RadioButton.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCancelActivity target = this.target;
    // Clearing target on the first call makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info2TypeGroup = null;
    target.amount = null;
    target.info = null;
    target.t1 = null;
    target.t2 = null;
  }
}
