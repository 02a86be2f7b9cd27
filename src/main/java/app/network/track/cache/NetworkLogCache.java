/*
 * Buffers network log models in one shared instance and sends them in batches of 30. The first
 * model of a batch stamps start_time. The thirtieth serialises the whole list to JSON into the
 * reused trackData, stamps end_time, sends it when a tracker config exists, and then clears the
 * list.
 */
package app.network.track.cache;

import com.quavatro.cyvozo.network.quality.track.NetworkLogModel;
import com.quavatro.cyvozo.network.quality.track.TrackMoniNetwork;
import com.quavatro.cyvozo.tracker.Trackers;

import json.JsonUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志缓存
 */

public class NetworkLogCache {
    public static final NetworkLogCache instance = new NetworkLogCache();

    public CopyOnWriteArrayList<NetworkLogModel> logs;

    public TrackMoniNetwork trackData;

    public NetworkLogCache() {
        logs = new CopyOnWriteArrayList<>();
        trackData = new TrackMoniNetwork();
    }

    public static NetworkLogCache getInstance() {
        return instance;
    }

    /**
     * Synchronized, so the size check, the send and the clear run as one step against other
     * callers. Without it, two threads could both send the same thirty entries.
     */
    public synchronized void addLog(NetworkLogModel model) {
        logs.add(model);
        // After the add the size is at least 1, so this branch means the first entry since the
        // last clear. Example: add 30 sends and clears, then add 31 sees size 1 and resets
        // start_time.
        if (logs.size() <= 1) {
            // 第一条日志记录开始时间
            trackData.start_time = String.valueOf(System.currentTimeMillis());
        } else if (logs.size() >= 30) {
            // 满30条后上报并清空
            CopyOnWriteArrayList<NetworkLogModel> list = NetworkLogCache.getInstance().getLogs();
            if (list != null) {
                trackData.net_infos = JsonUtils.toJson(list);
                trackData.end_time = String.valueOf(System.currentTimeMillis());
                if (Trackers.getInstance().getTrackerConfig() != null) {
                    Trackers.getInstance().sendTrackData(trackData, "moni_network", "quality");
                }
            }
            // The list is cleared even when no tracker config exists and nothing was sent.
            logs.clear();
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public CopyOnWriteArrayList<NetworkLogModel> getLogs() {
        return logs;
    }
}
