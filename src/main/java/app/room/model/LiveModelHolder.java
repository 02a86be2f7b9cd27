/*
 * Holds one public LiveModel, set from the constructor's second argument.
 */
package app.room.model;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class LiveModelHolder {
    public LiveModel model;

    public LiveModelHolder(int type, LiveModel model) {
        this.model = model;
    }
}
