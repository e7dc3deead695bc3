/*
 * ButterKnife view binding for MapLocateActivity. The constructor looks up the five annotated
 * views by id under a root view and assigns them to the activity's public fields, failing if a
 * view is missing or of the wrong type. unbind nulls those fields and drops the activity
 * reference, so a second unbind call throws.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class MapLocateActivity_ViewBinding implements Unbinder {
  private MapLocateActivity target;

  @UiThread
  public MapLocateActivity_ViewBinding(MapLocateActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocateActivity_ViewBinding(MapLocateActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lvAddress, "field 'lvAddress'", ListView.class);
    target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", EditText.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocateActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.lvAddress = null;
    target.keyword = null;
    target.query = null;
    target.confirm = null;
  }
}
