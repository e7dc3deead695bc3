package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

/**
 * Binds MapShowActivity's title and map view; unbind clears them again.
 */
public class MapShowActivity_ViewBinding implements Unbinder {
    private MapShowActivity target;

    @UiThread
    public MapShowActivity_ViewBinding(MapShowActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mMapView = null;
    }
}
