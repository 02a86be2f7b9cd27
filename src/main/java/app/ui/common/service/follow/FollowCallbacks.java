/*
 * Groups two callback contracts: one for a follow request's result, which is a relation model or
 * an error code and message, and one for a follow-status check's start, result or failure.
 */
package app.ui.common.service.follow;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

public interface FollowCallbacks {
    interface FollowCallback {
        void onFailure(int code, String msg);

        void onSuccess(UserRelationModel userRelationModel);
    }

    interface FollowStatusListener {
        void onFail();

        void onFollowStatus(boolean isFollow);

        void onStart();
    }
}
