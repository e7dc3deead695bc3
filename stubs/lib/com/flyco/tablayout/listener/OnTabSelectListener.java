// Stand-in for the FlycoTabLayout library's OnTabSelectListener: told when a tab is picked or picked again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
