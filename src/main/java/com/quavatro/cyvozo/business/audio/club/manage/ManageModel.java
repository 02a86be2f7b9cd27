/*
 * Fetches the room's real club users over the network and reduces each response to its list of
 * UserModel.
 */
package com.quavatro.cyvozo.business.audio.club.manage;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.model.RealClubUsers;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import app.http.result.ApiResult;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ManageModel implements ManageContract.Model {


    @Override
    public Observable<List<UserModel>> reqRealUsers(String liveId, int audienceUid) {
        return AudioClubNetManager.getRealClubUsers(liveId, audienceUid)
                .map(new Func1<ApiResult<RealClubUsers>, List<UserModel>>() {
                    @Override
                    public List<UserModel> call(ApiResult<RealClubUsers> rid) {
                        // A null response or null entity yields an empty list instead; when an
                        // entity is present, its users field is returned as is, even if that field
                        // is null.
                        if (rid != null && rid.getResultEntity() != null) {
                            return rid.getResultEntity().users;
                        }

                        return Collections.emptyList();
                    }
                });
    }

}
