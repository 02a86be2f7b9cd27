/*
 * Holds two one-time UI flags that survive restarts, and passes room-data requests straight
 * through to LiveNetManager. The flags are read from StarPrefUtil when the single instance is
 * created. Each flag starts false, is set by its setter and is never cleared. The setter writes
 * the preference only on the first call and keeps the in-memory copy in step. The request methods
 * add no logic beyond converting arguments.
 */
package com.quavatro.cyvozo.business.audio.room;

import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.HomePageResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class LiveDataManager {

	private static volatile LiveDataManager instance;
	private boolean haveClickRecord = false;
	private boolean haveClickRoomShare = false;

	private LiveDataManager() {
		// These keys must match the ones written in the setters exactly, or the flag reads false
		// again on every start.
		haveClickRecord = StarPrefUtil.getBooleanData("HAVE_CLICL_RECORD", false);
		haveClickRoomShare = StarPrefUtil.getBooleanData("HAVE_CLICK_ROOM_SHARE", false);
	}

	public static LiveDataManager getInstance() {
		if (instance == null) {
			synchronized (LiveDataManager.class) {
				if (instance == null) {
					instance = new LiveDataManager();
				}
			}
		}
		return instance;
	}

	/**
	 * type is sent as a string, e.g. 3 becomes "3".
	 */
	public Observable<RspInkeDefault<HomePageResultModel>> reqHomePageData(String uidOrId, int type) {
		return LiveNetManager.reqLiveInfoObs(uidOrId, "" + type);
	}

	public boolean isHaveClickRecord() {
		// Returns true only when the AndroidVersion.AT_LEASET_21 flag is also set, so it stays
		// false where that flag is false, even after setHaveClickRecord.
		return AndroidVersion.AT_LEASET_21 && haveClickRecord;
	}

	public boolean isHaveClickRoomShare() {
		return haveClickRoomShare;
	}

	public void setHaveClickRecord() {
		// Skipping the write when the flag is already true avoids a preference write on repeat
		// calls.
		if (!haveClickRecord) {
			StarPrefUtil.setBooleanData("HAVE_CLICL_RECORD", true);
		}
		this.haveClickRecord = true;
	}

	public void setHaveClickRoomShare() {
		if (!haveClickRoomShare) {
			StarPrefUtil.setBooleanData("HAVE_CLICK_ROOM_SHARE", true);
		}
		this.haveClickRoomShare = true;
	}

	public Observable<RspInkeDefault<BaseModel>> updateLiveInfo(String title, int adminFlag, String isup) {
		// The first argument is always passed as null here.
		return LiveNetManager.updateLiveInfo(null, title, adminFlag, isup);
	}

	public Observable<RspInkeDefault<BaseModel>> updateLiveAnnouncement(String title, int adminFlag, String area, String isup
			, String isupContent, String link, int showtype) {
		return LiveNetManager.updateLiveAnnouncement(title, adminFlag, area, isup, isupContent, link, showtype);
	}

	public Observable<RspInkeDefault<LiveAnnouncementModel>> getLiveAnnouncement(String uid, String area, String isup, int adminFlag) {
		return LiveNetManager.getLiveAnnouncement(uid, area, isup, adminFlag);
	}

	public Observable<RspInkeDefault<TemplateMakeFriendNotesModel>> reqMakeFriendNote() {
		return LiveNetManager.reqMakeFriendNote();
	}

}
