/*
 * Connects each view field of OrderInfoActivity to the layout view with the matching id, and
 * unbind sets all those fields back to null. Both do the same 21 fields, so a field added to the
 * activity needs a line in the constructor and one in unbind.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Looks the views up under the activity window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view has another type.
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverMobile = Utils.findRequiredViewAsType(source, R.id.driverMobile, "field 'driverMobile'", TextView.class);
    target.ownerMobile = Utils.findRequiredViewAsType(source, R.id.ownerMobile, "field 'ownerMobile'", TextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.ownerName, "field 'ownerName'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.mountDate = Utils.findRequiredViewAsType(source, R.id.mountDate, "field 'mountDate'", TextView.class);
    target.status2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'status2'", TextView.class);
    target.unlockTips = Utils.findRequiredViewAsType(source, R.id.unlockTips, "field 'unlockTips'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", Button.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", Button.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.depositLayout = Utils.findRequiredViewAsType(source, R.id.depositLayout, "field 'depositLayout'", LinearLayout.class);
    target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.ownerLayout, "field 'ownerLayout'", LinearLayout.class);
    target.driverLayout = Utils.findRequiredViewAsType(source, R.id.driverLayout, "field 'driverLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before the fields, so the guard above catches any later call.
    this.target = null;

    target.source = null;
    target.destination = null;
    target.name = null;
    target.driverName = null;
    target.driverMobile = null;
    target.ownerMobile = null;
    target.ownerName = null;
    target.deposit = null;
    target.info = null;
    target.mountDate = null;
    target.status2 = null;
    target.unlockTips = null;
    target.cancel = null;
    target.mobile = null;
    target.edit = null;
    target.confirm = null;
    target.favorite = null;
    target.infoLayout = null;
    target.depositLayout = null;
    target.ownerLayout = null;
    target.driverLayout = null;
  }
}
