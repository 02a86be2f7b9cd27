/*
 * Type constructed from a single int; it declares no fields or methods.
 */
package app.room.model;

public class SettingsLogoutEvent {

    public SettingsLogoutEvent(int value) {
    }
}
