package app.module.core.widget.tab.listener;

/**
 * Told which tab of a tab bar was selected, and whether the user's tap or the code selected it.
 */
public interface OnTabCheckedListener {
    void onTabSelected(int tab, boolean isFromUser);
}
