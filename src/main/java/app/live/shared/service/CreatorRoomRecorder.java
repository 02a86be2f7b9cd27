package app.live.shared.service;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records in the app log each room a creator opens.
 */
public final class CreatorRoomRecorder {

    private static final CreatorRoomRecorder INSTANCE = new CreatorRoomRecorder();

    private CreatorRoomRecorder() {
    }

    public static CreatorRoomRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String liveId) {
        IKLog.i("CreatorRoomRecorder record room=%s", liveId);
    }
}
