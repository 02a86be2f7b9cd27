/*
 * Contract for a user home page's model: it holds the viewed user and its id, follow and blacklist
 * flags, and exposes Observables for profile, blacklist state and blacklist removal.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.user.model.StatHolder;
import app.http.result.ApiResult;

import java.util.List;

import rx.Observable;

public interface IUserHomeModel {

    int TAB_HOMEPAGE = 0;
    /**
     * DEFAULT is the homepage tab, 0; the dynamic tab is 1.
     */
    int DEFAULT = TAB_HOMEPAGE;
    int TAB_DYNAMIC = 1;

    void clearUserRelationCache();

    /**
     * followUser and unfollowUser return nothing; their outcome is applied to the held user inside
     * the implementation.
     */
    void followUser(UserModel userModel);

    List<LiveModel> getRecordsData();

    Observable<StatHolder> getStateBlackList();

    int getType();

    int getUserId();

    Observable<ApiResult<UserResultModel>> getUserInfo();

    UserModel getUserModel();

    void getUserRelationWithoutCache();

    boolean isBeFollow();

    boolean isBeLaHeied();

    boolean isHasLaHei();

    boolean isMySelf();

    Observable<ApiResult<BaseModel>> popOutBlackList();

    void setBeLaHeied(boolean beLaHeied);

    void setHasLaHei(boolean hasLaHei);

    void setUserModel(UserModel userModel);

    void unfollowUser(UserModel userModel);
}
