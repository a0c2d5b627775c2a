/*
 * Contract for a tab's title and its int icon values for the unselected and selected states.
 */
package midetor.hymn.TabLayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabUnselectedIcon();

    int getTabSelectedIcon();

}
