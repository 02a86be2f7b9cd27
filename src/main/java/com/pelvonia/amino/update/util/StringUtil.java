package com.pelvonia.amino.update.util;

/**
 * Text helpers of the update service.
 */
public class StringUtil {

    /**
     * A stable number for a text, e.g. the notification id of a download file name; null gives 0.
     */
    public static int hash(String text) {
        return text == null ? 0 : text.hashCode();
    }
}
