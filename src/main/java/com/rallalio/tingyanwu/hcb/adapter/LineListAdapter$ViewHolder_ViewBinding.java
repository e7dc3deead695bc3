/*
 * Finds the six route TextViews s1 to s3 and d1 to d3, plus the btnEdit Button, of one line row by
 * id and assigns them to a LineListAdapter.ViewHolder. unbind() clears them and its own target, so
 * the binding can be undone only once.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class LineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LineListAdapter.ViewHolder target;

  @UiThread
  public LineListAdapter$ViewHolder_ViewBinding(LineListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.s1 = Utils.findRequiredViewAsType(source, R.id.s1, "field 's1'", TextView.class);
    target.s2 = Utils.findRequiredViewAsType(source, R.id.s2, "field 's2'", TextView.class);
    target.s3 = Utils.findRequiredViewAsType(source, R.id.s3, "field 's3'", TextView.class);
    target.d1 = Utils.findRequiredViewAsType(source, R.id.d1, "field 'd1'", TextView.class);
    target.d2 = Utils.findRequiredViewAsType(source, R.id.d2, "field 'd2'", TextView.class);
    target.d3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'd3'", TextView.class);
    // btnEdit must be a Button in the layout; a view of another class with this id makes the
    // lookup throw.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", Button.class);
  }

  @Override
  public void unbind() {
    LineListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.s1 = null;
    target.s2 = null;
    target.s3 = null;
    target.d1 = null;
    target.d2 = null;
    target.d3 = null;
    target.btnEdit = null;
  }
}
