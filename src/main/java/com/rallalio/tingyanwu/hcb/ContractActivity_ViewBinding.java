/*
 * Wires ContractActivity's annotated fields to the views in its layout and sends clicks on confirm
 * and back to the activity's single onClick. It keeps references to both clickable views so that
 * unbind can later detach their listeners. The one-argument constructor searches the window's
 * decor view. Unbind clears the fields and listeners and may run only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContractActivity_ViewBinding implements Unbinder {
  private ContractActivity target;

  private View view7f080080;

  private View view7f080048;

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractActivity_ViewBinding(final ContractActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if no view with this id exists, so a layout missing
    // any of these ids breaks binding.
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    view7f080080 = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from posting the
    // invite-code request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    view7f080048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreement = null;
    target.mConfirm = null;
    target.mBack = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // handlers.
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    view7f080048.setOnClickListener(null);
    view7f080048 = null;
  }
}
