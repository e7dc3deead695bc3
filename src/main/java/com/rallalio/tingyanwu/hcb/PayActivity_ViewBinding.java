/*
 * Assigns PayActivity's @BindView fields. The one-argument constructor uses the window's decor
 * view as the search root. Each field is looked up by id with Utils.findRequiredViewAsType and
 * checked against its type. unbind clears the fields and can run once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // The decor view covers the whole window, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;
	
	// A missing id or a view of another type fails with an exception naming the field.
	target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
	target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", Button.class);
	target.remain = Utils.findRequiredViewAsType(source, R.id.remain, "field 'remain'", TextView.class);
	target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", RadioButton.class);
	target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", RadioButton.class);
	target.service = Utils.findRequiredViewAsType(source, R.id.service, "field 'service'", CheckBox.class);
	target.depositSpinner = Utils.findRequiredViewAsType(source, R.id.depositSpinner, "field 'depositSpinner'", Spinner.class);
	target.payTypeGroup = Utils.findRequiredViewAsType(source, R.id.payTypeGroup, "field 'payTypeGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

	// Clearing the fields drops the activity's references to its views.
	target.amount = null;
	target.pay = null;
	target.remain = null;
	target.deposit = null;
	target.info = null;
	target.service = null;
	target.depositSpinner = null;
	target.payTypeGroup = null;
  }
}
