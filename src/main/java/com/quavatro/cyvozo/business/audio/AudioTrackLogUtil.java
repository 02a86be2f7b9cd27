/*
 * Builds four music tracking events and sends each through Trackers.getTracker().sendTrackData.
 * Each method fills a tracking object before sending it. The add and stop events take the live id
 * from RoomManager.ins().roomId and use the fixed type AUDIO_LIVE_TYPE. The plus and play events
 * take the id and type from the caller.
 */
package com.quavatro.cyvozo.business.audio;

import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicAdd;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicPlay;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicPlus;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusicStop;

public class AudioTrackLogUtil {

    public static final String SOURCE_INKE = "inke";
    public static final String SOURCE_LOCAL = "local";
    public static final String AUDIO_LIVE_TYPE = "radio";

    public static void sendTrackMusicAddLog(boolean isOnTop) {
        TrackLiveMusicAdd trackerLog = new TrackLiveMusicAdd();
        trackerLog.live_id = RoomManager.ins().roomId;
        trackerLog.live_type = AUDIO_LIVE_TYPE;
        trackerLog.pos = isOnTop ? "1" : "2";
        Trackers.getTracker().sendTrackData(trackerLog);
    }

    public static void sendTrackMusicPlusLog(PlaylistSongModel songModel, String liveId, String liveType) {
        TrackLiveMusicPlus trackerLog = new TrackLiveMusicPlus();
        trackerLog.live_id = liveId;
        trackerLog.live_type = liveType;
        // A null songModel still sends the event, just without song_name and source.
        if (songModel != null) {
            trackerLog.song_name = songModel.mName;
            // An mSource of 1 maps to SOURCE_INKE, and any other value, including 0, maps to
            // SOURCE_LOCAL.
            trackerLog.source = songModel.mSource == 1 ? SOURCE_INKE : SOURCE_LOCAL;
        }
        Trackers.getTracker().sendTrackData(trackerLog);
    }

    public static void sendTrackMusicPlay(PlaylistSongModel songModel, String liveId, String liveType, int duration) {
        TrackLiveMusicPlay trackerLog = new TrackLiveMusicPlay();
        trackerLog.live_id = liveId;
        trackerLog.live_type = liveType;
        if (songModel != null) {
            trackerLog.song_name = songModel.mName;
            trackerLog.source = songModel.mSource == 1 ? SOURCE_INKE : SOURCE_LOCAL;
        }
        // The duration is sent as its decimal string, so 90 becomes "90". No unit conversion
        // happens here.
        trackerLog.duration_s = String.valueOf(duration) ;
        Trackers.getTracker().sendTrackData(trackerLog);
    }

    /**
     * Unlike the play and plus events, this one sets only song_name from the model and leaves
     * source unset.
     */
    public static void sendTrackMusicStop(PlaylistSongModel songModel) {
        TrackLiveMusicStop trackerLog = new TrackLiveMusicStop();
        trackerLog.live_id = RoomManager.ins().roomId;
        trackerLog.live_type = AUDIO_LIVE_TYPE;
        if (songModel != null) {
            trackerLog.song_name = songModel.mName;
        }
        Trackers.getTracker().sendTrackData(trackerLog);
    }
}
