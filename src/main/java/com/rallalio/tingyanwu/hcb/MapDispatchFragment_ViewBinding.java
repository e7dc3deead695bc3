/*
 * Connects MapDispatchFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it, stores it in the matching fragment field, and gives both checkboxes a debounced
 * click listener that calls onSwitch. The two checkboxes are also kept here so that unbind can
 * remove their listeners. unbind nulls the fragment fields, and a second call throws
 * IllegalStateException.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class MapDispatchFragment_ViewBinding implements Unbinder {
  private MapDispatchFragment target;

  /**
   * This field and the next hold the dispatch and repair checkboxes, in that order, until unbind
   * removes their click listeners.
   */
  private View view2131230903;

  private View view2131231096;

  @UiThread
  public MapDispatchFragment_ViewBinding(final MapDispatchFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    // A required view that is missing from the layout makes the lookup throw at once, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.dispatch, "field 'mDispatch' and method 'onSwitch'");
    target.mDispatch = Utils.castView(view, R.id.dispatch, "field 'mDispatch'", CheckBox.class);
    view2131230903 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not fire
    // two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSwitch(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair, "field 'mRepair' and method 'onSwitch'");
    target.mRepair = Utils.castView(view, R.id.repair, "field 'mRepair'", CheckBox.class);
    view2131231096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSwitch(clicked);
      }
    });
    target.mSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    target.mDestination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'mDestination'", TextView.class);
    target.mCargoType = Utils.findRequiredViewAsType(source, R.id.cargoType, "field 'mCargoType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDispatchFragment target = this.target;
    // Clearing target first means a second unbind fails at this check instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mDispatch = null;
    target.mRepair = null;
    target.mSource = null;
    target.mDestination = null;
    target.mCargoType = null;

    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131231096.setOnClickListener(null);
    view2131231096 = null;
  }
}
