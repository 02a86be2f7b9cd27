/*
 * Static registry that notifies GiftContributorSelfView callbacks in bulk. One list holds
 * visibility callbacks and another holds rank-hide callbacks. Each is filled through an overload
 * of registerSelfView and notified through an overload of iteraterSelfView. unRegisterSelfViews
 * empties and nulls any non-empty list, and registration recreates a null list, so registering
 * works again after teardown. The class also opens a contributor's profile from a list cell unless
 * the entry is hidden.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.helper;

import android.content.Context;

import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.business.audio.room.toplist.widget.GiftContributorSelfView;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSharePic;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSharePicSave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftContributorHelper {
	
	/**
	 * Null after unRegisterSelfViews until the next registration; every method checks for null
	 * before using it.
	 */
	private static List<GiftContributorSelfView.IInVisibleCallBack> visibleCallBacks = new ArrayList<>();
	
	private static List<GiftContributorSelfView.IRankHideCallBack> rankHideCallBacks = new ArrayList<>();
	
	/**
	 * Null callbacks are ignored. The same callback added twice is stored twice and notified
	 * twice.
	 */
	public static void registerSelfView(GiftContributorSelfView.IInVisibleCallBack callBack) {
		if(visibleCallBacks == null) {
			visibleCallBacks = new ArrayList<>();
		}
		if(callBack != null) {
			visibleCallBacks.add(callBack);
		}
	}
	
	public static void registerSelfView(GiftContributorSelfView.IRankHideCallBack rankHideCallBack) {
		if(rankHideCallBacks == null) {
			rankHideCallBacks = new ArrayList<>();
		}
		if(rankHideCallBack != null) {
			rankHideCallBacks.add(rankHideCallBack);
		}
	}
	
	/**
	 * Calls each visibility callback in registration order with the same visible flag and
	 * position. Null entries are skipped, and a null or empty list returns at once.
	 */
	public static void iteraterSelfView(boolean visible, int position) {
		
		if(visibleCallBacks == null || visibleCallBacks.size() == 0) {
			return;
		}
		Iterator<GiftContributorSelfView.IInVisibleCallBack> callBackIterator = visibleCallBacks.iterator();
		while(callBackIterator.hasNext()) {
			GiftContributorSelfView.IInVisibleCallBack callBack = callBackIterator.next();
			if(callBack == null) {
				continue;
			}
			callBack.callback(visible, position);
		}
	}
	
	/**
	 * Passes position to each rank-hide callback in registration order, skipping null entries.
	 */
	public static void iteraterSelfView(int position) {
		if(rankHideCallBacks == null || rankHideCallBacks.size() == 0) {
			return;
		}
		Iterator<GiftContributorSelfView.IRankHideCallBack> iRankHideCallBackIterator = rankHideCallBacks.iterator();
		while(iRankHideCallBackIterator.hasNext()){
			GiftContributorSelfView.IRankHideCallBack iRankHideCallBack = iRankHideCallBackIterator.next();
			if(iRankHideCallBack == null) {
				continue;
			}
			iRankHideCallBack.callback(position);
		}
	}
	
	/**
	 * A list that is already empty is left in place rather than set to null; the null-or-empty
	 * checks elsewhere handle both states.
	 */
	public static void unRegisterSelfViews() {
		if(visibleCallBacks != null && visibleCallBacks.size() != 0) {
			visibleCallBacks.clear();
			visibleCallBacks = null;
		}
		if(rankHideCallBacks != null && rankHideCallBacks.size() != 0) {
			rankHideCallBacks.clear();
			rankHideCallBacks = null;
		}
	}
	
	/**
	 * Removes only the first callback whose getID matches. The break right after remove keeps the
	 * for-each iterator from advancing over the changed list, which would throw
	 * ConcurrentModificationException.
	 */
	public static void removeCallBack(int id) {
		if (rankHideCallBacks == null || rankHideCallBacks.size() == 0) {
			return;
		}
		
		for (GiftContributorSelfView.IRankHideCallBack back : rankHideCallBacks) {
			if (back.getID() == id) {
				rankHideCallBacks.remove(back);
				break;
			}
		}
	}
	/**
	 * 跳转个人资料
	 * @param context
	 * @param cellModel
	 */
	public static void handlerClickCellJump(Context context, GiftContributorModel cellModel) {
		// Does nothing when there is no model or no user.
		if (cellModel == null || cellModel.user == null) {
			return;
		}
		// An entry whose hide is 1 opens nothing.
		if (cellModel.hide == 1) {
			return;
		}
		// Opens PersonalInfoActivity for the contributor's user id.
		PersonalInfoActivity.start(context, cellModel.user.id);
	}
	
	public static void handlerPreview(Context context, GiftContributorListModel listModel, UserModel userModel, String liveId, boolean isGift) {
		
		if (listModel == null) return;
		if (listModel.my_board_info == null) return;
	}
	
	
	@SuppressWarnings("unused")
	private static void sendSavePickLog(int liveUid) {
		// Fills a save tracking record with the live uid as a string and sends it.
		TrackSharePicSave trackSharePicSave = new TrackSharePicSave();
		trackSharePicSave.live_uid = String.valueOf(liveUid);

		Trackers.sendTrackData(trackSharePicSave);
	}
	
	@SuppressWarnings("unused")
	private static void sendGeneratePicLog(int liveUid) {
		// Fills a share-picture tracking record with the live uid as a string and sends it.
		TrackSharePic trackSharePic = new TrackSharePic();

		trackSharePic.live_uid = String.valueOf(liveUid);

		Trackers.sendTrackData(trackSharePic);
	}
}
