/*
 * Listener for a switch toggle, receiving its new checked state.
 */
package user.profile.edit.avatar;

public interface PhotoSelectListener {
    void onSwitchChanged(boolean checked);
}
