/*
 * Holds one flag, enabled unless set to false.
 */
package app.user.model;

public class UserFlag {

    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
