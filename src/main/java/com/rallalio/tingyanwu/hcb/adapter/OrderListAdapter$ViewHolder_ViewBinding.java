/*
 * Binds the eleven views of one order row to an OrderListAdapter.ViewHolder by resource id: nine
 * TextViews and the ownerLayout and driverLayout containers. The constructor fills every field,
 * and unbind() nulls the same set. unbind() first clears its target, so a repeated unbind throws
 * IllegalStateException instead of touching the holder twice.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.ViewHolder target;

  @UiThread
  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.ownerMobile = Utils.findRequiredViewAsType(source, R.id.ownerMobile, "field 'ownerMobile'", TextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.ownerName, "field 'ownerName'", TextView.class);
    target.driverMobile = Utils.findRequiredViewAsType(source, R.id.driverMobile, "field 'driverMobile'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    // Here the parameter source is the row view being searched, distinct from target.source, which
    // receives the TextView with id source.
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    target.mountDate = Utils.findRequiredViewAsType(source, R.id.mountDate, "field 'mountDate'", TextView.class);
    target.status2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'status2'", TextView.class);
    // The two containers are looked up as LinearLayouts; the adapter hides one of them in each row
    // depending on its flag.
    target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.ownerLayout, "field 'ownerLayout'", LinearLayout.class);
    target.driverLayout = Utils.findRequiredViewAsType(source, R.id.driverLayout, "field 'driverLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.ownerMobile = null;
    target.ownerName = null;
    target.driverMobile = null;
    target.driverName = null;
    target.source = null;
    target.destination = null;
    target.mountDate = null;
    target.status2 = null;
    target.ownerLayout = null;
    target.driverLayout = null;
  }
}
