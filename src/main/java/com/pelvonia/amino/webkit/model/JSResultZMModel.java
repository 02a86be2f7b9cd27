/*
 * Serializable result pairing an action with a free-form string-to-string data map.
 */
package com.pelvonia.amino.webkit.model;

import java.io.Serializable;
import java.util.Map;

/**
 * zmxy model
 */

public class JSResultZMModel implements Serializable {
    public String action;
    public Map<String,String> data;
}
