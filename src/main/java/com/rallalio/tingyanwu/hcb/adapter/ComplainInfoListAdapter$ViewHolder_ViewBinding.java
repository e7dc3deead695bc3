/*
 * Binds the three TextViews and the ImageView of ComplainInfoListAdapter.ViewHolder from a
 * complain_info_list row, and nulls them on unbind. It is reached through ButterKnife.bind in the
 * holder's constructor.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class ComplainInfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplainInfoListAdapter.ViewHolder target;

  @UiThread
  public ComplainInfoListAdapter$ViewHolder_ViewBinding(ComplainInfoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    // photo must be an ImageView in the row; a view of another type makes the lookup throw.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplainInfoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is already null after the first.
    this.target = null;

    target.description = null;
    target.comment = null;
    target.memo = null;
    target.photo = null;
  }
}
