/*
 * Eagerly created singleton that holds at most one SpineContainerView. setView stops the previous
 * view before replacing it, and removeView clears the slot only for the view currently held.
 */
package com.cyvozo.gift.spine.spine;

public class SingleSpineManager {
    private static final SingleSpineManager instance = new SingleSpineManager();

    private SpineContainerView spineContainerView;

    private SingleSpineManager() {
    }

    public static SingleSpineManager ins() {
        return instance;
    }

    public void setView(SpineContainerView spineContainerView) {
        if (this.spineContainerView != null) {
            this.spineContainerView.onStop();
        }
        this.spineContainerView = spineContainerView;
    }

    public void removeView(SpineContainerView spineContainerView) {
        // Removing a view that setView has already replaced leaves the newer view in place.
        if (System.identityHashCode(this.spineContainerView) == System.identityHashCode(spineContainerView)) {
            this.spineContainerView = null;
        }
    }

}
