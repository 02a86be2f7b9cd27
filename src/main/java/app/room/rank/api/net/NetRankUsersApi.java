/*
 * Fetches room users over the network through LiveNetManager and unwraps the response on the
 * computation scheduler.
 */
package app.room.rank.api.net;

import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;

import app.room.rank.api.RankUsersApi;

import rx.Observable;

public class NetRankUsersApi implements RankUsersApi {
	@Override
	public Observable<LiveUsersResultModel> fetchUsers(String roomId, int from, int count, int rankType) {
		return LiveNetManager.getLiveUsers(roomId, from, count, rankType)
				       .observeOn(rx.schedulers.Schedulers.computation())
				       .map(result -> {
					       // Emits the data only when the response is non-null, successful and has
					       // data. Otherwise it emits null, so subscribers must expect a null
					       // item.
					       if (result != null && result.isSuccess() && result.getData() != null) {
						       return result.getData();
					       }
					       return null;
				       });
	}
}
