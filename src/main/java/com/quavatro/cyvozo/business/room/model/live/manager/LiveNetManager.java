/*
 * Builds and sends the live-room HTTP requests: channel play lists, forbid lists, audio rank and
 * score lists, live creation, announcements, live info, audience lists, reports, notes, link
 * keeping, hall sharing and live info updates. Each static method fills a ParamEntity subclass,
 * most of them nested here, whose @URLBuilder.Path annotation names the endpoint key and URL
 * builder. It pairs that with an ApiResult built around the expected model class and hands both to
 * RequestHelper or HttpClient, returning the resulting Observable. The class keeps no fields, so
 * calls share no state and may happen in any order; only getAccompanyDeclare reshapes the
 * response.
 */
package com.quavatro.cyvozo.business.room.model.live.manager;

import com.quavatro.cyvozo.business.audio.audience.ui.entity.AccompanyDeclareModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankListModel;
import com.quavatro.cyvozo.business.audio.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesResultEntity;
import com.quavatro.cyvozo.business.audio.report.ReportReasonModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.ChannelPlayModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.live.req.ReqLiveAnnouncementParam;
import com.quavatro.cyvozo.business.room.model.live.req.ReqReportReasonParam;
import com.quavatro.cyvozo.business.room.model.live.req.ReqUpdateLiveInfoParam;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.login.UserSessionManager;
import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.network.HttpClient;
import app.base.AppContext;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds only static request methods and their parameter classes, so it is used without creating an
 * instance.
 */
public class LiveNetManager {

    public static class EmptyParam {
    }

    public static class PrivilegeParam {
    }

