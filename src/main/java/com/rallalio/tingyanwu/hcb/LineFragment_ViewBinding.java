package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;

/**
 * Assigns LineFragment's view fields from the inflated layout and clears them on unbind.
 */
public class LineFragment_ViewBinding implements Unbinder {
    private LineFragment target;

    @UiThread
    public LineFragment_ViewBinding(LineFragment target, View source) {
        this.target = target;

        target.lvLines = Utils.findRequiredViewAsType(source, R.id.lvLines, "field 'lvLines'", LoadMoreListView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvLines = null;
        target.send = null;
    }
}
