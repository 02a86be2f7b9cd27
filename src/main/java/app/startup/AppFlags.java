/*
 * Holds one process-wide on/off switch, false until some code sets it.
 */
package app.startup;

public class AppFlags {

    public static boolean enabled = false;
}
