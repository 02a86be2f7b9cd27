/*
 * Process-wide on/off switch that starts off. getInstance returns the static instance field when
 * it is set, and otherwise returns the holder's single instance.
 */
package app.room.settings;

public class SwitchSettings {
    public static SwitchSettings instance;

    public boolean enabled = false;

    public static SwitchSettings getInstance() {
        if (instance == null) {
            return DefaultHolder.getInstance();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * The type Default holder.
     */
    public static class DefaultHolder {
        /**
         * Created once, when DefaultHolder is first loaded, and shared by every getInstance call
         * that finds the outer field null.
         */
        public static final SwitchSettings instance = new SwitchSettings();

        public static SwitchSettings getInstance() {
            return instance;
        }
    }
}
