/*
 * Binds the DispatchEditActivity-style pattern for CustomeListActivity: the DialogsList view with
 * id dialogsList, found under the activity's window, goes into its dialogsList field, and unbind
 * clears that field again.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stfalcon.chatkit.dialogs.DialogsList;

public class CustomeListActivity_ViewBinding implements Unbinder {
  private CustomeListActivity target;

  @UiThread
  public CustomeListActivity_ViewBinding(CustomeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomeListActivity_ViewBinding(CustomeListActivity target, View source) {
    this.target = target;

    target.dialogsList = Utils.findRequiredViewAsType(source, R.id.dialogsList, "field 'dialogsList'", DialogsList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomeListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogsList = null;
  }
}
