/*
 * Thin singleton facade over LiveNetManager for room announcement data. Each method forwards its
 * arguments unchanged and returns the Rx Observable it gets back, so subscribing, threading and
 * error handling are left to the caller.
 */
package app.room.announce;

import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.http.result.ApiResult;

import rx.Observable;

public class AnnouncementRepository {

    public static volatile AnnouncementRepository instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two racing threads from each creating an instance.
     */
    public static AnnouncementRepository getInstance() {
        if (instance == null) {
            synchronized (AnnouncementRepository.class) {
                if (instance == null) {
                    instance = new AnnouncementRepository();
                }
            }
        }
        return instance;
    }

    public Observable<ApiResult<LiveAnnouncementModel>> fetchAnnouncement(
            String uid, String roomId, String ext, int type) {
        return LiveNetManager.getLiveAnnouncement(uid, roomId, ext, type);
    }

    public Observable<ApiResult<TemplateMakeFriendNotesModel>> fetchFriendNotes() {
        return LiveNetManager.getMakeFriendNotes();
    }

    /**
     * roomId is an int here but a String in fetchAnnouncement.
     */
    public Observable<ApiResult<BaseModel>> sendNotice(
            String uid, int roomId, String ext, String content,
            String title, String sub, int type) {
        return LiveNetManager.updateLiveInfo(uid, roomId, ext, content, title, sub, type);
    }
}
