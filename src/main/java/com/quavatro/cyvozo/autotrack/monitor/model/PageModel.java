package com.quavatro.cyvozo.autotrack.monitor.model;

/**
 * A page shown; times in milliseconds, endTime and stayTime set when it closes.
 */
public class PageModel extends BehaviorModel {

    public String pageName;
    public long startTime;
    public long endTime;
    public long stayTime;

    public PageModel(String pageName, long startTime) {
        this.pageName = pageName;
        this.startTime = startTime;
    }
}
