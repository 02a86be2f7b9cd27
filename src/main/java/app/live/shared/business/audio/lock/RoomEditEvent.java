package app.live.shared.business.audio.lock;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Asks the room page to open the room's edit panel for the given room model.
 */
public class RoomEditEvent {
    public final LiveModel liveModel;

    public RoomEditEvent(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
