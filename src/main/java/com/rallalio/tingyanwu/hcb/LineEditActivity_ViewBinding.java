/*
 * Connects LineEditActivity's six city fields and its save button to the views with matching ids,
 * and clears them in unbind. Lookups start at the window's decor view unless a root view is given.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another class. unbind
 * drops the activity reference first and then nulls each field, so it can succeed only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LineEditActivity_ViewBinding implements Unbinder {
  private LineEditActivity target;

  @UiThread
  public LineEditActivity_ViewBinding(LineEditActivity target) {
    // Searching from the decor view means the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineEditActivity_ViewBinding(LineEditActivity target, View source) {
    this.target = target;

    target.s1 = Utils.findRequiredViewAsType(source, R.id.s1, "field 's1'", TextView.class);
    target.s2 = Utils.findRequiredViewAsType(source, R.id.s2, "field 's2'", TextView.class);
    target.s3 = Utils.findRequiredViewAsType(source, R.id.s3, "field 's3'", TextView.class);
    target.d1 = Utils.findRequiredViewAsType(source, R.id.d1, "field 'd1'", TextView.class);
    target.d2 = Utils.findRequiredViewAsType(source, R.id.d2, "field 'd2'", TextView.class);
    target.d3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'd3'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineEditActivity target = this.target;
    // A second unbind finds no target and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.s1 = null;
    target.s2 = null;
    target.s3 = null;
    target.d1 = null;
    target.d2 = null;
    target.d3 = null;
    target.save = null;
  }
}
