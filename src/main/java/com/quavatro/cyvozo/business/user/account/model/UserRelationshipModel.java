/*
 * Adapts the relationship list request to RelationshipRepository: reqFirstPage forwards every
 * argument to UserNotifyModelImpl.getRelationshipList, subscribes on the io scheduler and unwraps
 * the payload.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

import app.track.RelationshipRepository;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserRelationshipModel implements RelationshipRepository {
    @Override
    public Observable<UserRelationshipEntity> reqFirstPage(int index, String type, int start, int count, int userId) {
        return UserNotifyModelImpl.getRelationshipList(index, type, start, count, userId).subscribeOn(Schedulers.io()).map(apiResult -> {
            // A null result, a failed result or missing data each become a null item rather than
            // an error, so subscribers must check for null.
            if (apiResult == null || !apiResult.isSuccess() || apiResult.getData() == null) {
                return null;
            }
            return apiResult.getData();
        });
    }
}
