/*
 * Source of room users as an Observable, given a room id, a from value, a count and a rank type.
 */
package app.room.rank.api;

import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;

import rx.Observable;

public interface RankUsersApi {

    Observable<LiveUsersResultModel> fetchUsers(String roomId, int from, int count, int rankType);
}
