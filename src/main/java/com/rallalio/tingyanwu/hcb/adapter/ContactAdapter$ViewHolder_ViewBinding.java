/*
 * Finds the eight views of one contact row by resource id and stores them in the fields of a
 * ContactAdapter.ViewHolder. unbind() clears those fields again. The constructor and unbind()
 * share the target field, which is set once and nulled on the first unbind, so unbind can succeed
 * only once per binding.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolder target;

  @UiThread
  public ContactAdapter$ViewHolder_ViewBinding(ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class. A layout that drops one of these ids therefore fails when the row
    // is bound, not later when the field is used.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.ownerHeader = Utils.findRequiredViewAsType(source, R.id.ownerHeader, "field 'ownerHeader'", ImageView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
    target.cargoLong = Utils.findRequiredViewAsType(source, R.id.cargoLong, "field 'cargoLong'", TextView.class);
    target.cargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'cargoType'", TextView.class);
    target.sn = Utils.findRequiredViewAsType(source, R.id.sn, "field 'sn'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.type = null;
    target.duration = null;
    target.ownerHeader = null;
    target.created = null;
    target.cargoLong = null;
    target.cargoType = null;
    target.sn = null;
  }
}
