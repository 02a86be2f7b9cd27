package com.quavatro.cyvozo.autotrack.monitor.model;

/**
 * A click on a view; simplePath is the view's xpath.
 */
public class ClickModel extends BehaviorModel {

    public long clickTime;
    public String simplePath;

    public ClickModel(long clickTime, String simplePath) {
        this.clickTime = clickTime;
        this.simplePath = simplePath;
    }
}
