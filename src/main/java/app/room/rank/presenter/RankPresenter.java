/*
 * Loads ranked room users page by page and delivers each page to the view on the Android main
 * thread. Every request's subscription joins one CompositeSubscription, so release cancels all
 * requests still in flight. After release the composite stays unsubscribed, and RxJava
 * unsubscribes any later add at once, so further loadPage calls deliver nothing.
 */
package app.room.rank.presenter;

import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.room.rank.api.RankUsersApi;
import app.room.rank.api.RankView;
import app.room.rank.api.net.NetRankUsersApi;

import rx.subscriptions.CompositeSubscription;

public class RankPresenter {

	public CompositeSubscription subscriptions;
	public RankUsersApi api;
	public RankView view;

	public RankPresenter(RankView view) {
		subscriptions = new CompositeSubscription();
		this.view = view;
		this.api = new NetRankUsersApi();
	}

	public void release() {
		if (subscriptions != null) subscriptions.unsubscribe();
	}

	public void loadPage(final String liveId, final int pageIndex, int itemCount, int type) {
		// pageIndex is passed as the from argument of fetchUsers. For example, pageIndex 0
		// replaces the view's data, and pageIndex 2 appends to it.
		subscriptions.add(
				api.fetchUsers(liveId, pageIndex, itemCount, type)
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new DefaultSubscriber<LiveUsersResultModel>("RoomPKRankListPresenter -> reqPageData start = " + pageIndex) {

							@Override
							public void onNext(LiveUsersResultModel users) {
								// A null result clears the list only on the first page; rows
								// already shown are kept on later pages.
								if (users == null) {
									if (pageIndex == 0) view.setData(null);
									return;
								}
								if (pageIndex == 0) view.setData(users.users);
								else view.appendUsers(users.users);
							}

						}));

	}
}
