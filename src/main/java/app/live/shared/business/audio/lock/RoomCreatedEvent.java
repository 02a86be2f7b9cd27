package app.live.shared.business.audio.lock;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Posted once a newly created room is ready; carries its room model.
 */
public class RoomCreatedEvent {
    public final LiveModel liveModel;

    public RoomCreatedEvent(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
