/*
 * ButterKnife binding for CustomeActivity: the constructor finds the four required views in the
 * window's decor view and writes them into the activity's public fields. unbind clears those
 * fields and refuses a second call.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

public class CustomeActivity_ViewBinding implements Unbinder {
  private CustomeActivity target;

  @UiThread
  public CustomeActivity_ViewBinding(CustomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomeActivity_ViewBinding(CustomeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", Button.class);
    target.customesList = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'customesList'", MessagesList.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", MessageInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomeActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detail = null;
    target.customesList = null;
    target.mInput = null;
  }
}
