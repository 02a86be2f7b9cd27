/*
 * Builds and sends analytics events for music in a live room: adding, playing, the plus action and
 * stopping. trackAdd and trackStop read the room id from the current room and mark the type as
 * "radio", while trackPlay and trackPlus take id and type from the caller. A null track leaves the
 * song fields unset.
 */
package app.track.music;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicAdd;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicPlay;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicPlus;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicStop;
import com.quavatro.cyvozo.tracker.Trackers;

import app.music.playlist.TrackItem;

public class MusicTracker {
    public static void trackAdd(boolean primaryPos) {
        TrackLiveMusicAdd trackLiveMusicAdd = new TrackLiveMusicAdd();
        trackLiveMusicAdd.live_id = RoomManager.ins().roomId;
        trackLiveMusicAdd.live_type = "radio";
        // primaryPos true is sent as "1", false as "2".
        trackLiveMusicAdd.pos = primaryPos ? "1" : "2";
        Trackers.getInstance().sendTrackData(trackLiveMusicAdd);
    }

    public static void trackPlay(TrackItem trackItem, String liveId, String liveType, int durationSeconds) {
        TrackLiveMusicPlay trackLiveMusicPlay = new TrackLiveMusicPlay();
        trackLiveMusicPlay.live_id = liveId;
        trackLiveMusicPlay.live_type = liveType;
        if (trackItem != null) {
            trackLiveMusicPlay.song_name = trackItem.title;
            // Only source 1 gets its own label; every other source value is reported as "local".
            trackLiveMusicPlay.source = trackItem.source == 1 ? "inke" : "local";
        }
        // Duration is sent as a decimal string, e.g. 95 becomes "95".
        trackLiveMusicPlay.duration_s = String.valueOf(durationSeconds);
        Trackers.getInstance().sendTrackData(trackLiveMusicPlay);
    }

    public static void trackPlus(TrackItem trackItem, String liveId, String liveType) {
        TrackLiveMusicPlus trackLiveMusicPlus = new TrackLiveMusicPlus();
        trackLiveMusicPlus.live_id = liveId;
        trackLiveMusicPlus.live_type = liveType;
        if (trackItem != null) {
            trackLiveMusicPlus.song_name = trackItem.title;
            trackLiveMusicPlus.source = trackItem.source == 1 ? "inke" : "local";
        }
        Trackers.getInstance().sendTrackData(trackLiveMusicPlus);
    }

    public static void trackStop(TrackItem trackItem) {
        TrackLiveMusicStop trackLiveMusicStop = new TrackLiveMusicStop();
        trackLiveMusicStop.live_id = RoomManager.ins().roomId;
        trackLiveMusicStop.live_type = "radio";
        if (trackItem != null) {
            // Unlike play and plus, stop events carry no source field.
            trackLiveMusicStop.song_name = trackItem.title;
        }
        Trackers.getInstance().sendTrackData(trackLiveMusicStop);
    }
}
