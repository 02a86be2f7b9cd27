/*
 * Shared holder of the current uid that builds a one-entry parameter map on request. Each
 * getParams call replaces paramsMap with a new map, so maps returned earlier do not see later uid
 * changes.
 */
package app.stats.uid;

import java.util.HashMap;

public class UidParams {
    public static final UidParams sInstance = new UidParams();

    public String uid;

    public HashMap<String, String> paramsMap;

    public static UidParams getInstance() {
        return sInstance;
    }

    public HashMap<String, String> getParams() {
        paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", uid);
        return paramsMap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
