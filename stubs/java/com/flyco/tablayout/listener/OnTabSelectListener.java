// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener of the FlycoTabLayout widget
// library (not served from Maven Central): the callbacks of a tab tap.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
