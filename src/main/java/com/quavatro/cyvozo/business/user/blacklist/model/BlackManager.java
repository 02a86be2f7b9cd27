/*
 * Wraps the blacklist HTTP calls behind a lazily created singleton: fetching a page of the list,
 * querying the state with one user, adding users and removing them. Each call fills a nested
 * ParamEntity subclass, whose URLBuilder.Path annotation names the endpoint key, and hands it to
 * RequestHelper, which returns an rx Observable of the parsed result. getBlackState reduces the
 * state response to one StatHolder, and parseBlackState turns its statName into a pair of flags.
 * gotoChatRoom chains these two to open the user info page with the second flag.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.user.model.StatHolder;
import modules.base.common.kit.app.utils.ListUtils;
import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;

public final class BlackManager {

    public static BlackManager instance;

    public static synchronized BlackManager getInstance() {
        if (instance == null) {
            instance = new BlackManager();
        }
        return instance;
    }

    /**
     * fromPosition is sent as start and count as the page size; the callback goes straight to
     * RequestHelper along with the BlackListModel result type.
     */
    public Observable<ApiResult<BlackListModel>> getBlackList(int fromPosition, int count, HttpCallback callback) {
        BlackListParam param = new BlackListParam();
        param.start = fromPosition;
        param.count = count;
        return RequestHelper.sendList(param, new ApiResult<>(BlackListModel.class), callback, (byte) 0);
    }

    /**
     * Maps statName to flags: "blacklist" sets only the first, "defriend" only the second,
     * "mutual" both and "normal" neither. A null holder or any other name yields (false, false).
     */
    public Pair<Boolean, Boolean> parseBlackState(StatHolder statHolder) {
        if (statHolder == null) {
            return new Pair<>(false, false);
        }
        Pair<Boolean, Boolean> kk = null;
        if (statHolder.statName.equals("blacklist")) {
            kk = new Pair<>(true, false);
        } else if (statHolder.statName.equals("defriend")) {
            kk = new Pair<>(false, true);
        } else if (statHolder.statName.equals("normal")) {
            kk = new Pair<>(false, false);
        } else if (statHolder.statName.equals("mutual")) {
            kk = new Pair<>(true, true);
        }
        if (kk == null) {
            kk = new Pair<>(false, false);
        }
        return kk;
    }

    /**
     * The id goes out as the ids string. A null response, null data or an empty user list is
     * logged and mapped to null; otherwise only the first StatHolder is emitted.
     */
    public Observable<StatHolder> getBlackState(String blackId) {
        StateBlackListParam param = new StateBlackListParam();
        param.ids = blackId;

        return RequestHelper.sendList(param, new ApiResult<>(RootBlackStateModel.class), null, (byte) 0)
                .map(rsp -> {
                    if (rsp == null) {
                        IKLog.d("black state", "rsp = null");
                        return null;
                    }
                    if (rsp.getData() != null && !ListUtils.isEmpty(rsp.getData().getUser())) {
                        return rsp.getData().getUser().get(0);
                    }
                    IKLog.d("black state", "code : " + rsp.getCode() + " message " + rsp.getMessage());
                    return null;
                });
    }

    /**
     * 私聊跳转
     *
     * @param context context
     * @param userId  用户ID
     */
    public void gotoChatRoom(final Context context, final long userId, final int from) {
        // Only the second flag reaches DMGT.openUserInfo. It is true for the "defriend" and
        // "mutual" states, and false when the lookup gives null.
        getBlackState(String.valueOf(userId)).doOnNext(new Action1<StatHolder>() {
            @Override
            public void call(StatHolder statHolder) {
                Pair<Boolean, Boolean> stat = parseBlackState(statHolder);
                boolean him = stat.second;
                DMGT.openUserInfo(context, userId, from, him);
            }
        }).subscribe(new DefaultSubscriber<StatHolder>("BlackManager gotoChatRoomActivity()"));
    }

    public Observable<ApiResult<BaseModel>> deleteFromBlack(ArrayList<Integer> userId, HttpCallback callback) {
        PopoutBlackParam param = new PopoutBlackParam();
        param.id = userId;
        return RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), callback, (byte) 0);
    }

    /**
     * A null or empty liveId is sent as an empty string, so liveid is never null in the request.
     */
    public Observable<ApiResult<BaseModel>> pushInBlack(ArrayList<Integer> userId, String liveId, HttpCallback callback) {
        PushInBlackParam param = new PushInBlackParam();
        param.id = userId;
        if (TextUtils.isEmpty(liveId)) {
            param.liveid = "";
        } else {
            param.liveid = liveId;
        }
        return RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), callback, (byte) 0);
    }

    /**
     * 拉入黑名单
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/black", isRetry = true)
    public static class PushInBlackParam extends ParamEntity {
        public ArrayList<Integer> id;
        public String liveid;

        /**
         * Private constructors mean these params can only be built by code inside BlackManager.
         */
        private PushInBlackParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/delblack", isRetry = true)
    public static class PopoutBlackParam extends ParamEntity {
        public ArrayList<Integer> id;

        private PopoutBlackParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/blacklist", isRetry = true)
    public static class BlackListParam extends ParamEntity {
        public int start;
        public int count;

        private BlackListParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/blackstat", isRetry = true)
    public static class StateBlackListParam extends ParamEntity {
        public String ids;

        private StateBlackListParam() {
        }
    }

}
