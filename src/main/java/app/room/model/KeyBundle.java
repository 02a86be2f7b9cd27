/*
 * Pairs a string key with an Android Bundle; both are stored as passed in public fields.
 */
package app.room.model;

import android.os.Bundle;

public class KeyBundle {
    public String key;
    public Bundle bundle;

    public KeyBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }
}
