/*
 * Mutable holder for one enabled flag, false until set.
 */
package app.home.recommend.model;

public class ToggleState {

    public boolean enabled;
}
