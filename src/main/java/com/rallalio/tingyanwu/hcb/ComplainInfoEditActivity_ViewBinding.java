/*
 * Connects the save button, description field and photo view of ComplainInfoEditActivity to its
 * layout, using the window's decor view as the default search root. unbind clears those three
 * fields and the target reference, and throws if it is called a second time.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ComplainInfoEditActivity_ViewBinding implements Unbinder {
  private ComplainInfoEditActivity target;

  @UiThread
  public ComplainInfoEditActivity_ViewBinding(ComplainInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainInfoEditActivity_ViewBinding(ComplainInfoEditActivity target, View source) {
    this.target = target;

    // Each field is found by id and checked against its type; a missing or mismatched view throws
    // instead of leaving the field null.
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.description = null;
    target.photo = null;
  }
}
