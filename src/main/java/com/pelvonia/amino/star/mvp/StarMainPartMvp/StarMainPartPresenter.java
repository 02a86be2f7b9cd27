/*
 * Drives the star main part screen. Each public method starts one StarMainPartNetManager call,
 * subscribes to the returned Observable at once, and adds the Subscription to the
 * compositeSubscription inherited from BasePresenter. Every callback has the same shape: a
 * non-null response with success set passes getData() to the view, while a failed response or
 * onError passes null. The view is a single field set through setView and checked for null in each
 * callback, so a result that arrives while it is null is dropped. Where a refresh flag is present,
 * it is only handed back to the view.
 */
package com.pelvonia.amino.star.mvp.StarMainPartMvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.model.ThreadCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

import rx.Subscription;

public class StarMainPartPresenter extends BasePresenter {
    /**
     * Callbacks read this field when the response arrives, not when the request starts, so
     * whichever view is set at that moment receives the result.
     */
    private StarMainPartView view;

    /**
     * May be called with null; each callback tests view before using it.
     */
    public void setView(StarMainPartView view) {
        this.view = view;
    }

    /**
     * Join request for a star. The view callback gets the BaseModel on success and null otherwise,
     * and the error code and message from onError are not passed on.
     */
    public void joinStar(int uid,long star_id){
        Subscription subscription = StarMainPartNetManager.joinStar(uid,star_id, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                // result is checked for null before success is read, so a missing response takes
                // the null branch instead of throwing.
                if (result!=null&&result.success) {
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onLikeResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onLikeResult(null);
                    }
                }
            }

