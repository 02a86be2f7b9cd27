/*
 * Immutable holder for a single enabled flag, read through getEnabled.
 */
package app.user.home.view;

public class ToggleState {
    public final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
