/*
 * Contract for the edit-profile model: three single-field profile updates, a getter for a held
 * user, and getUserInfo returning the profile request as an Observable.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.http.result.ApiResult;

import rx.Observable;

public interface IEditHomePageModel {

    void updateUserNickName(String nickName);

    void updateUserDescription(String description);

    void updateUserProfession(String profession);

    UserModel getUser();

    Observable<ApiResult<UserResultModel>> getUserInfo();
}
