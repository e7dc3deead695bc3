/*
 * Fills the five TextView fields of AccountListAdapter.ViewHolder from one inflated row, and
 * clears them on unbind. It is reached through ButterKnife.bind(this, rootView) in the ViewHolder
 * constructor, so source is an account_list row.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class AccountListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountListAdapter.ViewHolder target;

  @UiThread
  public AccountListAdapter$ViewHolder_ViewBinding(AccountListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks that id or the view there is not a TextView.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    target.remain = Utils.findRequiredViewAsType(source, R.id.remain, "field 'remain'", TextView.class);
    target.remainLabel = Utils.findRequiredViewAsType(source, R.id.remainLabel, "field 'remainLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed: the first call nulls target, so a second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.created = null;
    target.memo = null;
    target.remain = null;
    target.remainLabel = null;
  }
}
