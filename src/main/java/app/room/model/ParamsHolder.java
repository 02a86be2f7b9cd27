/*
 * Holds a public string-to-string map, which stays null until someone assigns it.
 */
package app.room.model;

import java.util.Map;

public class ParamsHolder {

    public Map<String, String> params;
}
