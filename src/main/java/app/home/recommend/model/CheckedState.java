/*
 * Mutable holder for a single checked flag, writable after construction.
 */
package app.home.recommend.model;

public class CheckedState {

    public boolean checked;

    public CheckedState(boolean checked) {
        this.checked = checked;
    }
}
