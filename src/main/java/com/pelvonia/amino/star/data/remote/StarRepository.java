/*
 * Builds every request this app layer sends to the remote API and returns each as an RxJava Single
 * for the caller to subscribe to. One lazily created instance wraps a StarApiService proxy, and
 * each public method maps to one service call. Most methods pass their arguments straight through.
 * The rest shape the request first: some collect fields into a HashMap, others build an org.json
 * JSONObject and turn it into a UTF-8 JSON RequestBody through createRequestBody. A few also read
 * app state, such as the current user id, notification permission or the live room. Results come
 * back as BaseResponse, BaseListResponse or a bare model, so callers unwrap each one according to
 * its declared type.
 */
package com.pelvonia.amino.star.data.remote;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.conn.config.ConnConfig;
import com.pelvonia.amino.financial.model.PaymentCreateModel;
import com.pelvonia.amino.financial.model.PaymentInfoListModel;
import com.pelvonia.amino.financial.model.RechargeAliModel;
import com.pelvonia.amino.financial.model.RechargePriceListModel;
import com.pelvonia.amino.financial.model.RechargeWechatModel;
import com.pelvonia.amino.financial.model.UserAccountResultModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.pelvonia.amino.login.model.LoginRecommendModel;
import com.pelvonia.amino.login.model.RecommendLinkModel;
import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.login.model.VisitorIdModel;
import com.pelvonia.amino.mainpage.model.NotifyNumModel;
import com.pelvonia.amino.mainpage.model.StartUpModel;
import com.pelvonia.amino.mine.model.AllCityModel;
import com.pelvonia.amino.mine.model.AnswerCardModel;
import com.pelvonia.amino.mine.model.AutoExchangeSwitchModel;
import com.pelvonia.amino.mine.model.CardModel;
import com.pelvonia.amino.mine.model.InspireRewardModel;
import com.pelvonia.amino.mine.model.InspireVideoModel;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.mine.model.LogoutCodeModel;
import com.pelvonia.amino.mine.model.ModeAlterModel;
import com.pelvonia.amino.mine.model.RechargeActivityModel;
import com.pelvonia.amino.mine.model.RechargeOrderListModel;
import com.pelvonia.amino.mine.model.TeenModeModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.serviceinfo.ApiUrlHelper;
import com.pelvonia.amino.star.data.remote.api.StarApiService;
import com.pelvonia.amino.star.data.remote.response.BaseListResponse;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.star.data.remote.response.EmptyModel;
import com.pelvonia.amino.star.data.remote.response.StarEmptyDisposableCallBack;
import com.pelvonia.amino.star.model.AnswerRewardModel;
import com.pelvonia.amino.star.model.AutoReplayModel;
import com.pelvonia.amino.star.model.CheckWordsModel;
import com.pelvonia.amino.star.model.ChooseLabelModel;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ExpandColumnModel;
import com.pelvonia.amino.star.model.ExpandConfigModel;
import com.pelvonia.amino.star.model.ExpandFavoriteModel;
import com.pelvonia.amino.star.model.GroupChatMemberModel;
import com.pelvonia.amino.star.model.GroupChatUserInfoModel;
import com.pelvonia.amino.star.model.HomeFocusMsgModel;
import com.pelvonia.amino.star.model.InsideAnswerModel;
import com.pelvonia.amino.star.model.LiveListModel;
import com.pelvonia.amino.star.model.NoticeModel;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.model.PostArticleResultModel;
import com.pelvonia.amino.star.model.RecommendStarModel;
import com.pelvonia.amino.star.model.RelationModel;
import com.pelvonia.amino.star.model.SearchAllModel;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.model.SelectTagModel;
import com.pelvonia.amino.star.model.ShareContentModel;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.model.StarTagsModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadGetTokenResult;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadParameter;
import com.pelvonia.amino.star.model.searchModel.SearchHotWordModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;
import com.pelvonia.amino.star.model.starInsideModel.ThreadLikeUserListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starOutsideModel.GetAccountInfoModel;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderboardModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarCheckinModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.pelvonia.amino.star.model.uploadIKLog.UploadFileModel;
import com.pelvonia.amino.star.model.uploadIKLog.UploadUrlResultModel;
import com.pelvonia.amino.video.MediaInfoModel;
import com.quavatro.cyvozo.business.audio.audience.AudiencesListModel;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.quavatro.cyvozo.business.imchat.entity.GetSimilarLevelResponse;
import com.quavatro.cyvozo.business.imchat.entity.IMGreetIconModel;
import com.quavatro.cyvozo.business.imchat.entity.IMGreetSwitchModel;
import com.quavatro.cyvozo.business.imchat.viewmodel.UserOnlineArrayModel;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Keeps no per-call state. Its only field is the service proxy, so each method turns its Java
 * arguments into exactly one service call, and every caller of getInstance shares the same proxy.
 */
public class StarRepository {
    /**
     * Assigned once in the private constructor and never reassigned in this class. Every instance
     * method reads it; the static createRequestBody does not.
     */
    private StarApiService apiService;

    /**
     * Private, so the only instance is the one SingletonHelper creates.
     */
    private StarRepository() {
        // The factory receives the interface's class token and returns the implementation that all
        // the methods below call into.
        apiService = ApiServiceFactory.createApiServiceImpl(StarApiService.class);
    }

    /**
     * Holder idiom. The JVM initializes SingletonHelper only when getInstance first reads
     * INSTANCE, and class initialization runs once. The repository and its service proxy are
     * therefore created lazily, and only once, even if several threads call getInstance at the
     * same moment.
     */
    private static class SingletonHelper {
        private static final StarRepository INSTANCE =new StarRepository();
    }

    /**
     * Returns the same instance on every call. The first call triggers creation of the service
     * proxy through the holder class.
     */
    public static StarRepository getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * 封禁用户
     *
     * @param targetUid 用户id
     * @return obj
     */
    public Single<BaseResponse<com.pelvonia.amino.network.BaseModel>> bannedUserOneDay(int targetUid) {
        // targetUid goes to the service as a direct argument, not inside a map or JSON body.
        return apiService.bannedUserOneDay(targetUid);
    }

    /**
     * 发送刷新access_token请求
     *
     * @return obj
     */
    public Single<BaseResponse<RefreshTokenModel>> refreshToken(String accessToken, String refreshToken) {
        // Puts both tokens into one map under access_token and refresh_token. The initial capacity
        // of 2 only sizes the map; it does not limit the entries.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("access_token", accessToken);
        map.put("refresh_token", refreshToken);
        return apiService.refreshToken(map);
    }

    /**
     * 获取游客id
     *
     * @return obj
     */
    public Single<BaseResponse<VisitorIdModel>> getVisitorId() {
        return apiService.getVisitorId();
    }

    /**
     * 发送崩溃信息
     *
     * @param data 日志快照
     * @return obj
     */
    public Single<BaseResponse<EmptyModel>> sendCrashCollect(String data) {
        // Sends the whole snapshot string under the single key data. Nothing here checks its
        // length, so the request size is whatever the caller passes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", data);
        return apiService.sendCrashCollect(map);
    }

