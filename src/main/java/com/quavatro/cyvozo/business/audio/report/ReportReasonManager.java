/*
 * Caches the report reasons fetched from the server in one process-wide instance, with one list
 * for reporting a room (host) and one for reporting a user. init fetches both. getReportReasons
 * returns the cached list and, while that list is empty, starts another fetch, so the caller gets
 * an empty list until a successful response replaces it. Fetching is fire-and-forget: null or
 * unsuccessful responses are filtered out and leave the list as it was.
 */
package com.quavatro.cyvozo.business.audio.report;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ReportReasonManager {

	private static final String TYPE_USER = "1";
	private static final String TYPE_ROOM = "2";
	private static volatile ReportReasonManager instance;
	private List<String> userReasons = new ArrayList<>();
	private List<String> roomReasons = new ArrayList<>();

	private ReportReasonManager() {
	}

	public static ReportReasonManager getInstance() {
		if (instance == null) {
			synchronized (ReportReasonManager.class) {
				if (instance == null) {
					instance = new ReportReasonManager();
				}
			}
		}
		return instance;
	}

	public void init() {
		requestReportReason(true);
		requestReportReason(false);
	}

	private void requestReportReason(final boolean isLiveHostFlag) {
		if (!isNeedRequest(isLiveHostFlag)) {
			return;
		}
		// A host report asks for type "2" and a user report for type "1".
		LiveNetManager.reportReason(isLiveHostFlag ? TYPE_ROOM : TYPE_USER)
				.filter(new Func1<RspInkeDefault<ReportReasonModel>, Boolean>() {
					@Override
					public Boolean call(RspInkeDefault<ReportReasonModel> rid) {
						return rid != null && rid.isSuccess();
					}
				})
				.doOnNext(new Action1<RspInkeDefault<ReportReasonModel>>() {
					@Override
					public void call(RspInkeDefault<ReportReasonModel> rid) {
						ReportReasonModel resultEntity = rid.getResultEntity();
						if (resultEntity == null) {
							return;
						}
						if (isLiveHostFlag) {
							// The response's list is stored by reference, not copied; ReportView
							// makes its own copy with addAll.
							roomReasons = resultEntity.reasons;
						} else {
							userReasons = resultEntity.reasons;
						}
					}
				})
				.subscribe(new DefaultSubscriber("RoomUserInfoDialog setData()"));

	}

	/**
	 * Only a non-empty list counts as loaded, so each list is fetched again until a response
	 * brings reasons.
	 */
	private boolean isNeedRequest(boolean isLiveHost) {
		return CollectionUtils.isEmpty(isLiveHost ? roomReasons : userReasons);
	}

	public List<String> getReportReasons(boolean isLiveHost) {
		if (isNeedRequest(isLiveHost)) {
			requestReportReason(isLiveHost);
		}
		return isLiveHost ? roomReasons : userReasons;
	}
}
