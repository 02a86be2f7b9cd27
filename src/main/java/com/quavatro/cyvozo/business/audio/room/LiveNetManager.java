/*
 * Builds and sends the HTTP requests for a voice live room: room info, online users, rankings,
 * announcements, reports, notes and room creation. Each public static method fills a ParamEntity
 * subclass, which is nested here and is private or public. The subclass's @URLBuilder.Path
 * annotation pairs InkeDefaultURLBuilder with a URL key. The method hands that object to
 * HttpWorkerWrapper (or to HttpWorker directly, in two methods) through get or post, with a
 * RspInkeDefault of the expected model class. Every method returns the resulting Observable, and
 * most also forward an optional NetworkCallback; no state is kept, since each call creates a fresh
 * parameter object.
 */
package com.quavatro.cyvozo.business.audio.room;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.AccompanyDeclareModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankListModel;
import com.quavatro.cyvozo.business.audio.report.ReportReasonModel;
import com.quavatro.cyvozo.business.audio.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.audio.room.entity.NotesListEntity;
import com.quavatro.cyvozo.business.audio.room.entity.NotesResultEntity;
import com.quavatro.cyvozo.business.audio.room.entity.live.HomePageResultModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveInfosModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveNowPublishResultModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

/**
 * Holds only static members and no instance fields, so nothing is shared between calls.
 */
public class LiveNetManager {

    /**
     * Reads room data from the LIVE_INFOS key and decodes it as LiveInfosModel; reqLiveInfoObs
     * hits the same key but decodes HomePageResultModel and lets the caller choose multiaddr.
     */
    public static Observable<RspInkeDefault<LiveInfosModel>> getLiveInfos(NetworkCallback<RspInkeDefault<LiveInfosModel>> callback, String id) {
        LiveInfosRequestParam p = new LiveInfosRequestParam();
        p.id = id;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveInfosModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_INFOS")
    private static class LiveInfosRequestParam extends ParamEntity {
        String id;
        /**
         * Fixed at 1 for every request built from this class, whereas ReqLiveInfoParam sends a
         * caller-supplied string for multiaddr.
         */
        int multiaddr = 1;
    }

    /**
     * 获取直播间信息
     */
    public static Observable<RspInkeDefault<LiveResultModel>> getLiveInfo(NetworkCallback<RspInkeDefault<LiveResultModel>> callback, String id) {
        // Same shape as getLiveInfos, but it uses the LIVE_INFO key and a LiveResultModel
        // response.
        GetLiveInfoReq p = new GetLiveInfoReq();
        p.id = id;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveResultModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_INFO")
    private static class GetLiveInfoReq extends ParamEntity {
        String id;
        int multiaddr = 1;
    }

    /**
     * 获取房间在线用户列表
     */
    public static Observable<RspInkeDefault<LiveUsersResultModel>> getLiveUsers(NetworkCallback<RspInkeDefault<LiveUsersResultModel>> callback,
            String id, int start, int count) {
        // start and count are passed through unchanged as the paging window; nocache keeps its
        // default 0 in this overload.
        GetLiveUsersReq p = new GetLiveUsersReq();
        p.id = id;
        p.start = start;
        p.count = count;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveUsersResultModel.class), callback, (byte) 0);
    }

