/*
 * Binds the DispatchInfoActivity's view fields to views found by id, either in a given view or in
 * the activity's window, and clears them on unbind. The two-argument constructor performs all
 * lookups; the one-argument constructor supplies the window's decor view as the root. Each of the
 * 26 fields is assigned from one id and set back to null in unbind, which can run only once.
 */
package com.rallalio.tingyanwu.hcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.ninegrid.NineGridView;

public class DispatchInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null once unbind has run.
     */
    private DispatchInfoActivity target;

    @UiThread
    public DispatchInfoActivity_ViewBinding(DispatchInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DispatchInfoActivity_ViewBinding(DispatchInfoActivity target, View source) {
        // Kept so unbind can reach the same activity and so a second unbind can be detected.
        this.target = target;

        // Every lookup below requires the id to exist under source with the stated view type; the
        // string names the field in the error when it does not.
        target.cargo = Utils.findRequiredViewAsType(source, R.id.cargo, "field 'cargo'", TextView.class);
        target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
        target.commodity = Utils.findRequiredViewAsType(source, R.id.commodity, "field 'commodity'", TextView.class);
        target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
        target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.dispatchAddress1 = Utils.findRequiredViewAsType(source, R.id.dispatchAddress1, "field 'dispatchAddress1'", TextView.class);
        target.dispatchAddress2 = Utils.findRequiredViewAsType(source, R.id.dispatchAddress2, "field 'dispatchAddress2'", TextView.class);
        target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
        target.readCount = Utils.findRequiredViewAsType(source, R.id.readCount, "field 'readCount'", TextView.class);
        // These eight fields are bound as buttons, so the ids must refer to Button views in the
        // layout.
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", Button.class);
        target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", Button.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", Button.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", Button.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", Button.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", Button.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", Button.class);
        target.showMap = Utils.findRequiredViewAsType(source, R.id.showMap, "field 'showMap'", Button.class);
        target.iconMap = Utils.findRequiredViewAsType(source, R.id.iconMap, "field 'iconMap'", ImageView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.mountDate = Utils.findRequiredViewAsType(source, R.id.mountDate, "field 'mountDate'", TextView.class);
        // The nine-grid field must be a NineGridView from the com.lzy.ninegrid library.
        target.nineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGrid'", NineGridView.class);
        // The field lvDriverLayout is filled from the id lvDriversLayout, so the field name and
        // the id name differ.
        target.lvDriverLayout = Utils.findRequiredViewAsType(source, R.id.lvDriversLayout, "field 'lvDriverLayout'", LinearLayout.class);
        target.lvDrivers = Utils.findRequiredViewAsType(source, R.id.lvDrivers, "field 'lvDrivers'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DispatchInfoActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the activity afterwards.
        this.target = null;

        // Sets each of the 26 bound fields back to null, in the same order they were assigned.
        target.cargo = null;
        target.province = null;
        target.commodity = null;
        target.memo = null;
        target.headimg = null;
        target.name = null;
        target.address = null;
        target.dispatchAddress1 = null;
        target.dispatchAddress2 = null;
        target.other = null;
        target.companyName = null;
        target.readCount = null;
        target.mobile = null;
        target.deposit = null;
        target.pay = null;
        target.chat = null;
        target.edit = null;
        target.btnDelete = null;
        target.refresh = null;
        target.showMap = null;
        target.iconMap = null;
        target.info = null;
        target.mountDate = null;
        target.nineGrid = null;
        target.lvDriverLayout = null;
        target.lvDrivers = null;
    }
}
