/*
 * Declares one Rx source of club users for a live id and user id.
 */
package f.n.c.y.a.i.clublink;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

import rx.Observable;

public interface ClubUserLoader {
    Observable<List<UserModel>> loadUsers(String liveId, int uid);
}
