/*
 * Holds one app-wide Pipeline of UserModel updates that is built with a MainThreadStage, and
 * getStore returns that static instance.
 */
package com.quavatro.cyvozo.business.user.account.store;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.pipeline.EnumValuePair;
import app.pipeline.MainThreadStage;
import app.pipeline.Pipeline;

public class UserInfoStore {
    public static final Pipeline.Reducer<EnumValuePair<UserInfoAction, UserModel>, UserModel> modelSelector = new Pipeline.Reducer<EnumValuePair<UserInfoAction, UserModel>, UserModel>() {
        @Override
        public UserModel reduce(EnumValuePair<UserInfoAction, UserModel> action, UserModel current) {
            return action.value;
        }
    };
    public static final Pipeline<EnumValuePair<UserInfoAction, UserModel>, UserModel> store = new Pipeline<>(modelSelector, null, new MainThreadStage());

    public enum UserInfoAction {
        Update
    }

    public static Pipeline<EnumValuePair<UserInfoAction, UserModel>, UserModel> getStore() {
        return store;
    }
}
