/*
 * Connects the view fields of ComplainEditActivity to its inflated layout and clears them again.
 * The one-argument constructor uses the window's decor view as the search root and delegates to
 * the two-argument one, which looks up each id and assigns the matching field with a type check.
 * unbind drops every view reference and the activity reference, and can run only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;

public class ComplainEditActivity_ViewBinding implements Unbinder {
  private ComplainEditActivity target;

  @UiThread
  public ComplainEditActivity_ViewBinding(ComplainEditActivity target) {
    // The decor view only holds these views after setContentView, so this constructor must run
    // after the layout is set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainEditActivity_ViewBinding(ComplainEditActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is absent or the view has
    // another type, instead of leaving the field null.
    target.commodity = Utils.findRequiredViewAsType(source, R.id.commodity, "field 'commodity'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", LinearLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.addInfo, "field 'addInfo'", Button.class);
    target.lvComplainInfos = Utils.findRequiredViewAsType(source, R.id.lvComplainInfos, "field 'lvComplainInfos'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainEditActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commodity = null;
    target.source = null;
    target.destination = null;
    target.content = null;
    target.contentText = null;
    target.status = null;
    target.statusLayout = null;
    target.save = null;
    target.addInfo = null;
    target.lvComplainInfos = null;
  }
}
