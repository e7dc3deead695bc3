/*
 * Assigns the four TextView fields of ArticleListAdapter.ViewHolder from one article_list row,
 * reached through ButterKnife.bind in the ViewHolder constructor, and nulls them again on unbind.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.R;

public final class ArticleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.ViewHolder target;

  @UiThread
  public ArticleListAdapter$ViewHolder_ViewBinding(ArticleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row as a TextView, or the lookup throws and names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
    target.channel = Utils.findRequiredViewAsType(source, R.id.channel, "field 'channel'", TextView.class);
    target.brief = Utils.findRequiredViewAsType(source, R.id.brief, "field 'brief'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.created = null;
    target.channel = null;
    target.brief = null;
  }
}
