/*
 * ButterKnife view binding for PacketActivity. The constructor looks up the list view, the two
 * amount labels and the two buttons by id inside a source view and stores them in the activity's
 * fields. unbind clears those fields again, and a binding can be cleared only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;

public class PacketActivity_ViewBinding implements Unbinder {
  private PacketActivity target;

  @UiThread
  public PacketActivity_ViewBinding(PacketActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PacketActivity_ViewBinding(PacketActivity target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the id is missing from the layout or has another
    // view type.
    target.lvAccounts = Utils.findRequiredViewAsType(source, R.id.lvAccounts, "field 'lvAccounts'", LoadMoreListView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'mLock'", TextView.class);
    target.mCharge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'mCharge'", Button.class);
    target.mWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'mWithdraw'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PacketActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAccounts = null;
    target.mTotal = null;
    target.mLock = null;
    target.mCharge = null;
    target.mWithdraw = null;
  }
}
