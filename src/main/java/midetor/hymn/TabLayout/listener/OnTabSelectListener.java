/*
 * Callback told a tab's position when it is selected or selected again.
 */
package midetor.hymn.TabLayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);

}
