package com.quavatro.inke.base.track;

/**
 * Type of a tracking event; its name is what the upload carries.
 */
public enum LogType {
    Action("action"),
    Basic("basic"),
    Batch("batch"),
    Click("click"),
    Quality("quality"),
    Visit("visit");

    private final String name;

    LogType(String name) {
        this.name = name;
    }

    public static String getName(LogType logType) {
        return logType == null ? "" : logType.name;
    }
}