    /**
     * 获取动态上传token
     *
     * @param parameters 参数
     * @return obj
     */
    public Single<BaseResponse<SubmitPostUploadGetTokenResult>> getUploadToken(ArrayList<SubmitPostUploadParameter> parameters) {
        // Wraps the caller's parameter list under the key resource. The list object itself is
        // placed in the map, so it is serialized as it stands when the request is built.
        HashMap<String, Object> map = new HashMap<>();
        map.put("resource", parameters);
        return apiService.getUploadToken(map);
    }

    /**
     * Uses the same resource shape as getUploadToken, but the service method receives a full
     * address as its first argument. The result is a bare UploadUrlResultModel, not a
     * BaseResponse, so callers read its fields directly.
     */
    public Single<UploadUrlResultModel> getKLogUploadToken(List<UploadFileModel> parameters) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("resource", parameters);
        return apiService.getKLogUploadToken("https://upload.example/api/upload/token", map);
    }

    public Single<BaseResponse<EmptyModel>> uploadLog(byte[] data) {
        // Wraps the raw bytes as application/octet-stream with no further encoding. The whole
        // array stays referenced by the body until the request is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        return apiService.uploadLog("https://service.example/log/upload", requestBody);
    }

    /**
     * 获取星球首页分区
     *
     * @return obj
     */
    public Single<BaseResponse<StarsHomeTabCategoriesModel>> getStarsHomeTabCategories() {
        return apiService.getStarsHomeTabCategories();
    }

    /**
     * 获取自己加入的星球
     *
     * @return obj
     */
    public Single<BaseResponse<StarsListModel>> getMyStarList(int offset, int limit) {
        // offset and limit are forwarded unchanged, for paging through the stars the user has
        // joined.
        return apiService.getMyStarList(offset, limit);
    }

    /**
     * 获取星球推荐
     *
     * @return obj
     */
    public Single<BaseListResponse<RecommendStarModel>> getStarRecommend() {
        // This method's name differs from the service method getStarRecommends it calls. The
        // result is a BaseListResponse, so the data arrives as a list envelope.
        return apiService.getStarRecommends();
    }

    /**
     * 获取搜索历史
     *
     * @return obj
     */
    public Single<BaseListResponse<StarInfoModel>> getStarHistory() {
        return apiService.getStarHistory();
    }

    /**
     * 获取活跃用户推荐
     *
     * @return obj
     */
    public Single<BaseListResponse<GroupChatUserInfoModel>> getUserRecommend() {
        return apiService.getUserRecommend();
    }

    /**
     * 获取首页某个关注用户动态
     *
     * @return obj
     */
    public Single<BaseResponse<HomeFocusMsgModel>> getFollowUserMsg() {
        return apiService.getFollowUserMsg();
    }

    /**
     * 登录页，获取推荐星球Plus
     *
     * @return obj
     */
    public Single<BaseResponse<LoginRecommendModel>> loginRecommend(int offset, int limit) {
        // Same offset and limit paging as getMyStarList, but on the login recommendation endpoint.
        return apiService.loginRecommend(offset, limit);
    }

    /**
     * 按消息类型查询消息列表
     *
     * @param type 消息类型
     * @param id   第一条消息id
     * @param num  每次请求数量
     * @return obj
     */
    public Single<BaseResponse<StarMessageModel>> getMessageList(int type, long id, int num) {
        // The three values reach the service in the same order they arrive: type, then the anchor
        // id, then the page size.
        return apiService.getMessageList(type, id, num);
    }

    /**
     * 查询所有消息列表
     *
     * @param id  第一条消息id
     * @param num 每次请求数量
     */
    public Single<BaseResponse<StarMessageModel>> getTotalMsgList(long id, int num) {
        // Same id and num paging as getMessageList, without a type filter.
        return apiService.getTotalMsgList(id, num);
    }

    /**
     * 查询所有点赞消息列表
     *
     * @param id  第一条消息id
     * @param num 每次请求数量
     */
    public Single<BaseResponse<StarMessageModel>> getTotalLikeList(long id, int num) {
        // Same id and num paging as getTotalMsgList, on the like-message endpoint.
        return apiService.getTotalLikeList(id, num);
    }

    /**
     * 标记已读
     * @param type 消息类型
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> readNotification(int type) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("star_id", type);
        return apiService.readNotification(map);
    }

    /**
     * 查询Activity或者inside star底部推荐数据
     *
     * @return obj
     */
    public Single<BaseResponse<StarRecommendModel>> getStarBottomRecommend() {
        return apiService.getStarBottomRecommend();
    }

    /**
     * 获取消息数量
     *
     * @return obj
     */
    public Single<BaseResponse<NotifyNumModel>> getNotifyNum() {
        return apiService.getNotifyNum();
    }


    /**
     * **获取星圈信息流数据**
     *
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> getStarCircle(int pageNum, int pageSize) {
        // Each of the six thread-list methods here (getStarCircle, getStarFocusThreads,
        // userPostStar, getCollectedThreads, getStarThreads, getSearchStarThreads) fixes the last
        // service argument to the constant "detail". Callers cannot choose another data type
        // through these methods.
        return apiService.getStarCircle(pageNum, pageSize, "detail");
    }

    /**
     * **获取关注动态**
     *
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> getStarFocusThreads(int pageNum, int pageSize) {
        return apiService.getStarFocusThreads(pageNum, pageSize, "detail");
    }

    /**
     * **获取用户动态列表**
     *
     * @param id       id
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> userPostStar(int id, int pageNum, int pageSize) {
        // The user id goes before the page arguments, followed by the same fixed "detail" value.
        return apiService.userPostStar(id, pageNum, pageSize, "detail");
    }

    /**
     * 获取收藏动态
     *
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> getCollectedThreads(int pageNum, int pageSize) {
        return apiService.getCollectedThreads(pageNum, pageSize, "detail");
    }

    /**
     * 获取星球动态
     *
     * @param starId   met_star_id
     * @param order    order
     * @param cursor   cursor
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> getStarThreads(int starId, int order, String cursor, int pageNum, int pageSize) {
        // cursor is passed alongside pageNum and pageSize, and a null cursor is forwarded
        // unchanged. The service receives starId, order, cursor, pageNum, pageSize, then "detail".
        return apiService.getStarThreads(starId, order, cursor, pageNum, pageSize, "detail");
    }

    /**
     * **模糊搜索星球动态**
     *
     * @param keyword  关键词
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseListResponse<StarThreadsDetailModel>> getSearchStarThreads(String keyword, int pageNum, int pageSize, String order) {
        // The argument order changes on the way through. The method takes keyword, pageNum,
        // pageSize, order, and the service receives them in that order followed by "detail", so
        // the order string sits last among the caller's values.
        return apiService.getSearchStarThreads(keyword, pageNum, pageSize, order, "detail");
    }

    /**
     * 访客头像墙屏蔽
     *
     * @param starId 星球id
     * @param uid    用户id
     * @return obj
     */
    public Single<BaseResponse<EmptyModel>> inStarBlock(int starId, int uid) {
        // Sends star_id and uid in a JSON body rather than a map; both keys always carry the
        // caller's ints.
        JSONObject json = new JSONObject();
        try {
            json.put("star_id", starId);
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Serializes the JSON at this point, so later changes to json would not reach the request.
        RequestBody body = createRequestBody(json);
        return apiService.inStarBlock(body);
    }
    /**
     * 后台置顶动态
     *
     * @param id 动态ID
     * @return obj
     */
    public Single<BaseResponse<com.pelvonia.amino.network.BaseModel>> threadsStick(int id) {
        // The thread id goes under thread_id. threadsUnStick, starThreadsDelete, starGoodThreads
        // and starUnGoodThreads send the same one-key map to different service methods.
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_id", id);
        return apiService.threadsStick(map);
    }

    /**
     * 后台取消置顶动态
     *
     * @param id 动态ID
     * @return obj
     */
    public Single<BaseResponse<com.pelvonia.amino.network.BaseModel>> threadsUnStick(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_id", id);
        return apiService.threadsUnStick(map);
    }

    /**
     * 举报
     * @param type 举报类型
     * @param comment2  举报内容
     * @param source2  举报来源
     * @param targetUid 举报对象uid
     * @param starId 星球id
     * @param threadId 动态id
     */

    public Single<BaseResponse<com.pelvonia.amino.network.BaseModel>> report (String type, String comment2, String source2, int targetUid, int starId, int threadId){
        // The parameter names differ from the keys: comment2 is sent as comment and source2 as
        // source. All six values are placed in the map even when a report concerns only a user or
        // only a thread.
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",type);
        map.put("comment",comment2);
        map.put("source",source2);
        map.put("target_uid",targetUid);
        map.put("star_id",starId);
        map.put("thread_id",threadId);
        return apiService.report(map);
    }
    /**
     * 获取房间观众列表
     * @param roomId 房间ID
     * @param offset  偏移
     * @param limit  获取数量
     * @return obj
     */
    public Single<BaseResponse<AudiencesListModel>> roomAudiencesList(String roomId, int offset, int limit) {
        // The room id is a String here, unlike the int ids used elsewhere, and is forwarded with
        // offset and limit unchanged.
        return apiService.roomAudiencesList(roomId, offset, limit);
    }

    /**
     * 获取用户简化信息
     *
     * @param id 用户ID
     * @return obj
     */
    public Single<BaseResponse<UserInfoModel>> getUserInfo(int id) {
        return apiService.getUserInfo(id);
    }

    /**
     * 拉黑
     *
     * @param uid 用户ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> blockUser(int uid) {
        // blockUser and unBlockUser build the same target_uid map and differ only in the service
        // method they call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_uid", uid);
        return apiService.blockUser(map);
    }

    /**
     * 解除拉黑
     *
     * @param uid 用户ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> unBlockUser(int uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_uid", uid);
        return apiService.unBlockUser(map);
    }

    /**
     * 删除动态
     *
     * @param id 动态ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> starThreadsDelete(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_id", id);
        return apiService.starThreadsDelete(map);
    }

    /**
     * 加精
     *
     * @param id 动态ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> starGoodThreads(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_id", id);
        return apiService.starGoodThreads(map);
    }

    /**
     * 取消加精
     *
     * @param id 动态ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> starUnGoodThreads(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_id", id);
        return apiService.starUnGoodThreads(map);
    }

    /**
     * 退出某个星球
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> leaveStar(int starId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("star_id", starId);
        // The star id goes under star_id; the map holds no other fields.
        return apiService.leaveStar(map);
    }


    /**
     * 收藏动态或者取消收藏动态
     *
     * @param id          动态ID
     * @param isCollected 是否收藏，true and unCollect:false and collect
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> collectThreadOrNot(int id, boolean isCollected) {
        // The id goes under id, not thread_id as in the other thread actions in this class.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // isCollected describes the current state, and the request toggles it. For example, id 42
        // with isCollected true calls unCollectThread with {id: 42}, while isCollected false calls
        // collectThread with the same map.
        if (isCollected) {
            return apiService.unCollectThread(map);
        }
        return apiService.collectThread(map);

    }

    /**
     * 星球在线成员信息流
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseResponse<StarOnlineModel>> getStarOnlineUsers(int starId, int page, int count) {
        // page and count are forwarded as given, so this endpoint pages by page number, unlike
        // getStarMember below, which uses offset and limit.
        return apiService.getStarOnlineUsers(starId, page, count);
    }

    /**
     * 获取成员列表
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseResponse<StarMemberModel>> getStarMember(int starId, int offset, int limit) {
        return apiService.getStarMember(starId, offset, limit);
    }

    /**
     * 获取星球管理列表
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseListResponse<GroupChatMemberModel>> getStarManagerMember(int starId, int page) {
        // Takes only a page number, with no page size. The result is a BaseListResponse of
        // members.
        return apiService.getStarManagerMember(starId, page);
    }

    /**
     * 获取通知设置接口
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseListResponse<NoticeModel>> getStarNoticeInfo(int starId) {
        return apiService.getStarNoticeInfo(starId);
    }

    /**
     * 设置星球通知（全局设置/新动态通知）
     *
     * @param starId 星球ID
     * @param type   1：全局设置，2：新动态通知
     * @param status 1:开，2：关
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> setStarNotice(int starId, int type, int status) {
        // Example: starId 7, type 2, status 2 builds {star_id: 7, type: 2, status: 2}. Values are
        // not checked against the documented 1/2 ranges before sending.
        HashMap<String, Object> map = new HashMap<>();
        map.put("star_id", starId);
        map.put("type", type);
        map.put("status", status);
        return apiService.setStarNotice(map);
    }

    /**
     * 修改帖子标签
     *
     * @param starId    星球id
     * @param threadId  动态id
     * @param channelId 标签id
     * @param channel   标签
     * @return obj
     */
    public Single<BaseResponse<SelectTagModel>> onUpdateThreadTag(int starId, int threadId, int channelId, String channel) {
        // starId is not placed in the map; it goes to the service as a separate argument, and only
        // the thread and channel fields travel in params.
        HashMap<String, Object> params = new HashMap<>();
        params.put("thread_id", threadId);
        params.put("channel_id", channelId);
        params.put("channel", channel);

        return apiService.onUpdateThreadTag(starId, params);
    }

    /**
     * 注册绑定手机
     *
     * @param body json类型
     * @return obj
     */
    public Single<BaseResponse> bindPhone(RequestBody body) {
        // The caller builds the whole JSON body. The return type is a raw BaseResponse, so the
        // payload has no declared type.
        return apiService.bindPhone(body);
    }

    /**
     * qq登录
     *
     * @return obj
     */
    public Single<BaseResponse<UserInfoModel>> qqLogin(String accessToken) {
        // The token is the only field in the body. The rest of the JSON-body methods below follow
        // the same pattern: build the object, catch the checked exception from put, then convert
        // it with createRequestBody.
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(json);
        return apiService.qqLogin(body);
    }

    /**
     * Public and static, so it needs no instance. It captures json.toString() at the moment of the
     * call.
     */
    public static RequestBody createRequestBody(JSONObject json) {
        // Declares UTF-8 in the media type, which makes okhttp encode the string as UTF-8 bytes
        // for the request body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * 微信登录
     *
     * @return obj
     */
    public Single<BaseResponse<UserInfoModel>> wechatLogin(String code) {
        // wechatLogin and wechatBind build the same {code: code} body and differ only in the
        // service method they call. The result type is also the same, UserInfoModel.
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);
        return apiService.wechatLogin(body);
    }

    /**
     * 绑定微信
     *
     * @return obj
     */
    public Single<BaseResponse<UserInfoModel>> wechatBind(String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.wechatBind(body);
    }

    /**
     * 解绑微信
     *
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> unBindWechat() {
        return apiService.unBindWechat();
    }

    /**
     * 短信验证码
     *
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> getSmsCode(String phone, String areaCode, String s, String ctime) {
        // All four values are sent as JSON strings under phone, area_code, s and ctime. Nothing is
        // validated or formatted here.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("area_code", areaCode);
            params.put("s", s);
            params.put("ctime", ctime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.getSmsCode(body);
    }

    /**
     * 手机号一键登录/注册
     *
     * @return obj
     */
    public Single<BaseResponse<UserInfoModel>> phoneLoginRegister(String phone, int v,
                                                                  String verifyToken, String token, int channel) {
        // The parameter names do not match the keys: verifyToken is sent as process_id, token as
        // accesscode, channel as type, and v as captcha. A caller matching by name could swap
        // them.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("process_id", verifyToken);
            params.put("accesscode", token);
            params.put("type", channel);
            params.put("captcha", v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.phoneLoginRegister(body);
    }


    /**
     * 获取余额钻石信息
     *
     * @return obj
     */
    public Single<BaseResponse<GetAccountInfoModel>> getAccountInfo() {
        return apiService.getAccountInfo();
    }

    /**
     * 埋点：App 退出接口
     *
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> exitApp() {
        return apiService.exitApp();
    }

    /**
     * 事件跟踪打点 评价商品
     */
    public Single<BaseResponse<EmptyModel>> evaluateShop() {
        return apiService.evaluateShop();
    }

    /**
     * 获取注销账号短信验证码
     */
    public Single<BaseResponse<LogoutCodeModel>> getLogoutCode() {
        // This method's name differs from the service method getLogoutSmsCode it calls. The code
        // it fetches is what closeAccount later sends as captcha.
        return apiService.getLogoutSmsCode();
    }

    /**
     * 注销账号
     */
    public Single<BaseResponse<BaseModel>> closeAccount(int captcha) {
        // captcha is an int, so it goes into the JSON as a number. Any leading zeros in a code the
        // user typed are lost once it is parsed to int.
        JSONObject params = new JSONObject();
        try {
            params.put("captcha", captcha);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.closeAccount(body);
    }


    /**
     * 获取活跃度排行榜
     *
     * @return obj
     */
    public Single<BaseResponse<LeaderUserModel>> activeLeaderboard(int page) {
        return apiService.activeLeaderboard(page);
    }

    /**
     * 获取每日签到
     *
     * @return obj
     */
    public Single<BaseResponse<LeaderUserModel>> signinLeaderboard(int page) {
        return apiService.signinLeaderboard(page);
    }

    /**
     * 获取等级排行榜
     *
     * @return obj
     */
    public Single<BaseResponse<LeaderUserModel>> levelLeaderboard(int page) {
        return apiService.levelLeaderboard(page);
    }

    /**
     * 关注
     *
     * @param uid       用户id
     * @param source    关注来源,int类型
     * @param sourceMsg 来源id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> relationsFollow(int uid, int source, String sourceMsg, String type) {
        // Only target_uid goes in the JSON body. source, sourceMsg and type go to the service as
        // separate arguments beside the body.
        JSONObject params = new JSONObject();
        try {
            params.put("target_uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        // The argument order is source, sourceMsg, body, then type, which differs from this
        // method's own parameter order.
        return apiService.relationsFollow(source, sourceMsg, body, type);
    }

    /**
     * 关注
     *
     * @param uid       用户id
     * @param source    关注来源,int类型
     * @param sourceMsg 来源id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> relationsFollow(int uid, int source, String sourceMsg) {
        // This overload builds the same body as the four-argument version above.
        JSONObject params = new JSONObject();
        try {
            params.put("target_uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        // Passes an empty string where the other overload passes the caller's type.
        return apiService.relationsFollow(source, sourceMsg, body, "");
    }

    /**
     * 取消关注
     *
     * @param uid       用户id
     * @param source    关注来源,int类型
     * @param sourceMsg 来源id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> relationsUnFollow(int uid, int source, String sourceMsg) {
        // Same target_uid body as relationsFollow, but the service method takes no type argument.
        JSONObject params = new JSONObject();
        try {
            params.put("target_uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.relationsUnFollow(source, sourceMsg, body);
    }

    /**
     * 获取关注列表
     *
     * @param uid    用户id
     * @param offset 偏移
     * @param limit  获取数量
     * @return obj
     */
    public Single<BaseResponse<RelationModel>> relationFollowing(int uid, int offset, int limit) {
        // relationFollowing, relationFans and relationFriends all forward uid, offset and limit
        // unchanged to different service methods. They share the RelationModel result type.
        return apiService.relationFollowing(uid, offset, limit);
    }

    /**
     * 获取粉丝列表
     *
     * @param uid    用户id
     * @param offset 偏移
     * @param limit  获取数量
     * @return obj
     */
    public Single<BaseResponse<RelationModel>> relationFans(int uid, int offset, int limit) {
        return apiService.relationFans(uid, offset, limit);
    }

    /**
     * 获取好友关注列表
     *
     * @param uid    用户id
     * @param offset 偏移
     * @param limit  获取数量
     * @return obj
     */
    public Single<BaseResponse<RelationModel>> relationFriends(int uid, int offset, int limit) {
        return apiService.relationFriends(uid, offset, limit);
    }

    /**
     * 获取发现页顶部热词
     *
     * @return obj
     */
    public Single<BaseResponse<SearchHotWordModel>> searchHotWord() {
        return apiService.searchHotWord();
    }

    /**
     * 查询直播间
     *
     * @param keyword 搜索关键字
     * @return SearchRoomResultModel
     */
    public Single<SearchRoomResultModel> searchLiveRoom(String keyword, String after, String count) {
        // after and count are Strings here, while searchAll and searchStar take ints. The result
        // is a bare SearchRoomResultModel without the BaseResponse envelope.
        return apiService.searchLiveRoom(keyword, after, count);
    }

    /**
     * 综合搜索
     *
     * @param name 用户、星球、动态名
     * @param page 起始batch数据
     * @param size 返回结果数量
     * @param type all: 全部。user： 用户。star： 充值商品。thread：动态
     * @return obj
     */
    public Single<BaseResponse<SearchAllModel>> searchAll(String name, int page, int size, String type) {
        // The four values are forwarded as separate arguments. searchStar and searchUser, by
        // contrast, send the same ideas in a JSON body.
        return apiService.searchAll(name, page, size, type);
    }

    /**
     * 搜索星球
     *
     * @param name 用户、星球、动态名
     * @param page 起始batch数据
     * @param size 返回结果数量
     * @return obj
     */
    public Single<BaseResponse<SearchStarModel>> searchStar(String name, int page, int size) {
        // page is sent under after and size under count. For example, name "a", page 2, size 20
        // builds {"name":"a","after":2,"count":20}.
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("after", page);
            params.put("count", size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.searchStar(body);
    }

    /**
     * 搜索用户
     *
     * @param name 用户、星球、动态名
     * @param page 起始batch数据
     * @param size 返回结果数量
     * @return obj
     */
    public Single<BaseResponse<SearchUserModel>> searchUser(String name, int page, int size) {
        // The body is identical to searchStar's; only the service method and the result model
        // differ.
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("after", page);
            params.put("count", size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.searchUser(body);
    }

    /**
     * 活跃度上报
     *
     * @param id 星球id,首页为0
     * @return obj
     */
    public Single<BaseResponse<StarCheckinModel>> starCheckin(int id) {
        // The star id is wrapped in a one-field JSON body under star_id.
        JSONObject params = new JSONObject();
        try {
            params.put("star_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.starCheckin(body);
    }

    /**
     * 获取首页对应的tab数据
     *
     * @param pageNum  page_num
     * @param pageSize page_size
     * @return obj
     */
    public Single<BaseResponse<StarsHomePageListModel>> getHomeTabData(int pageNum, int pageSize, int source, int type) {
        // source and type are forwarded after the paging values, in the order the method receives
        // them.
        return apiService.getHomeTabData(pageNum, pageSize, source, type);
    }

    /**
     * 获取星球列表信息
     *
     * @param pageNum    page_num
     * @param pageSize   page_size
     * @param categoryId category_id
     * @return obj
     */
    public Single<BaseResponse<StarsHomePageListModel>> getStarsHomePageList(int pageNum, int pageSize, int categoryId, int source) {
        // categoryId and source are forwarded after the paging values, unchanged.
        return apiService.getStarsHomePageList(pageNum, pageSize, categoryId, source);
    }

    /**
     * 加入星球
     *
     * @param uid    uid
     * @param starId star_id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> joinStar(int uid, long starId) {
        // starId is a long, so it is written as a JSON long and can hold values beyond int range.
        // Most other star ids in this class are ints.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("star_id", starId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createRequestBody(params);

        return apiService.joinStar(body);
    }


    /**
     * 一键加入
     *
     * @return BaseModel
     */
    public Single<BaseResponse<BaseModel>> joinStars(List starIds, int source) {
        // starIds is a raw List placed in the map as is, so its elements are serialized with
        // whatever types the caller put in.
        HashMap<String, Object> map = new HashMap<>();
        map.put("star_ids", starIds);
        map.put("source", source);
        return apiService.joinStars(map);
    }

    /**
     * **获取星球内部详情**
     *
     * @param starId star_id
     * @return obj
     */
    public Single<BaseResponse<StarDetailModel>> getStarDetail(int starId) {
        return apiService.getStarDetail(starId);
    }

    /**
     * 获取團排行榜
     *
     * @return obj
     */
    public Single<BaseResponse<LeaderboardModel>> leaderboardStar() {
        return apiService.leaderboardStar();
    }

    /**
     * 问答结果查询
     *
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> getQuestionList(int uid, long recordId) {
        // uid and recordId are forwarded unchanged. recordId is a long here, as in
        // getQuestionReward.
        return apiService.getQuestionList(uid, recordId);
    }

    /**
     * 获取答题卡
     *
     * @return obj
     */
    public Single<BaseResponse<AnswerRewardModel>> getQuestionReward(int uid, long recordId) {
        return apiService.getQuestionReward(uid, recordId);
    }

    /**
     * *获取问答排行榜**
     *
     * @return obj
     */
    public Single<BaseResponse<InsideAnswerModel>> getInsideRanking(int pageNum, int source) {
        return apiService.getInsideRanking(pageNum, source);
    }

    /**
     * 上报系统消息通知权限
     */
    public void collectInfo() {
        // Reads whether the app may currently post notifications, at the moment collectInfo runs.
        boolean state = NotificationManagerCompat.from(GlobalContext.getAppContext()).areNotificationsEnabled();
        // Converts the permission flag to 1 when enabled and 0 when disabled, because the service
        // takes an int.
        int isGranted = state ? 1 : 0;
        Logger.d("config/push is available=%d", isGranted);

        // The only call in this class that subscribes itself. The Disposable from subscribe is not
        // kept, so the request cannot be cancelled from here, and its result goes to
        // StarEmptyDisposableCallBack rather than back to the caller.
        apiService.collectInfo(isGranted).subscribe(new StarEmptyDisposableCallBack());
    }

    /**
     * 获取开机信息
     *
     * @return obj
     */
    public Single<BaseResponse<StartUpModel>> getStartupInfo() {
        // The uid is read from UserManager when this method is called, not when the Single is
        // subscribed. Holding the Single across a login change therefore sends the old uid.
        return apiService.getStartupInfo(UserManager.ins().getUid());
    }

    /**
     * 获取连麦配置
     *
     * @return obj
     */
    public Single<ConnConfig> getConnConfig(int id) {
        // Builds the endpoint by appending the id to the base string from ApiUrlHelper. For
        // example, id 5 gives the base followed by "5". The result is a bare ConnConfig.
        return apiService.getConnConfig(ApiUrlHelper.INSTANCE.getGetConfigApi() + id);
    }

    /**
     * 获取分享内容
     *
     * @param id        帖子ID
     * @param starId    星球ID
     * @param source    分享来源
     * @param extendAct exn_act
     * @param extendData exn_data
     * @return obj
     */
    public Single<BaseResponse<ShareContentModel>> getShareContent(int id, int starId, String source, int type, String extendAct, String extendData) {
        // All six values are forwarded unchanged and in order. extendAct and extendData may be
        // null and are passed through as they are.
        return apiService.getShareContent(id, starId, source, type, extendAct, extendData);
    }

    /**
     * 上报分享
     *
     * @param siteId      站点ID
     * @param miniprogram 小程序
     * @return obj
     */
    public Single<BaseResponse<ExpModel>> getShareResult(int starID, int thread_id, String type, int siteId, String miniprogram) {
        // starID, thread_id and type go in the map, with type stored under source. siteId and
        // miniprogram go to the service as separate arguments.
        HashMap<String, Object> params = new HashMap<>();
        params.put("star_id", starID);
        params.put("thread_id", thread_id);
        params.put("source", type);
        return apiService.getShareResult(siteId, miniprogram, params);
    }

    /**
     * 获取动态头像框资源配置
     *
     * @return obj
     */
    public Single<BaseListResponse<PhotoFrameBean>> getAvatarAnimation() {
        // getAvatarAnimation, getUserLevelImages and getUserBadgeImages share the PhotoFrameBean
        // list result and differ only in the service method they call.
        return apiService.getAvatarAnimation();
    }

    /**
     * 获取等級图片资源配置
     *
     * @return obj
     */
    public Single<BaseListResponse<PhotoFrameBean>> getUserLevelImages() {
        return apiService.getUserLevelImages();
    }

    /**
     * 获取勋章图片资源配置
     *
     * @return obj
     */
    public Single<BaseListResponse<PhotoFrameBean>> getUserBadgeImages() {
        return apiService.getUserBadgeImages();
    }

    /**
     * 发布動態
     *
     * @param starId     starId
     * @param title      title
     * @param richText   内容
     * @param audioMp3   音频
     * @param videoMp4   视频
     * @param isOriginal 是否原創，0：非原創，1：原創
     * @param channelId  channelId
     * @param channel    channel
     * @return obj
     */
    public Single<BaseResponse<PostArticleResultModel>> postArticle(int starId, String title, Object richText, Object audioMp3, Object videoMp4, int isOriginal, int channelId, String channel) {
        // richText, audioMp3 and videoMp4 are typed Object and placed in the map unchanged, so
        // whatever structure the caller builds is what gets serialized. A null value is still
        // added under its key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("star_id", starId);
        params.put("title", title);
        params.put("content", richText);
        params.put("audio", audioMp3);
        params.put("video", videoMp4);
        params.put("is_original", isOriginal);
        params.put("channel_id", channelId);
        params.put("channel", channel);

        return apiService.postArticle(params);
    }

    public Single<BaseListResponse<StarTagsModel>> getStarTags(int starId) {
        // starId is forwarded unchanged. The result is a BaseListResponse of tags.
        return apiService.getStarTags(starId);
    }

    /**
     * 解析视频链接
     *
     * @param link 需要解析的链接
     * @return obj
     */
    public Single<BaseResponse<MediaInfoModel>> getMediaInfoFromLink(String link) {
        // The link is sent under link_url with no checks or trimming.
        HashMap<String, Object> params = new HashMap<>();
        params.put("link_url", link);
        return apiService.getMediaInfoFromLink(params);
    }

    /**
     * H5数据上报
     *
     * @param object object
     * @return obj
     */
    public Single<BaseResponse> h5Report(Map<String, Object> object) {
        // The caller's map is passed straight through without copying. Changes the caller makes to
        // it before the request is built would be included.
        return apiService.h5Report(object);
    }

    /**
     * 发布动态时的敏感词检测
     *
     * @param title   title
     * @param content 内容
     * @return obj
     */

    public Single<BaseResponse<CheckWordsModel>> threadsCheckWords(String title, Object content) {
        // Uses the same title and content keys as postArticle, with content typed Object as there.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        return apiService.threadsCheckWords(params);
    }

    /**
     * 获取全部城市信息
     *
     * @return obj
     */
    public Single<AllCityModel> allCityInfo() {
        return apiService.allCityInfo();
    }


    /**
     * 填写邀请码
     * 邀请码获取答案卡接口
     *
     * @param invitationCode invitationCode
     * @param verifyToken    verifyToken
     * @return obj
     */
    public Single<BaseResponse<AnswerCardModel>> invitationCode(String invitationCode, String verifyToken, String blackBox) {
        // The parameter names do not match the keys: invitationCode is sent as code and
        // verifyToken as validate_token. blackBox is sent as black_box.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", invitationCode);
        params.put("validate_token", verifyToken);
        params.put("black_box", blackBox);
        return apiService.invitationCode(params);
    }

    /**
     * 设置自动回复
     *
     * @param msg 消息内容
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> setAutoReplayMessage(String msg) {
        // The message goes under follow_msg. getAutoReplayMessage below reads the stored value
        // back.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("follow_msg", msg);
        return apiService.setAutoReplayMessage(params);
    }

    /**
     * 获取设置的自动回复
     *
     * @return obj
     */
    public Single<BaseResponse<AutoReplayModel>> getAutoReplayMessage() {
        return apiService.getAutoReplayMessage();
    }

    /**
     * 星球在线用户上报接口(访客头像墙数据上报)
     *
     * @param starId 星球ID
     * @return obj
     */
    public Single<BaseResponse<EmptyModel>> starOnline(int starId) {
        // starId goes to the service as a direct argument, not in a map or body.
        return apiService.starOnline(starId);
    }

    /**
     * 点赞动态
     *
     * @param starId 星球ID
     * @param id     动态ID
     * @param type   1：点赞，2：取消点赞
     * @param source 来源 1.站内跳转落地页 2：分享跳转
     * @return obj
     */
    public Single<BaseResponse<ExpModel>> likeThread(int starId, int id, int type, int source, String siteId) {
        // Only id, star_id and type go in the map. source and siteId go to the service as separate
        // arguments, and siteId is a String here but an int in getShareResult.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("star_id", starId);
        params.put("type", type);
        return apiService.likeThreads(source, siteId, params);
    }

    /**
     * 编辑个人信息
     */
    public Single<BaseResponse<UserInfoModel>> setUserInfo(int genderType, String nickname, String avatar, String backImage,
                                                           String birthday, String declaration, String city) {
        HashMap<String, Object> params = new HashMap<>();
        // Several keys differ from the parameter names: backImage is sent as bg_image and
        // declaration as signature. Every field is placed in the map even if the caller leaves it
        // null.
        params.put("gender", genderType);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("bg_image", backImage);
        params.put("birthday", birthday);
        params.put("signature", declaration);
        params.put("city", city);
        return apiService.setUserInfo(params);
    }

    /**
     * 注册push
     */
    public Single<BaseResponse> pushRegister(RegisterManager.RegisterPushParams params) {
        // The caller's params object is forwarded as the request. Both push methods return a raw
        // BaseResponse.
        return apiService.pushRegister(params);
    }

    /**
     * 注销push
     */
    public Single<BaseResponse> pushUnRegister(RegisterManager.UnRegisterPushParams params) {
        // Mirrors pushRegister with the unregister params object.
        return apiService.pushUnRegister(params);
    }

    /**
     * 发表二级评论
     *
     * @param id        评论ID
     * @param replyTo   回复的评论ID
     * @param replyToId 回复的用户ID
     * @param content   文本信息
     * @param source    来源：1.站内跳转落地页 2：分享跳转
     * @param siteId    渠道ID
     * @return BaseModel
     */
    public Single<BaseResponse<ExpModel>> addCommentInComment(int id, int replyTo, int replyToId, String content, int source, String siteId) {
        // id is sent as top_level_comment_id, replyTo as reply_to, and replyToId as reply_to_uid.
        // source and siteId stay outside the map, as in likeThread.
        HashMap<String, Object> params = new HashMap<>();
        params.put("top_level_comment_id", id);
        params.put("reply_to", replyTo);
        params.put("reply_to_uid", replyToId);
        params.put("content", content);

        return apiService.addCommentInComment(source, siteId, params);
    }

    /**
     * 发表帖子评论
     *
     * @param threadId 动态ID
     * @param content  文本信息
     * @param images   图片信息
     * @param audio    音频信息
     * @param source   来源：1.站内跳转落地页 2：分享跳转
     * @param siteId   渠道ID
     * @return BaseModel
     */
    public Single<BaseResponse<ExpModel>> addCommentThreads(int threadId, String content, List images, Object audio, int source, String siteId) {
        // images is a raw List and audio an Object, both placed in the map unchanged. A null is
        // still added under its key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("thread_id", threadId);
        params.put("content", content);
        params.put("images", images);
        params.put("audio", audio);
        return apiService.addCommentThreads(source, siteId, params);
    }

    /**
     * 获取单个动态信息
     *
     * @param id             帖子ID
     * @param source         来源 1.站内跳转落地页 2：分享跳转
     * @param recommendToken 推荐token，为空时不传
     * @param detail         为false时请求详情数据
     * @return obj  StarThreads
     */
    public Single<BaseResponse<StarThreadsDetailModel>> getThreadDetail(int id, int source, String recommendToken, boolean detail) {
        // Example: id 9, source 1, token null, detail false builds {thread_id: 9, from_source: 1,
        // data_type: "detail"}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("thread_id", id);
        params.put("from_source", source);
        // TextUtils.isEmpty is true for both null and "", so in either case the recommend_token
        // key is left out of the map entirely.
        if (!TextUtils.isEmpty(recommendToken)) {
            params.put("recommend_token", recommendToken);
        }
        // data_type is added only when detail is false. With detail true the map has no data_type
        // key at all.
        if (!detail) {
            params.put("data_type", "detail");
        }

        return apiService.getThreadDetail(params);
    }

    /**
     * 获取动态评论列表
     *
     * @param id     参数ID
     * @param start  评论起始部分
     * @param offset 偏移量
     * @return obj
     */

    public Single<BaseResponse<StarThreadsCommentListModel>> getThreadsCommentList(int id, int start, int offset) {
        // id, start and offset are forwarded unchanged, as they are in threadLikeUserList.
        return apiService.getThreadsCommentList(id, start, offset);
    }

    /**
     * 获取动态点赞用户列表
     *
     * @param id     参数ID
     * @param start  起始部分
     * @param offset 偏移量
     * @return obj
     */

    public Single<BaseResponse<ThreadLikeUserListModel>> threadLikeUserList(int id, int start, int offset) {
        return apiService.threadLikeUserList(id, start, offset);
    }

    /**
     * 删除动态评论
     *
     * @param id    评论ID
     * @param level 评论层级
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> deleteCommentThreads(int id, int level) {
        // level is sent with the comment id so the service can tell which comment tier the id
        // belongs to.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", id);
        params.put("level", level);
        return apiService.deleteCommentThreads(params);
    }

    /**
     * 设置神评
     *
     * @param commentId 评论Id
     * @param threadId  动态Id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> setLegendary(int commentId, int threadId) {
        // setLegendary and cancleLegendary build the same comment_id and thread_id map and differ
        // only in the service method they call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("thread_id", threadId);

        return apiService.setLegendary(params);
    }

    /**
     * 取消神评
     *
     * @param commentId 评论Id
     * @param threadId  动态Id
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> cancleLegendary(int commentId, int threadId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("thread_id", threadId);

        return apiService.cancleLegendary(params);
    }

    /**
     * 获取直播间列表信息
     *
     * @param offset 偏移
     * @param limit  获取数量
     * @return obj
     */
    public Single<BaseResponse<LiveListModel>> getLiveList(int offset, int limit) {
        // offset and limit are forwarded unchanged.
        return apiService.getLiveList(offset, limit);
    }

    /**
     * 获取充值信息
     */
    public Single<BaseResponse<RechargePriceListModel>> rechargePriceList(int pageTag) {
        // pageTag is forwarded unchanged.
        return apiService.rechargePriceList(pageTag);
    }

    /**
     * 请求微信支付模型
     */
    public Single<BaseResponse<RechargeWechatModel>> getWechatPaymentOrder(String manner, int charge, int num, int chargeId, int anchor) {
        // charge is sent as money and chargeId as id. getAliPaymentOrder builds the identical
        // five-key map for its own service method.
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("manner", manner);
        params.put("money", charge);
        params.put("num", num);
        params.put("id", chargeId);
        params.put("anchor", anchor);
        return apiService.getWechatPaymentOrder(params);
    }

    /**
     * 请求支付宝支付模型
     */
    public Single<BaseResponse<RechargeAliModel>> getAliPaymentOrder(String manner, int charge, int num, int chargeId, int anchor) {
        // Same five keys and values as getWechatPaymentOrder; only the service method and the
        // response model differ.
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("manner", manner);
        params.put("money", charge);
        params.put("num", num);
        params.put("id", chargeId);
        params.put("anchor", anchor);
        return apiService.getAliPaymentOrder(params);
    }

    /**
     * 获取充值获得的虚拟值信息
     */
    public Single<BaseResponse<RechargeActivityModel>> getDiamondValue() {
        return apiService.getDiamondValue();
    }

    /**
     * 用户充值订单
     */
    public Single<BaseListResponse<RechargeOrderListModel.ListBean>> getRechargeOrder(int page, int batch) {
        // Returns a list of RechargeOrderListModel.ListBean items directly, with page and batch
        // forwarded unchanged.
        return apiService.getRechargeOrder(page, batch);
    }

    /**
     * 获取激励视频播放信息
     */
    public Single<BaseResponse<InspireVideoModel>> getInspireVideo() {
        return apiService.getInspireVideo();
    }

    /**
     * 获取激励视频播放奖励
     */
    public Single<BaseResponse<InspireRewardModel>> getInspireReward() {
        // This method's name differs from the service method getInspireGold it calls.
        return apiService.getInspireGold();
    }

    /**
     * 获取创建微信支付订单返回的信息
     */
    public Single<WxPaymentCreateModel> requestWxPaymentCreateModel(int chargeId, String idExtra, String extendAct, String extendUrl, String tab) {
        // channel is always 0. idExtra is sent as manner, extendUrl as extend_data, and tab as
        // option.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", 0);
        params.put("charge_id", chargeId);

        params.put("manner", idExtra);
        // wx_sign is a fixed String "1", not an int, and is added only in this method, not in the
        // other payment-creation request.
        params.put("wx_sign", "1");
        params.put("extend_act", extendAct);
        params.put("extend_data", extendUrl);
        params.put("option", tab);
        // The live room fields are added only when a current room id exists and no floating view
        // is showing. For example, with room "r1" open and the floating view hidden, both live_id
        // and live_mode are sent; with the floating view shown, neither is.
        if (!TextUtils.isEmpty(ClubManagerInstance.getInstance().getCurrentRoomId())
                && !FloatingViewManager.get().isShowFloatingView()) {
            params.put("live_id", ClubManagerInstance.getInstance().getCurrentRoomId());
            params.put("live_mode", ClubManagerInstance.getInstance().getCurrentRoomMode());
        }
        return apiService.requestWxPaymentCreateModel(params);
    }

    /**
     * 获取创建支付宝支付订单返回的信息
     */
    public Single<PaymentCreateModel> requestAliPaymentCreateModel(int chargeId, String idExtra, String tabSelect) {
        // Builds the same base fields as requestWxPaymentCreateModel, without wx_sign, extend_act
        // and extend_data. tabSelect is sent as option.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", 0);
        params.put("charge_id", chargeId);

        params.put("manner", idExtra);
        params.put("option", tabSelect);
        // Uses the same room condition as the other payment-creation method, so both requests
        // carry room context under the same rule.
        if (!TextUtils.isEmpty(ClubManagerInstance.getInstance().getCurrentRoomId())
                && !FloatingViewManager.get().isShowFloatingView()) {
            params.put("live_id", ClubManagerInstance.getInstance().getCurrentRoomId());
            params.put("live_mode", ClubManagerInstance.getInstance().getCurrentRoomMode());
        }
        return apiService.requestAliPaymentCreateModel(params);
    }

    /**
     * GE用户获取用户账户信息
     */
    public Single<UserAccountResultModel> getUserAccountData() {
        // getUserAccountData and getPaymentInfoList return bare models without the BaseResponse
        // envelope.
        return apiService.getUserAccountData();
    }

    /**
     * GE用户获取充值渠道列表
     */
    public Single<PaymentInfoListModel> getPaymentInfoList() {
        return apiService.getPaymentInfoList();
    }

    /**
     * 获取分享链接内容
     */
    public Single<BaseResponse<RecommendLinkModel>> getRecommendLinkModel(String link) {
        // The link is sent under link with no checks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("link", link);
        return apiService.getRecommendLinkModel(params);
    }


    /**
     * 获取用户标签配置
     */
    public Single<BaseResponse<ChooseLabelModel>> getLabelArray() {
        return apiService.getLabelArray();
    }

    /**
     * 获取专栏列表
     */
    public Single<BaseResponse<ExpandColumnModel>> requestExpandColumnArray(int relationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refresh", relationId);
        return apiService.requestExpandColumnArray(params);
    }

    /**
     * 设置喜欢的标签
     *
     * @param ids 标签id列表
     */

    public Single<BaseResponse<BaseModel>> settingFavoriteLabel(List ids) {
        HashMap<String, Object> params = new HashMap<>();
        // The raw List goes under favorite_ids exactly as the caller built it.
        params.put("favorite_ids", ids);
        return apiService.settingFavoriteLabel(params);
    }

    /**
     * 上报专栏喜欢的内容
     */
    public Single<BaseResponse<ExpandFavoriteModel>> uploadColumnFavorite(int likeId) {
        // The id is sent under id in a one-key map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", likeId);
        return apiService.uploadColumnFavorite(params);
    }

    /**
     * 上报专栏曝光
     */
    public Single<BaseResponse<BaseModel>> exposureExpandColumn(ArrayList<Integer> exposureIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole list goes under the singular key id, so the service receives an array as that
        // value.
        params.put("id", exposureIds);
        return apiService.exposureExpandColumn(params);
    }

    /**
     * 获取推荐标签
     */
    public Single<LabelModel> getRecommendLabels() {
        // getRecommendLabels and getLabels return a bare LabelModel.
        return apiService.getRecommendLabels();
    }

    /**
     * 获取标签
     */
    public Single<LabelModel> getLabels(int type) {
        // type is forwarded unchanged to the service.
        return apiService.getLabels(type);
    }

    /**
     * 设置标签
     */
    public Single<BaseModel> setMyLabels(List labelIds) {
        // Sends the raw list under labels. The result is a bare BaseModel rather than a
        // BaseResponse.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("labels", labelIds);
        return apiService.setMyLabels(map);
    }

    /**
     * 设置用户自己的音频和评语
     *
     * @param d   评语
     * @param url url
     * @param dur 音频时长
     * @return obj
     */
    public Single<BaseModel> setCard(String d, String url, int dur) {
        // d is sent as declaration, url as audio_url, and dur as audio_duration. Like setMyLabels,
        // this returns a bare BaseModel.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("declaration", d);
        params.put("audio_url", url);
        params.put("audio_duration", dur);
        return apiService.setCard(params);
    }

    /**
     * 获取用户的音频和评语
     */
    public Single<BaseResponse<CardModel>> getCard(int uid) {
        // The uid is forwarded unchanged. The result is the CardModel that setCard writes.
        return apiService.getCard(uid);
    }

    /**
     * 获取专栏配置
     */
    public Single<BaseResponse<ExpandConfigModel>> getExpandColumnConfig() {
        return apiService.getExpandColumnConfig();
    }

    /**
     * 上报用户不活跃
     *
     * @return obj
     */
    public Single<BaseResponse<BaseModel>> reportInactive() {
        return apiService.reportInactive();
    }


    /**
     * 获取IM招呼开关和图标
     */
    public Single<BaseResponse<IMGreetIconModel>> getChatGreetIcons() {
        // Takes no arguments; the result carries the greet settings and icons as an
        // IMGreetIconModel.
        return apiService.getChatGreetIcons();
    }

    /**
     * 获取对方用户的IM招呼开关和样式ID
     */
    public Single<IMGreetSwitchModel> isMessageGreetEnabled(int uid) {
        // The peer's uid goes under peer_id. The result is a bare IMGreetSwitchModel.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("peer_id", uid);
        return apiService.isMessageGreetEnabled(params);
    }

    /**
     * 获取与主播的相似度
     */
    public Single<BaseResponse<GetSimilarLevelResponse>> getSimilarLevel(int uid) {
        // The uid is forwarded unchanged as a direct argument.
        return apiService.getSimilarLevel(uid);
    }

    /**
     * 获取批量在线状态
     */
    public Single<UserOnlineArrayModel> getUserIsOnline(List<Integer> users) {
        HashMap<String, Object> params = new HashMap<>(1);
        // The whole id list goes under uids in one request. The result is a bare
        // UserOnlineArrayModel.
        params.put("uids", users);
        return apiService.getUserIsOnline(params);
    }

    /**
     * 设置自动兑换
     */
    public Single<BaseResponse<BaseModel>> setAutoExchangeSwitch(int enable) {
        HashMap<String, Object> params = new HashMap<>();
        // enable is an int, not a boolean; it is sent as given under the key enable.
        params.put("enable", enable);
        return apiService.setAutoExchangeSwitch(params);
    }

    /**
     *  自动兑换开关
     */
    public Single<BaseResponse<AutoExchangeSwitchModel>> getAutoExchangeSwitch() {
        // Takes no arguments and reads the switch back as an AutoExchangeSwitchModel.
        return apiService.getAutoExchangeSwitch();
    }

    /**
     * 获取青少年模式信息
     */
    public Single<BaseResponse<TeenModeModel>> getMode(int type) {
        // The mode type is forwarded unchanged; the result is a TeenModeModel.
        return apiService.getMode(type);
    }

    /**
     * 设置青少年模式
     */
    public Single<BaseResponse<BaseModel>> setMode(int type) {
        HashMap<String, Object> params = new HashMap<>();
        // The caller's type is sent under the key mode.
        params.put("mode", type);
        return apiService.setMode(params);
    }

    /**
     * type is forwarded unchanged; the result is a ModeAlterModel.
     */
    public Single<BaseResponse<ModeAlterModel>> getModeAlter(int type) {
        return apiService.getModeAlter(type);
    }
}
