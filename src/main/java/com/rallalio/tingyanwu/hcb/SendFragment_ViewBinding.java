/*
 * Sets the eleven view fields of a SendFragment from views looked up by id in the inflated layout,
 * and sets them back to null on unbind. The constructor and unbind handle the same fields, so a
 * view added to one must be added to the other.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;

public class SendFragment_ViewBinding implements Unbinder {
  private SendFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or if the view has a different
   * type; the quoted field name goes into that error message.
   */
  @UiThread
  public SendFragment_ViewBinding(SendFragment target, View source) {
    this.target = target;

    target.lvDispatchsCurrent = Utils.findRequiredViewAsType(source, R.id.lvDispatchsCurrent, "field 'lvDispatchsCurrent'", LoadMoreListView.class);
    target.lvDispatchsHistory = Utils.findRequiredViewAsType(source, R.id.lvDispatchsHistory, "field 'lvDispatchsHistory'", LoadMoreListView.class);
    target.lvDispatchsFavorite = Utils.findRequiredViewAsType(source, R.id.lvDispatchsFavorite, "field 'lvDispatchsFavorite'", LoadMoreListView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chatList, "field 'chatList'", Button.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", Button.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", Button.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", Button.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", LinearLayout.class);
    target.currentLayout = Utils.findRequiredViewAsType(source, R.id.currentLayout, "field 'currentLayout'", LinearLayout.class);
    target.favoriteLayout = Utils.findRequiredViewAsType(source, R.id.favoriteLayout, "field 'favoriteLayout'", LinearLayout.class);
  }

  /**
   * The first call nulls target, so a second call throws IllegalStateException instead of clearing
   * the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDispatchsCurrent = null;
    target.lvDispatchsHistory = null;
    target.lvDispatchsFavorite = null;
    target.send = null;
    target.chatList = null;
    target.current = null;
    target.history = null;
    target.favorite = null;
    target.historyLayout = null;
    target.currentLayout = null;
    target.favoriteLayout = null;
  }
}
