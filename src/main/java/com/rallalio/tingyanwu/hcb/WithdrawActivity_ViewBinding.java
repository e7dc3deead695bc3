/*
 * Copies the nine view references WithdrawActivity declares with @BindView out of a view tree, and
 * clears them again on unbind. The one-argument constructor serves an activity and roots the
 * search at its window's decor view. The two-argument constructor looks up each id under source.
 * unbind may run once: it drops target first, then nulls every field.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the field in the message, so construction stops at the first such view.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", EditText.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", EditText.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", Button.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RadioButton.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RadioButton.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipayLayout, "field 'alipayLayout'", LinearLayout.class);
    target.payTypeGroup = Utils.findRequiredViewAsType(source, R.id.payTypeGroup, "field 'payTypeGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.alipayAccount = null;
    target.alipayName = null;
    target.pay = null;
    target.wechat = null;
    target.alipay = null;
    target.tips = null;
    target.alipayLayout = null;
    target.payTypeGroup = null;
  }
}
