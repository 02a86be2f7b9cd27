package app.base.debug;

/**
 * Debug switches; all off unless a debug build turns them on.
 */
public class DebugFlags {

    public static boolean enabled = false;

    /**
     * Hides the navigation bar of pages on devices that ask for it.
     */
    public static boolean enableLowProfile = false;
}
