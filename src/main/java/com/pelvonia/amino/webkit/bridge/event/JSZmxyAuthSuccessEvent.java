package com.pelvonia.amino.webkit.bridge.event;

import java.util.Map;

/**
 * an event notice webview when we get zmxy cert successful
 */

public class JSZmxyAuthSuccessEvent {

    /**
     * Public and unset by default, so readers must handle a null map.
     */
    public Map<String, String> zmxymap;

}