    /**
     * Unlike the other annotations here, this one sets isRetry = true, so retry for the channel
     * play list is decided by the annotation rather than by the send method chosen.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, isRetry = true, urlKey = "App/api/public_live/live_list")
    private static class RequestChannelPlayParam extends ParamEntity {
        public int channel_id;
        public int uid;
        public String query_from;
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/user_publish")
    private static class GetLiveNowPublishReq extends ParamEntity {
        /**
         * The field initialisers below are defaults sent on every request built from this class
         * unless a caller overwrites them: multiaddr 1, source "client" and apiv 1.
         */
        public int id;
        public int multiaddr = 1;
        public String source = "client";
        public float apiv = 1;
    }

    /**
     * 观众列表
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/users")
    private static class GetLiveUsersReq extends ParamEntity {
        /**
         * The id is a String here, and getLiveUsers copies it unchanged from its caller.
         */
        public String id;
        public int start;//排行起始数
        public int count;//排行每一页数量
        public int vip_type;
        /**
         * getLiveUsers never sets nocache, so requests from that method always carry 0.
         */
        public int nocache = 0;
    }

    /**
     * 获取直播详情
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/info")
    private static class GetLiveInfoReq extends ParamEntity {
        public String id;
        public int multiaddr = 1;//是否需要取多地址
    }

    /**
     * 获取正在直播用户列表接口
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/infos")
    private static class LiveInfosRequestParam extends ParamEntity {
        public String id;
        public int multiaddr = 1;//是否需要取多地址
    }

    /**
     * 点亮守护之心
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "GUARD_STAR_SERVICE")
    public static class GuardStarParam extends ParamEntity {
        private int publisher;
    }

    /**
     * Only channel_id comes from the caller; the other two fields are filled in here, so every
     * channel play request is tied to the signed-in session.
     */
    public static Observable<ApiResult<ChannelPlayModel>> getChannelPlay(HttpCallback callback, int channel_id) {
        RequestChannelPlayParam param = new RequestChannelPlayParam();
        param.channel_id = channel_id;
        // The uid is read from the session at call time, so a request built before a session
        // change still carries the old value.
        param.uid = UserSessionManager.getInstance().getUid();
        // Fixed to "profile" for every call of this method.
        param.query_from = "profile";
        return RequestHelper.sendList(param, new ApiResult(ChannelPlayModel.class), callback, (byte) 0);
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/resident/forbid/list")
    private static class ForbidListRequestParam extends ParamEntity {
        public String id;
    }

    /**
     * Sends a GET through HttpClient directly rather than through RequestHelper, with a typed
     * callback for ForbidListEntity.
     */
    public static Observable<ApiResult<ForbidListEntity>> getForbidList(String id, HttpCallback<ApiResult<ForbidListEntity>> callback) {
        ForbidListRequestParam params = new ForbidListRequestParam();
        params.id = id;
        ApiResult result = new ApiResult<>(ForbidListEntity.class);
        // The application context is used to get the client, so the call holds no reference to a
        // shorter-lived context such as an activity.
        return HttpClient.getInstance(AppContext.getContext().getApplicationContext()).get(params, result, callback, (byte) 0);
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/rank_list")
    public static class AudioRankListRequestParam extends ParamEntity {
        public String liveid;
        public int liver_uid;
        public int uid;
        public int start;
        public int count;
        public String type;

        /**
         * A ready value for the type field, passed through getAudioRankList unchanged.
         */
        public static final String RANK_TYPE_LOVE = "love";
    }

    /**
     * Every argument is copied one-to-one into the param, with no range check on start or count.
     */
    public static Observable<ApiResult<MakeFriendRankListModel>> getAudioRankList(HttpCallback<ApiResult<MakeFriendRankListModel>> callback, String liveid,
                                                                                   int liver_uid, int uid, int start, int count, String type) {
        AudioRankListRequestParam params = new AudioRankListRequestParam();
        params.liveid = liveid;
        params.liver_uid = liver_uid;
        params.uid = uid;
        params.start = start;
        params.count = count;
        params.type = type;
        return RequestHelper.sendList(params, new ApiResult(MakeFriendRankListModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/score_list")
    private static class AudioScoreListRequestParam extends ParamEntity {
        public String liveid;
        public int uid;
    }


    /**
     * Posts only the live id and user id; the score list comes back wrapped in ApiResult.
     */
    public static Observable<ApiResult<MakeFriendAudiosScoreEvent>> getAudioScoreList(HttpCallback<ApiResult<MakeFriendAudiosScoreEvent>> callback, String liveid,
                                                                                       int uid) {
        AudioScoreListRequestParam params = new AudioScoreListRequestParam();
        params.liveid = liveid;
        params.uid = uid;
        return RequestHelper.sendList(params, new ApiResult(MakeFriendAudiosScoreEvent.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/create")
    private static class LiveCreateRequestParam extends ParamEntity {
    }

    /**
     * The param class has no fields, so the request carries only what the URL builder adds.
     */
    public static Observable<ApiResult<LiveModel>> createLive(HttpCallback<ApiResult<LiveModel>> callback) {

        return RequestHelper.sendList(new LiveCreateRequestParam(), new ApiResult(LiveModel.class), callback, (byte) 0);
    }

    /**
     * The arguments are renamed on the way in (lives_type to live_type, sub_lives_type to
     * sub_live_type), and the callback is null, so the result arrives only through the returned
     * Observable.
     */
    public static Observable<ApiResult<LiveAnnouncementModel>> getLiveAnnouncement(String id, String lives_type, String sub_lives_type, int creator_uid) {

        ReqLiveAnnouncementParam param = new ReqLiveAnnouncementParam();
        param.live_type = lives_type;
        param.sub_live_type = sub_lives_type;
        param.creator_uid = creator_uid;
        param.id = id;
        return RequestHelper.sendList(param, new ApiResult(LiveAnnouncementModel.class), null, (byte) 0);

    }

    /**
     * Only id is set; multiaddr keeps its default of 1.
     */
    public static Observable<ApiResult<LiveResultModel>> getLiveInfo(HttpCallback<ApiResult<LiveResultModel>> callback, String id) {
        GetLiveInfoReq req = new GetLiveInfoReq();
        req.id = id;
        return RequestHelper.sendList(req, new ApiResult(LiveResultModel.class), callback, (byte) 0);
    }

    /**
     * Like getLiveAnnouncement, this passes a null callback, so subscribers of the Observable are
     * the only consumers.
     */
    public static Observable<ApiResult<LiveUsersResultModel>> getLiveUsers(String id, int start, int count, int vip_type) {
        GetLiveUsersReq req = new GetLiveUsersReq();
        req.id = id;
        req.start = start;
        req.count = count;
        req.vip_type = vip_type;
        return RequestHelper.sendList(req, new ApiResult(LiveUsersResultModel.class), null, (byte) 0);
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/homepage/get_letter_tag_text_list")
    private static class NotesListReq extends ParamEntity {

    }

    /**
     * Uses sendWithRetry rather than sendList, with an empty param class.
     */
    public static Observable<ApiResult<NotesListEntity>> getNotesList(HttpCallback<ApiResult<NotesListEntity>> callback) {
        NotesListReq req = new NotesListReq();
        return RequestHelper.sendWithRetry(req, new ApiResult<>(NotesListEntity.class), callback, (byte) 0);
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/report")
    private static class ReportReq extends ParamEntity {
        public String id;
        public String uid;
        public String reason;
        public int type;
        public String source;
    }

    /**
     * The liveType argument is stored in the source field, not in a type field; type carries the
     * separate int argument.
     */
    public static Observable<ApiResult<BaseModel>> reportLive(HttpCallback<ApiResult<BaseModel>> callback, String id,
                                                              String uid, String reason, int type, String liveType) {
        ReportReq req = new ReportReq();
        req.id = id;
        req.uid = uid;
        req.reason = reason;
        req.type = type;
        req.source = liveType;
        // Sent through sendWithRetry, like the other requests in this class that report or change
        // data.
        return RequestHelper.sendWithRetry(req, new ApiResult(BaseModel.class), callback, (byte) 0);
    }

    /**
     * The report type string is the only input, and the callback is null.
     */
    public static Observable<ApiResult<ReportReasonModel>> getReportReasons(String reportType) {
        ReqReportReasonParam reqParam = new ReqReportReasonParam();
        reqParam.type = reportType;
        return RequestHelper.sendList(reqParam, new ApiResult(ReportReasonModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/pattern/desc")
    private static class ReqAccompanyDeclareParam extends ParamEntity {

    }

    /**
     * Unlike the other methods, this returns the bare model instead of the ApiResult wrapper.
     */
    public static Observable<AccompanyDeclareModel> getAccompanyDeclare() {
        ReqAccompanyDeclareParam reqParam = new ReqAccompanyDeclareParam();
        return RequestHelper.sendList(reqParam, new ApiResult(AccompanyDeclareModel.class), null, (byte) 0).map(new Func1<ApiResult<AccompanyDeclareModel>, AccompanyDeclareModel>() {
            @Override
            public AccompanyDeclareModel call(ApiResult<AccompanyDeclareModel> accompanyDeclareModelApiResult) {
                // A null ApiResult maps to a null model instead of throwing, so subscribers must
                // handle a null emission.
                if (accompanyDeclareModelApiResult == null) {
                    return null;
                }
                // Whatever getResultEntity returns, including null, is emitted as it is.
                return accompanyDeclareModelApiResult.getResultEntity();
            }
        });
    }

    /**
     * 获取立即交友注意事项
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/bdcopywriting")
    private static class ReqMakeFriendNotes extends ParamEntity {

    }

    /**
     * Takes no arguments and passes no callback, so the notes arrive only through the returned
     * Observable.
     */
    public static Observable<ApiResult<TemplateMakeFriendNotesModel>> getMakeFriendNotes() {
        ReqMakeFriendNotes reqParam = new ReqMakeFriendNotes();
        return RequestHelper.sendList(reqParam, new ApiResult(TemplateMakeFriendNotesModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/link_keep")
    private static class KeepLinkReq extends ParamEntity {
        public String id;
        public int slot;
    }

    /**
     * The live id goes into the id field, and slot is copied unchanged.
     */
    public static Observable<ApiResult<BaseModel>> keepLink(HttpCallback<ApiResult<BaseModel>> callback, String liveid, int slot) {
        KeepLinkReq req = new KeepLinkReq();
        req.id = liveid;
        req.slot = slot;
        return RequestHelper.sendWithRetry(req, new ApiResult<>(BaseModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/homepage/publish_letter")
    private static class ShareToHallRequestParam extends ParamEntity {
        public String live_id;
        public int text_id;
        public int tag_id;
        public String text;
    }

    /**
     * The argument order (liveId, text, textId, tagId) differs from the field order; for example
     * shareToHall("L1", "hi", 3, 7, cb) yields text_id 3 and tag_id 7.
     */
    public static Observable<ApiResult<NotesResultEntity>> shareToHall(String liveId, String text, int textId, int tagId, HttpCallback<ApiResult<NotesResultEntity>> callback) {
        ShareToHallRequestParam params = new ShareToHallRequestParam();
        params.live_id = liveId;
        params.text_id = textId;
        params.text = text;
        params.tag_id = tagId;
        ApiResult result = new ApiResult<>(NotesResultEntity.class);
        // Sent as a POST through HttpClient directly, unlike the GET used by getForbidList.
        return HttpClient.getInstance(AppContext.getContext().getApplicationContext()).post(params, result, callback, (byte) 0);
    }

    /**
     * Copies all seven arguments into ReqUpdateLiveInfoParam; note liveType comes before name in
     * the argument list but the two are assigned by name, not position.
     */
    public static Observable<ApiResult<BaseModel>> updateLiveInfo(String id, int infoType, String liveType, String name, String announcement, String subliveType, int bgId) {

        ReqUpdateLiveInfoParam param = new ReqUpdateLiveInfoParam();
        param.id = id;
        param.info_type = infoType;
        param.name = name;
        param.live_type = liveType;
        param.announcement = announcement;
        param.sub_live_type = subliveType;
        param.bg_id = bgId;
        // The callback is null, so callers learn the outcome only by subscribing to the returned
        // Observable.
        return RequestHelper.sendWithRetry(param, new ApiResult(BaseModel.class), null, (byte) 0);
    }
}
