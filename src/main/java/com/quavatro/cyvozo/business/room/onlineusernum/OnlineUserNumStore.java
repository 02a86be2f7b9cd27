/*
 * Holds one static Pipeline that keeps the latest UserGroup: callers get it from
 * getOnlineUserCache, feed it Update actions carrying a group, and the reducer makes that group
 * the new state. It starts from a null state and is built once in the static block, with
 * DistinctStage, a one-second ThrottleStage and MainThreadStage passed in that order.
 */
package com.quavatro.cyvozo.business.room.onlineusernum;

import app.room.model2.UserGroup;
import app.pipeline.DistinctStage;
import app.pipeline.EnumValuePair;
import app.pipeline.MainThreadStage;
import app.pipeline.Pipeline;
import app.pipeline.ThrottleStage;

import java.util.concurrent.TimeUnit;

public class OnlineUserNumStore {

    public enum OnlineUserNumAction {
        Update
    }

    public static final Pipeline<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup> onlineUserCache;
    public static final Pipeline.Reducer<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup> updateReducer = new Pipeline.Reducer<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup>() {
        @Override
        public UserGroup reduce(EnumValuePair<OnlineUserNumAction, UserGroup> action, UserGroup state) {
            // The previous state is ignored and the action key is never checked, so each reduced
            // action replaces the state outright with its value.
            return action.value;
        }
    };

    static {
        onlineUserCache = new Pipeline<>(updateReducer, null,
                new Pipeline.Stage[]{new DistinctStage<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup>(),
                        new ThrottleStage<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup>(1, TimeUnit.SECONDS),
                        new MainThreadStage<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup>(),});

    }

    public static Pipeline<EnumValuePair<OnlineUserNumAction, UserGroup>, UserGroup> getOnlineUserCache() {
        return onlineUserCache;
    }
}
