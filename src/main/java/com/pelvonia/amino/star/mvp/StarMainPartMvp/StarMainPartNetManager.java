/*
 * Wraps each star and thread endpoint in a static method that fills a private ParamEntity subclass
 * and passes it to HttpUtil, together with an RspDefault bound to the expected model class. The
 * annotation on each parameter class carries the endpoint, retry=true and AminoDefaultURLBuilder,
 * so the method itself only copies arguments into public fields. Reads of thread lists, members,
 * detail and comment pages go through executeDefaultWithCallback, except getCommentList. Join,
 * leave, delete, like, unlike and comment calls go through executeDefaultAsync and expect a
 * BaseModel. Every method returns the Observable, and StarMainPartPresenter calls subscribe() on
 * it.
 */
package com.pelvonia.amino.star.mvp.StarMainPartMvp;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.model.ThreadCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

import rx.Observable;

public class StarMainPartNetManager {

    //圈子-树洞
    public static Observable<RspDefault<StarThreadsModel>> getStarThreads(int star_id, int after, int count, NetworkCallback<RspDefault<StarThreadsModel>> callback) {
        // star_id, after and count are copied as given. star_id is an int here, while joinStar and
        // leaveStar take the star id as a long.
        GetStarThreadsParams params = new GetStarThreadsParams();
        params.star_id = star_id;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarThreadsModel.class), callback, (byte) 0);
    }

    //属于圈子的成员
    public static Observable<RspDefault<StarMemberModel>> getStarMembers(int star, int after, int count, NetworkCallback<RspDefault<StarMemberModel>> callback) {
        // The member query stores its star id in a field named star rather than star_id, so
        // GetStarMemberParams has its own field name for it.
        GetStarMemberParams params = new GetStarMemberParams();
        params.star = star;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarMemberModel.class), callback, (byte) 0);
    }

    //加入星球
    public static Observable<RspDefault<BaseModel>> joinStar(int uid, long star_id, NetworkCallback<RspDefault<BaseModel>> callback) {
        // uid is sent along with the long star_id. The response body is parsed only as BaseModel,
        // so callers get no star-specific data back.
        JoinStarParams params = new JoinStarParams();
        params.uid = uid;
        params.star_id = star_id;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //离开星球
    public static Observable<RspDefault<BaseModel>> leaveStar(long star_id, NetworkCallback<RspDefault<BaseModel>> callback) {
        // Unlike joinStar, leaving sends only star_id and no uid.
        LeaveStarParams params = new LeaveStarParams();
        params.star_id = star_id;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //删除想法/树洞
    public static Observable<RspDefault<BaseModel>> deleteThread(int thread_id, NetworkCallback<RspDefault<BaseModel>> callback) {
        // The thread is deleted by its id alone; no uid is attached to the request.
        StarThreadsDeleteParams params = new StarThreadsDeleteParams();
        params.thread_id = thread_id;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //喜欢想法/树洞
    public static Observable<RspDefault<BaseModel>> likeThread(int uid, int id, int type, NetworkCallback<RspDefault<BaseModel>> callback) {
        // id, uid and type are copied without checks, and this class does not interpret type; it
        // is passed through as an int.
        LikeThreadParams params = new LikeThreadParams();
        params.id = id;
        params.uid = uid;
        params.type = type;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //取消喜欢想法/树洞
    public static Observable<RspDefault<BaseModel>> unlikeThread(int uid, int id, int type, NetworkCallback<RspDefault<BaseModel>> callback) {
        // Mirrors likeThread field for field; only the parameter class, and so the annotated
        // endpoint, differs.
        UnLikeThreadParams params = new UnLikeThreadParams();
        params.id = id;
        params.uid = uid;
        params.type = type;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //想法/树洞comment
    public static Observable<RspDefault<BaseModel>> commentThread(int uid, int thread_id, String content, NetworkCallback<RspDefault<BaseModel>> callback) {
        // content is passed as given, so a null or empty string reaches HttpUtil unchanged. This
        // variant also sends uid, which addThreadComment does not.
        CommentThreadParams params = new CommentThreadParams();
        params.thread_id = thread_id;
        params.uid = uid;
        params.content = content;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //想法/树洞comment list
    public static Observable<RspDefault<ThreadCommentListModel>> getCommentList(int thread_id, int after, int count, NetworkCallback<RspDefault<ThreadCommentListModel>> callback) {
        // Paged with after and count like the other list calls, but sent through
        // executeDefaultAsync and parsed into ThreadCommentListModel rather than
        // StarThreadsCommentListModel.
        GetCommentListParams params = new GetCommentListParams();
        params.thread_id = thread_id;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(ThreadCommentListModel.class), callback, (byte) 0);
    }

    //获取树洞详情
    public static Observable<RspDefault<StarThreadsDetailModel>> getThreadDetail(int id, NetworkCallback<RspDefault<StarThreadsDetailModel>> callback) {
        // The int argument id is stored as thread_id, the only field of GetThreadsDetail.
        GetThreadsDetail params = new GetThreadsDetail();
        params.thread_id = id;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarThreadsDetailModel.class), callback, (byte) 0);
    }

    //获取树洞评论        thread_id=%d&after=%d&count=%d
    public static Observable<RspDefault<StarThreadsCommentListModel>> getThreadCommentList(int thread_id, int after, int count, NetworkCallback<RspDefault<StarThreadsCommentListModel>> callback) {
        // Takes the same three inputs as getCommentList but uses a different parameter class and
        // model, and executeDefaultWithCallback instead of executeDefaultAsync.
        GetThreadsCommentList params = new GetThreadsCommentList();
        params.thread_id = thread_id;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarThreadsCommentListModel.class), callback, (byte) 0);
    }

    //想法添加评论
    public static Observable<RspDefault<BaseModel>> addThreadComment(int thread_id, String content, NetworkCallback<RspDefault<BaseModel>> callback) {
        // Sends only thread_id and content; AddCommentThreads has no uid field.
        AddCommentThreads params = new AddCommentThreads();
        params.thread_id = thread_id;
        params.content = content;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    //删除想法评论
    public static Observable<RspDefault<BaseModel>> deleteComment(int comment_id, NetworkCallback<RspDefault<BaseModel>> callback) {
        // Deletes by comment_id only, and the response is read as BaseModel.
        DeleteCommentThreads params = new DeleteCommentThreads();
        params.comment_id = comment_id;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<>(BaseModel.class), callback, (byte) 0);
    }

    /**
     * Each private ParamEntity in this class exists only to carry one request. Its annotation
     * supplies the path, the retry flag and the URL builder, and its public fields are exactly the
     * values that its factory method sets.
     */
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/comment_delete", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class DeleteCommentThreads extends ParamEntity {
        public int comment_id;
    }


    @URLBuilder.Path(value = " https://service.example/api/v1/threads/comment_add", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class AddCommentThreads extends ParamEntity {
        public int thread_id;
        public String content;
    }

    /**
     * getThreadCommentList sets all three of these fields on every call.
     */
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/comment_list", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetThreadsCommentList extends ParamEntity {
        public int thread_id;
        public int after;
        public int count;
    }

    @URLBuilder.Path(value = " https://service.example/api/v1/threads/detail", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetThreadsDetail extends ParamEntity {
        public int thread_id;
    }

    //想法-树洞comment list   thread_id=%d&after=%d&count=%d
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/comment/list", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetCommentListParams extends ParamEntity {
        /**
         * getCommentList sets thread_id, after and count together, so none of the three is left at
         * its default by that method.
         */
        public int thread_id;
        public int after;
        public int count;
    }

    //想法-树洞
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/comment/add", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class CommentThreadParams extends ParamEntity {

        /**
         * uid is part of this request but not of AddCommentThreads.
         */
        public int uid;
        public int thread_id;
        public String content;
    }

    @URLBuilder.Path(value = " https://service.example/api/v1/threads/unlike", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class UnLikeThreadParams extends ParamEntity {

        /**
         * These are the same three fields as LikeThreadParams, so like and unlike requests differ
         * only in their annotated path.
         */
        public int uid;
        public int id;
        public int type;
    }

    //喜欢想法/树洞
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/like", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class LikeThreadParams extends ParamEntity {

        public int uid;
        public int id;
        public int type;
    }

    //删除想法/树洞
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/delete", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class StarThreadsDeleteParams extends ParamEntity {

        public int thread_id;
    }

    //离开小星球
    @URLBuilder.Path(value = " https://service.example/api/v1/star/leave", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class LeaveStarParams extends ParamEntity {

        /**
         * A long, matching the star_id type of JoinStarParams.
         */
        public long star_id;
    }

    //加入小星球
    @URLBuilder.Path(value = " https://service.example/api/v1/star/join", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class JoinStarParams extends ParamEntity {
        public int uid;
        /**
         * A long, while GetStarThreadsParams.star_id is an int. For example, 3000000000 fits here
         * but is above Integer.MAX_VALUE, so it cannot be passed to the thread list call.
         */
        public long star_id;
    }

    //获取当前小星球的成员
    @URLBuilder.Path(value = " https://service.example/api/v1/star/members", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetStarMemberParams extends ParamEntity {

        /**
         * getStarMembers copies its star argument into this field.
         */
        public int star;
        public int after;
        public int count;
    }

    //圈子-树洞
    @URLBuilder.Path(value = " https://service.example/api/v1/threads/star_threads", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetStarThreadsParams extends ParamEntity {
        public int star_id;
        public int after;
        public int count;
    }
}