    /**
     * Callback-free overload: it passes null for the callback, so the caller consumes the returned
     * Observable.
     */
    public static Observable<RspInkeDefault<LiveUsersResultModel>> getLiveUsers(String id, int start, int count) {
        GetLiveUsersReq p = new GetLiveUsersReq();
        p.id = id;
        p.start = start;
        p.count = count;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveUsersResultModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_USERS")
    private static class GetLiveUsersReq extends ParamEntity {
        String id;
        int start;
        int count;
        /**
         * Sent as an int flag rather than a boolean: 0 by default, and set to 1 only by the
         * overload that receives nocache true.
         */
        int nocache = 0;
    }

    public static Observable<RspInkeDefault<LiveUsersResultModel>> getLiveUsers(NetworkCallback<RspInkeDefault<LiveUsersResultModel>> callback,
            String id, int start, int count, boolean nocache) {
        GetLiveUsersReq p = new GetLiveUsersReq();
        p.id = id;
        p.start = start;
        p.count = count;
        // With nocache false the default 0 stays, so this overload then builds the same request as
        // the first getLiveUsers overload.
        if (nocache) {
            p.nocache = 1;
        }
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveUsersResultModel.class), callback, (byte) 0);
    }

    /**
     * 获取"正在直播"用户列表
     */
    public static Observable<RspInkeDefault<LiveNowPublishResultModel>> getLiveNowPublish(NetworkCallback<RspInkeDefault<LiveNowPublishResultModel>> callback, int id) {
        // Here id is an int, unlike the String room ids the other methods take.
        GetLiveNowPublishReq p = new GetLiveNowPublishReq();
        p.id = id;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveNowPublishResultModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_USER_PUBLISH")
    private static class GetLiveNowPublishReq extends ParamEntity {
        int id;
        int multiaddr = 1;
        /**
         * source and apiv never change: every request of this type carries "client" and 1.0f.
         */
        String source = "client";
        float apiv = 1;
    }

    /**
     * Public so that other code can build it; it shares the LIVE_INFOS key with
     * LiveInfosRequestParam, but its multiaddr is a String with no default and stays null unless
     * set.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_INFOS")
    public static class ReqLiveInfoParam extends ParamEntity {
        public String id;
        public String multiaddr;
    }

    /**
     * 获取直播间信息
     */
    public static Observable<RspInkeDefault<HomePageResultModel>> reqLiveInfoObs(String liveId, String multiaddr) {
        // No callback is passed, and the response is decoded as HomePageResultModel rather than
        // LiveInfosModel.
        ReqLiveInfoParam p = new ReqLiveInfoParam();
        p.id = liveId;
        p.multiaddr = multiaddr;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(HomePageResultModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_REPORT_REASON")
    public static class ReqReportReasonParam extends ParamEntity {
        public String type;
    }

    /**
     * 举报理由接口
     */
    public static Observable<RspInkeDefault<ReportReasonModel>> reportReason(String type) {
        // type is sent as given; no set of accepted values is checked here.
        ReqReportReasonParam p = new ReqReportReasonParam();
        p.type = type;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(ReportReasonModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_UPDATE_INFO")
    public static class ReqUpdateLiveInfoParam extends ParamEntity {
        public String id;
        public int info_type;
        public String name;
        public String live_type;
        public String announcement; // 直播间的公告
        public String sub_live_type;
        public int bg_id;
    }

    /**
     * 更新直播间信息及公告
     */
    public static Observable<RspInkeDefault<BaseModel>> updateLiveAnnouncement(String liveid, int info_type, String live_type, String name, String announcement, String sub_live_type, int bg_id) {
        // Fills all seven fields of the shared parameter class and sends them by post with no
        // callback.
        ReqUpdateLiveInfoParam p = new ReqUpdateLiveInfoParam();

        p.id = liveid;
        p.info_type = info_type;
        p.name = name;
        p.live_type = live_type;
        p.announcement = announcement;
        p.sub_live_type = sub_live_type;
        p. bg_id = bg_id;

        return HttpWorkerWrapper.post(p, new RspInkeDefault(BaseModel.class), null, (byte) 0);
    }

    /**
     * 更新直播间信息接口
     */
    public static Observable<RspInkeDefault<BaseModel>> updateLiveInfo(NetworkCallback<RspInkeDefault<BaseModel>> callback,
            String liveid, int info_type, String activityName) {
        // Only id, info_type and name are set, so live_type, announcement and sub_live_type stay
        // null and bg_id stays 0 in the object passed to post.
        ReqUpdateLiveInfoParam p = new ReqUpdateLiveInfoParam();

        p.id = liveid;
        p.info_type = info_type;
        p.name = activityName;
        return HttpWorkerWrapper.post(p, new RspInkeDefault(BaseModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "ROOM_ANNOUNCEMENT")
    public static class ReqLiveAnnouncementParam extends ParamEntity {
        public String id;
        public String live_type;
        public String sub_live_type;
        public int creator_uid;
    }

    /**
     * 根据直播间Id，获取直播间房间公告
     */
    public static Observable<RspInkeDefault<LiveAnnouncementModel>> getLiveAnnouncement(String liveid, String live_type, String sub_live_type, int creator_uid) {
        // The order of these assignments has no effect; all four fields are set before the get
        // call.
        ReqLiveAnnouncementParam p = new ReqLiveAnnouncementParam();

        p.live_type = live_type;
        p.sub_live_type = sub_live_type;
        p.creator_uid = creator_uid;
        p.id = liveid;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveAnnouncementModel.class), null, (byte) 0);
    }

    /**
     * 获取直播间排行榜列表
     *
     * @param liveid 直播间ID
     * @param liver_uid 直播用户ID
     * @param uid 当前登录用户的uid
     * @param start 用于分页，请求数据返回数据的起始偏移位
     * @param count 返回数据量
     * @param type 排行榜类型
     */
    public static Observable<RspInkeDefault<MakeFriendRankListModel>> getAudioRankList(NetworkCallback<RspInkeDefault<MakeFriendRankListModel>> callback,
            String liveid, int liver_uid, int uid, int start, int count, String type) {
        // Any string is accepted for type; AudioRankListRequestParam.RANK_TYPE_LOVE supplies
        // "love". start and count page the list as offset and size.
        AudioRankListRequestParam p = new AudioRankListRequestParam();
        p.liveid = liveid;
        p.liver_uid = liver_uid;
        p.uid = uid;
        p.start = start;
        p.count = count;
        p.type = type;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(MakeFriendRankListModel.class), callback, (byte) 0);
    }

    /**
     * 获取直播间分数排行榜列表
     *
     * @param liveid 直播间ID
     * @param uid 当前登录用户的uid
     */
    public static Observable<RspInkeDefault<MakeFriendAudiosScoreEvent>> getAudioScoreList(NetworkCallback<RspInkeDefault<MakeFriendAudiosScoreEvent>> callback,
            String liveid, int uid) {
        // Sends only the room id and the current uid; unlike getAudioRankList it has no paging or
        // type.
        AudioScoreListRequestParam p = new AudioScoreListRequestParam();
        p.liveid = liveid;
        p.uid = uid;
        return HttpWorkerWrapper.get(p, new RspInkeDefault(MakeFriendAudiosScoreEvent.class), callback, (byte) 0);
    }

    /**
     * The class is public, so RANK_TYPE_LOVE can be used outside this package as the type argument
     * of getAudioRankList, while its package-private fields are filled only inside the package.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "ROOM_RANK_LIST")
    public static class AudioRankListRequestParam extends ParamEntity {

        public static final String RANK_TYPE_LOVE = "love";
        String liveid;
        int liver_uid;
        int uid;
        int start;
        int count;
        String type;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "ROOM_SCORE_LIST")
    private static class AudioScoreListRequestParam extends ParamEntity {
        String liveid;
        // 当前登录用户的uid
        int uid;
    }

    /**
     * 创建直播
     */
    public static Observable<RspInkeDefault<LiveModel>> createLive(NetworkCallback<RspInkeDefault<LiveModel>> callback) {
        // LiveCreateRequestParam declares no fields of its own, so the caller adds nothing beyond
        // the URL key and builder.
        LiveCreateRequestParam p = new LiveCreateRequestParam();
        return HttpWorkerWrapper.get(p, new RspInkeDefault(LiveModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_CREATE")
    private static class LiveCreateRequestParam extends ParamEntity {

    }

    /**
     * Calls HttpWorker.getInstace with the context from GlobalContext.getApplication() instead of
     * going through HttpWorkerWrapper; the callback is the last parameter here, unlike most
     * methods in this class.
     */
    public static Observable<RspInkeDefault<NotesResultEntity>> shareToHall(String live_id, String text, int text_id, int tag_id,
            NetworkCallback<RspInkeDefault<NotesResultEntity>> callback) {
        ShareToHallRequestParam p = new ShareToHallRequestParam();
        p.live_id = live_id;
        p.text_id = text_id;
        p.text = text;
        p.tag_id = tag_id;

        // A raw RspInkeDefault variable holds the typed instance, so it can be passed to post and
        // the call's result returned as the method's typed Observable.
        RspInkeDefault rid = new RspInkeDefault<NotesResultEntity>(NotesResultEntity.class);
        return HttpWorker.getInstace(GlobalContext.getApplication().getApplicationContext()).post(p, rid, callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "PUBLISH_NOTES")
    private static class ShareToHallRequestParam extends ParamEntity {
        public String live_id;
        public int tag_id;
        public String text;
        public int text_id;
    }

    /**
     * Like shareToHall it calls HttpWorker directly, but it takes the context from
     * GlobalContext.getAppContext() and uses get rather than post.
     */
    public static Observable<RspInkeDefault<ForbidListEntity>> forbidList(String id, NetworkCallback<RspInkeDefault<ForbidListEntity>> callback) {
        ForbidListRequestParam p = new ForbidListRequestParam();
        p.id = id;
        RspInkeDefault rid = new RspInkeDefault<ForbidListEntity>(ForbidListEntity.class);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(p, rid, callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "FORBID_LIST")
    private static class ForbidListRequestParam extends ParamEntity {
        public String id;
    }

    /**
     * 举报直播间
     */
    public static Observable<RspInkeDefault<BaseModel>> reportLive(NetworkCallback<RspInkeDefault<BaseModel>> callback, String id, String uid,
            String reason,
            int type,
            String source) {
        // All five values go out by post; per ReportReq, source records the screen the report was
        // made from.
        ReportReq p = new ReportReq();
        p.id = id;
        p.uid = uid;
        p.reason = reason;
        p.type = type;
        p.source = source;
        return HttpWorkerWrapper.post(p, new RspInkeDefault(BaseModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_REPORT")
    private static class ReportReq extends ParamEntity {
        String id;
        String uid;
        String reason;
        int type;
        String source;  // 举报时所处界面
    }

    /**
     * 主播保持连麦
     */
    public static Observable<RspInkeDefault<BaseModel>> sendLinkKeep(NetworkCallback<RspInkeDefault<BaseModel>> callback, String id, int slot) {
        // The room id and slot are sent as given, with no range check on slot here.
        KeepLinkReq p = new KeepLinkReq();
        p.id = id;
        p.slot = slot;
        return HttpWorkerWrapper.post(p, new RspInkeDefault(BaseModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_LINK_KEEP")
    private static class KeepLinkReq extends ParamEntity {
        String id;
        int slot;
    }

    public static Observable<RspInkeDefault<NotesListEntity>> getNotesList(NetworkCallback<RspInkeDefault<NotesListEntity>> callback) {
        // Uses post even though the request declares no fields, while the other field-less
        // requests, createLive and reqMakeFriendNote, use get.
        NotesListReq p = new NotesListReq();
        return HttpWorkerWrapper.post(p, new RspInkeDefault(NotesListEntity.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "NOTES_TEXT_LIST")
    private static class NotesListReq extends ParamEntity {
    }

    public static Observable<RspInkeDefault<TemplateMakeFriendNotesModel>> reqMakeFriendNote() {
        // No callback is passed; the result reaches the caller only through the returned
        // Observable.
        ReqMakeFriendNotes p = new ReqMakeFriendNotes();
        return HttpWorkerWrapper.get(p, new RspInkeDefault(TemplateMakeFriendNotesModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "BDCOPY_WRITING")
    private static class ReqMakeFriendNotes extends ParamEntity {
    }

    //获取陪陪说明
    public static Observable<AccompanyDeclareModel> reqAccompanyDeclare() {
        ReqAccompanyDeclareParam p = new ReqAccompanyDeclareParam();
        // Unlike the other methods, this one unwraps the response: the map turns each
        // RspInkeDefault into its result entity, cast to AccompanyDeclareModel, so subscribers get
        // the model rather than the wrapper.
        return HttpWorkerWrapper.get(p, new RspInkeDefault(AccompanyDeclareModel.class), null, (byte) 0)
            .map(input -> {
                // A null response maps to null instead of reaching getResultEntity and failing
                // there.
                if (input == null) {
                    return null;
                }
                return (AccompanyDeclareModel) input.getResultEntity();
            });
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "AUDIO_ACCOMPANY_DECLARE")
    private static class ReqAccompanyDeclareParam extends ParamEntity {
    }
}
