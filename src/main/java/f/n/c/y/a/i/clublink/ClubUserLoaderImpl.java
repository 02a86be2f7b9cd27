/*
 * Fetches real club users from AudioClubNetManager and turns each ApiResult into its user list.
 */
package f.n.c.y.a.i.clublink;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.model.RealClubUsers;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.http.result.ApiResult;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ClubUserLoaderImpl implements ClubUserLoader {
    @Override
    public Observable<List<UserModel>> loadUsers(String liveId, int uid) {
        return AudioClubNetManager.getRealClubUsers(liveId, uid).map(new Func1<ApiResult<RealClubUsers>, List<UserModel>>() {
            @Override
            public List<UserModel> call(ApiResult<RealClubUsers> apiResult) {
                // A null result or null data gives an empty list, but a present data object passes
                // its users field as is, even if null; network errors bypass this mapper and reach
                // onError.
                return (apiResult == null || apiResult.getData() == null) ? Collections.emptyList() : apiResult.getData().users;
            }
        });
    }
}