            // Network or parse errors land here. The view sees the same null as for a response
            // with success false, so it cannot tell the two apart.
            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onLikeResult(null);
                }
            }
        }).subscribe();
        // Adding the Subscription to compositeSubscription groups it with this presenter's other
        // requests; a subscription left out would not be reachable through that collection.
        this.compositeSubscription.add(subscription);
    }

    /**
     * Sends only the star id; as with joinStar, the outcome is reported as a BaseModel or as null.
     */
    public void leaveStar(long star_id){
        Subscription subscription = StarMainPartNetManager.leaveStar(star_id, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onDeleteResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onDeleteResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onDeleteResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Requests one member page for a star, paged by after and count, and delivers it through
     * showStarMember.
     */
    public void getStarMembers(int star, int after, int count){
        Subscription subscription = StarMainPartNetManager.getStarMembers(star,after,count, new NetworkCallback<RspDefault<StarMemberModel>>() {
            @Override
            public void onSuccess(RspDefault<StarMemberModel> result) {
                if (result!=null&&result.success) {
                    StarMemberModel articleListModel = result.getData();
                    if(view!=null){
                        view.showStarMember(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.showStarMember(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showStarMember(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }


    /**
     * The anonymous callback captures refresh and returns it with the threads, or with null, so
     * the view receives the same flag it started with. Example: getStarThreads(7, 0, 20, true)
     * that fails still calls showStarThreads(null, true).
     */
    public void getStarThreads(int star_id, int after, int count, boolean refresh){
        Subscription subscription = StarMainPartNetManager.getStarThreads(star_id,after,count, new NetworkCallback<RspDefault<StarThreadsModel>>() {
            @Override
            public void onSuccess(RspDefault<StarThreadsModel> result) {
                if (result!=null&&result.success) {
                    StarThreadsModel articleListModel = result.getData();
                    if(view!=null){
                        view.showStarThreads(articleListModel,refresh);
                    }
                }else {
                    if(view!=null){
                        view.showStarThreads(null,refresh);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showStarThreads(null,refresh);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Deletes a thread. The answer comes back as a BaseModel or null through a single view
     * callback that serves both success and failure.
     */
    public void deleteThread(int thread_id){
      Subscription subscription = StarMainPartNetManager.deleteThread(thread_id, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    // getData() is passed on without a null check, so if it returns null the view
                    // gets the same value as for a failure.
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onFollowResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onFollowResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onFollowResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * uid, id and type go straight to likeThread; a success delivers the BaseModel and any failure
     * delivers null.
     */
    public void likeThread(int uid, int id, int type){
      Subscription subscription = StarMainPartNetManager.likeThread(uid, id, type, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onUnfollowResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onUnfollowResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onUnfollowResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Takes the same inputs as likeThread but routes them to unlikeThread, with its own view
     * callback.
     */
    public void unlikeThread(int uid, int id, int type){
        Subscription subscription =StarMainPartNetManager.unlikeThread(uid, id, type, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onJoinResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onJoinResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onJoinResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Posts content with uid and thread_id. The content string is not checked here, so empty text
     * is still sent.
     */
    public void commentThread(int uid, int thread_id, String content){
       Subscription subscription = StarMainPartNetManager.commentThread(uid, thread_id, content, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel articleListModel = result.getData();
                    if(view!=null){
                        view.onShareResult(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.onShareResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onShareResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Reads one page of comments through getCommentList and hands the ThreadCommentListModel, or
     * null, to showThreadCommentList. Unlike getThreadCommentList, it carries no refresh flag.
     */
    public void getThreadComments(int thread_id, int after, int count){
       Subscription subscription = StarMainPartNetManager.getCommentList(thread_id, after,  count, new NetworkCallback<RspDefault<ThreadCommentListModel>>() {
            @Override
            public void onSuccess(RspDefault<ThreadCommentListModel> result) {
                if (result!=null&&result.success) {
                    ThreadCommentListModel articleListModel = result.getData();
                    if(view!=null){
                        view.showThreadCommentList(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.showThreadCommentList(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showThreadCommentList(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Loads the detail of a single thread; showStarThreadsDetail gets the model or null.
     */
    public void getThreadDetail(int thread_id){
       Subscription subscription = StarMainPartNetManager.getThreadDetail(thread_id, new NetworkCallback<RspDefault<StarThreadsDetailModel>>() {
            @Override
            public void onSuccess(RspDefault<StarThreadsDetailModel> result) {
                if (result!=null&&result.success) {
                    StarThreadsDetailModel articleListModel = result.getData();
                    if(view!=null){
                        view.showStarThreadsDetail(articleListModel);
                    }
                }else {
                    if(view!=null){
                        view.showStarThreadsDetail(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showStarThreadsDetail(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Loads a comment page as a StarThreadsCommentListModel. refresh travels back to
     * showStarThreadsCommentList unchanged, as in getStarThreads, even when the request fails.
     */
    public void getThreadCommentList(int thread_id, int after, int count, boolean refresh){
         Subscription subscription =StarMainPartNetManager.getThreadCommentList(thread_id, after, count, new NetworkCallback<RspDefault<StarThreadsCommentListModel>>() {
            @Override
            public void onSuccess(RspDefault<StarThreadsCommentListModel> result) {
                if (result!=null&&result.success) {
                    StarThreadsCommentListModel request = result.getData();
                    if(view!=null){
                        view.showStarThreadsCommentList(request,refresh);
                    }
                }else {
                    if(view!=null){
                        view.showStarThreadsCommentList(null,refresh);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showStarThreadsCommentList(null,refresh);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Adds a comment without a uid; success yields the BaseModel and any failure yields null.
     */
    public void addThreadComment(int thread_id, String content){
        Subscription subscription =StarMainPartNetManager.addThreadComment(thread_id, content, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel request = result.getData();
                    if(view!=null){
                        view.onLeaveResult(request);
                    }
                }else {
                    if(view!=null){
                        view.onLeaveResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onLeaveResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }

    /**
     * Deletes one comment by id. Success and failure share one view callback and are told apart
     * only by a null argument.
     */
    public void deleteComment(int comment_id){
        Subscription subscription =StarMainPartNetManager.deleteComment(comment_id, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> result) {
                if (result!=null&&result.success) {
                    BaseModel request = result.getData();
                    if(view!=null){
                        view.onReportResult(request);
                    }
                }else {
                    if(view!=null){
                        view.onReportResult(null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.onReportResult(null);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }
}
