/*
 * Finds the six views of one dispatch row, including a PhotoView for the owner's picture, and
 * stores them in a DispatchListAdapter.ViewHolder. unbind() nulls them again along with its own
 * target, so a second unbind throws IllegalStateException.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.rallalio.tingyanwu.hcb.R;

public final class DispatchListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DispatchListAdapter.ViewHolder target;

  @UiThread
  public DispatchListAdapter$ViewHolder_ViewBinding(DispatchListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.commodity = Utils.findRequiredViewAsType(source, R.id.commodity, "field 'commodity'", TextView.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.mountDate = Utils.findRequiredViewAsType(source, R.id.mountDate, "field 'mountDate'", TextView.class);
    // ownerHeader is requested as a PhotoView, so the layout element with this id must be of that
    // class or the lookup throws.
    target.ownerHeader = Utils.findRequiredViewAsType(source, R.id.ownerHeader, "field 'ownerHeader'", PhotoView.class);
    target.status2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'status2'", TextView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
  }

  @Override
  public void unbind() {
    DispatchListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commodity = null;
    target.province = null;
    target.mountDate = null;
    target.ownerHeader = null;
    target.status2 = null;
    target.created = null;
  }
}
