/*
 * Singleton that drives playback by working on the shared PlaybackState. On an AdvanceEvent it
 * picks the next track by play mode (next in list, same again, or random). playItem reports how
 * long the previous track played, then starts the new one. Online tracks are matched to a
 * downloaded model and played from its local file, converting the cached file first if needed.
 * playPath starts the club room and marks the state active. register must be called before the
 * EventBus handlers receive events.
 */
package app.music.control;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import app.acco.download.TrackFileUtils;
import app.accompany.cache.remote.data.AccoTaskManager;
import app.audio.club.link.ClubRoomManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.event.AdvanceEvent;
import app.event.PlayEvent;
import app.media.convert.AudioFileConverter;
import app.music.playlist.PlaybackState;
import app.music.playlist.RefreshEvent;
import app.music.playlist.TrackItem;
import app.track.music.MusicTracker;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 音乐控制器
 */

public class MusicController {

    /**
     * Created lazily by getInstance. Being public, it can also be read or replaced directly.
     */
    public static MusicController instance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MusicController getInstance() {
        if (instance == null) {
            synchronized (MusicController.class) {
                if (instance == null) {
                    instance = new MusicController();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the club room manager, hands it the path through setRoomNotice, and marks the shared
     * state as active and not paused.
     */
    public final void playPath(String path, boolean forceReload) {
        ClubRoomManager.getInstance().start();
        ClubRoomManager.getInstance().setRoomNotice(path);
        PlaybackState.getInstance().setActive(true);
        PlaybackState.getInstance().setPaused(false);
    }

    /**
     * 随机操作
     */
    public final int randomIndex() {
        // Needs a non-empty track list, since Random.nextInt throws IllegalArgumentException for a
        // bound of 0. The result lies in 0..size-1.
        int size = PlaybackState.getInstance().getTracks().size();
        Random random = new Random();
        return random.nextInt(size);
    }

    /**
     * 播放线上音乐
     */
    public final void playOnlineTrack(TrackItem item) {
        ArrayList<AccoModel> list = AccoTaskManager.getInstance().getDownloaded();
        AccoModel model = null;
        // The loop has no early exit, so when several downloads share item's trackId, the last one
        // wins. Ids are compared as decimal strings.
        for (AccoModel accoModel : list) {
            if (accoModel != null && accoModel.track != null) {
                String id = String.valueOf(accoModel.track.id);
                if (item.trackId.equals(id)) {
                    model = accoModel;
                }
            }
        }
        if (model == null) {
            return;
        }
        if (!TrackFileUtils.isValid(model)) {
            return;
        }
        // Only a missing cache shows a toast; a missing model, an invalid model or an empty path
        // returns silently.
        if (!TrackFileUtils.isCached(model)) {
            ToastUtils.show("音乐文件不存在");
            return;
        }
        String oldPath = TrackFileUtils.getFilePath(model);
        if (TextUtils.isEmpty(oldPath)) {
            return;
        }
        // When the model has a new url, the target is the local file path. It plays at once if
        // that file exists; otherwise it is first produced from oldPath by conversion.
        if (TrackFileUtils.hasNewUrl(model)) {
            String newPath = TrackFileUtils.getLocalFilePath(model);
            if (TextUtils.isEmpty(newPath)) {
                return;
            }
            File file = new File(newPath);
            if (file.exists()) {
                // The flag is true when item equals the current track by trackId; it is false
                // when no current track is set.
                TrackItem current = PlaybackState.getInstance().getCurrentTrack();
                boolean trackChanged = current != null && current.equals(item);
                playPath(newPath, trackChanged);
                return;
            }
            // convert hands its result back to this thread, so play starts only after it finishes.
            // On false, nothing plays.
            boolean success = AudioFileConverter.getInstance().convert(oldPath, newPath);
            if (success) {
                // Any Exception or AssertionError from the comparison or playPath is printed and
                // swallowed, so playItem still goes on to record the item as current.
                try {
                    boolean trackChanged = item.equals(PlaybackState.getInstance().getCurrentTrack());
                    playPath(newPath, trackChanged);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (AssertionError e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // item.equals(null) fails its instanceof check, so a missing current track gives
                // false here.
                boolean trackChanged = item.equals(PlaybackState.getInstance().getCurrentTrack());
                playPath(oldPath, trackChanged);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        }

    }

    public final void playNext() {
        // Steps one ahead and wraps. With 5 tracks and current index 4, next is 5, which is >= 5,
        // so track 0 plays. An empty list throws at list.get.
        int current = PlaybackState.getInstance().getCurrentIndex();
        ArrayList<TrackItem> list = PlaybackState.getInstance().getTracks();
        int next = current + 1;
        int max = list.size();
        if (next >= max) {
            next = 0;
        }
        TrackItem item = list.get(next);
        // playItem must run before the index is stored, because it compares against the previous
        // current track before replacing it.
        playItem(item);
        markCurrent(item);
        PlaybackState.getInstance().setCurrentIndex(next);
    }

    public final void playItem(TrackItem item) {
        // isActive and the old current track are read before anything changes, so the settlement
        // below reports the previous track.
        boolean isActive = PlaybackState.getInstance().isActive();
        TrackItem track = PlaybackState.getInstance().getCurrentTrack();
        if (isActive) {
            // 当前有音乐，先结算
            long time = PlaybackState.getInstance().getStartTime();
            // Elapsed seconds, truncated. A start at 10,000 ms and a now of 73,500 ms give 63,500
            // / 1000 = 63.
            int duration = (int) ((System.currentTimeMillis() - time) / 1000);
            MusicTracker.trackPlay(track, RoomManager.ins().roomId, "radio", duration);
        }
        // Restarted before the new item plays, so the next settlement measures only this item.
        PlaybackState.getInstance().setStartTime(System.currentTimeMillis());
        // 1 为线上音乐
        if (item.source == 1) {
            // This branch may return without playing (no matching download, invalid or uncached
            // model, failed conversion), yet the item below still becomes current.
            playOnlineTrack(item);
        } else {
            // Local items play by path; the flag is false when no current track is set.
            playPath(item.path, track != null && track.equals(item));
        }
        // Set only after playing, because both branches compare item with the previous current
        // track.
        PlaybackState.getInstance().setCurrentTrack(item);
        // Posted on every call, whether or not playback actually began.
        EventBus.getDefault().post(new RefreshEvent(true));
    }

    public final void playRandom() {
        int current = PlaybackState.getInstance().getCurrentIndex();
        ArrayList<TrackItem> list = PlaybackState.getInstance().getTracks();
        // Avoids repeating the current index by stepping one ahead. With 3 tracks, current 2 and a
        // random pick of 2, the index becomes 3 and wraps to 0. With a single track it always
        // lands back on 0.
        int index = randomIndex();
        if (index == current) {
            index = index + 1;
        }
        int size = list.size();
        if (index >= size) {
            index = 0;
        }
        TrackItem item = list.get(index);
        playItem(item);
        markCurrent(item);
        PlaybackState.getInstance().setCurrentIndex(index);
    }

    public void register() {
        // The checks make repeated register or unregister calls no-ops.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Flags entries by trackId equality and clears the flag on all others. Entries with a
     * duplicate trackId are all flagged.
     */
    public final void markCurrent(TrackItem item) {
        ArrayList<TrackItem> list = PlaybackState.getInstance().getTracks();
        for (TrackItem temp : list) {
            if (item.equals(temp)) {
                temp.current = true;
            } else {
                temp.current = false;
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. Only clearCurrent is acted
     * on: the flag on the current track is cleared, but that track stays current.
     */
    public void onEventMainThread(PlayEvent event) {
        if (event == null) {
            return;
        }
        if (event.clearCurrent) {
            TrackItem item = PlaybackState.getInstance().getCurrentTrack();
            if (item != null) {
                item.current = false;
                PlaybackState.getInstance().setCurrentTrack(item);
            }
        }
    }

    public void onEventMainThread(AdvanceEvent event) {
        if (event == null) {
            return;
        }
        // Modes 0, 1 and 2 are handled, and any other value does nothing. Mode 1 replays the
        // current track through playItem, so a current track must be set.
        int mode = PlaybackState.getInstance().getPlayMode();
        switch (mode) {
            case 0: // 列表播放
                playNext();
                break;
            case 1: // 单曲播放
                TrackItem item = PlaybackState.getInstance().getCurrentTrack();
                playItem(item);
                break;
            case 2: // 随机播放
                playRandom();
                break;
        }
    }

}
