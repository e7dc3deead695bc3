/*
 * Binds the DispatchFragment's annotated view fields to views found by id in an inflated layout,
 * and clears them again on unbind. The constructor looks up eight ids and assigns each to the
 * matching field; unbind nulls the same eight fields and can run only once.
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

public class DispatchFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; null once unbind has run.
     */
    private DispatchFragment target;

    @UiThread
    public DispatchFragment_ViewBinding(DispatchFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the layout or the view is not of the stated
        // type; the string names the field in that error.
        target.lvDispatchs = Utils.findRequiredViewAsType(source, R.id.lvDispatchs, "field 'lvDispatchs'", LoadMoreListView.class);
        target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", EditText.class);
        target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", Button.class);
        target.queryLayout = Utils.findRequiredViewAsType(source, R.id.queryLayout, "field 'queryLayout'", LinearLayout.class);
        target.mSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
        target.mDestination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'mDestination'", TextView.class);
        target.mCargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'mCargoType'", TextView.class);
        target.chatList = Utils.findRequiredViewAsType(source, R.id.chatList, "field 'chatList'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DispatchFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the fragment afterwards.
        this.target = null;

        target.lvDispatchs = null;
        target.keyword = null;
        target.query = null;
        target.queryLayout = null;
        target.mSource = null;
        target.mDestination = null;
        target.mCargoType = null;
        target.chatList = null;
    }
}
