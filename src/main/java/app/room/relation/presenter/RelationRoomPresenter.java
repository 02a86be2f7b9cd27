/*
 * Requests a user's relation room information through UserRelationRoomManager and passes the room
 * data to a RelationRoomView. The view and the latest subscription are the shared state. detach
 * nulls the view, so later results are dropped, and it unsubscribes the pending request.
 */
package app.room.relation.presenter;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.room.model.UserRelationRoomManager;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import app.http.result.ApiResult;
import app.room.relation.view.RelationRoomView;

import rx.Subscription;
import rx.functions.Action1;

public class RelationRoomPresenter {
    public RelationRoomView view;
    public UserRelationRoomManager roomManager;
    /**
     * Holds only the latest request; each requestRelationRoom call replaces it, so detach cancels
     * only that one.
     */
    public Subscription subscription;

    public RelationRoomPresenter(RelationRoomView view) {
        this.view = view;
        initRoomManager();
    }

    public final void initRoomManager() {
        this.roomManager = new UserRelationRoomManager();
    }

    public void detach() {
        this.view = null;
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    public Subscription requestRelationRoom(final int uid) {
        this.subscription = this.roomManager.subscribeRoomInfos(new Action1<ApiResult<UserRelationRoomModel>>() {
            @Override
            public void call(ApiResult<UserRelationRoomModel> result) {
                if (view == null) {
                    return;
                }

                // A missing result or payload ends silently, and the view is not told.
                if (result == null || result.getData() == null) {
                    return;
                }

                if (result.getData().data != null) {
                    IKLog.i("requestUserRelationRoom callback = " + result.getData().data.status + "   liveinfo = " + result.getData().data.live_info);
                }

                // The inner data can be null at this point and is passed to the view unchanged.
                view.setRelationRoomView(result.getData().data);
            }
        }, uid);

        return this.subscription;
    }
}
