/*
 * Fills MeFragment's public view fields from an inflated layout and clears them again afterwards.
 * The constructor looks up each id in the source view and casts the result to the field's type.
 * unbind nulls every field and forgets the target, so a second call to unbind throws.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this field to detect a second call.
   */
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field from its description string
    // when the id is absent or the view has another type.
    target.memberName = Utils.findRequiredViewAsType(source, R.id.memberName, "field 'memberName'", TextView.class);
    target.memberMobile = Utils.findRequiredViewAsType(source, R.id.memberMobile, "field 'memberMobile'", TextView.class);
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'mInviteCode'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'mLock'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", Button.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", Button.class);
    target.bindWechat = Utils.findRequiredViewAsType(source, R.id.bindWechat, "field 'bindWechat'", Button.class);
    target.custome = Utils.findRequiredViewAsType(source, R.id.custome, "field 'custome'", Button.class);
    target.custome2 = Utils.findRequiredViewAsType(source, R.id.custome2, "field 'custome2'", Button.class);
    target.unregister = Utils.findRequiredViewAsType(source, R.id.unregister, "field 'unregister'", Button.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", Button.class);
    target.changeUser = Utils.findRequiredViewAsType(source, R.id.changeUser, "field 'changeUser'", Button.class);
    target.packet = Utils.findRequiredViewAsType(source, R.id.packet, "field 'packet'", Button.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", Button.class);
    target.mHeadimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'mHeadimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the fragment from holding onto views that are no longer
    // in use.
    target.memberName = null;
    target.memberMobile = null;
    target.mInviteCode = null;
    target.mTotal = null;
    target.mLock = null;
    target.edit = null;
    target.exit = null;
    target.bindWechat = null;
    target.custome = null;
    target.custome2 = null;
    target.unregister = null;
    target.job = null;
    target.changeUser = null;
    target.packet = null;
    target.order = null;
    target.mHeadimg = null;
  }
}
