/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so each method is only a verb, a
 * route and a rule for placing its arguments into the query string, the request body or a full
 * URL, and every call comes back as an RxJava Single. The interface holds no state, and none of
 * its methods depends on another having been called first. Most calls return a BaseResponse or
 * BaseListResponse wrapped around a model, while a smaller group returns a bare model, so the
 * response type must match what the route really sends. Lists are paged by passing after and
 * count, and writes send either a RequestBody the caller has built or a map that Retrofit's
 * converter turns into the body.
 */
package com.pelvonia.amino.star.data.remote.api;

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
import com.pelvonia.amino.mine.model.RongTokenModel;
import com.pelvonia.amino.mine.model.TeenModeModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.response.BaseListResponse;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.star.data.remote.response.EmptyModel;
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
import com.pelvonia.amino.star.model.searchModel.SearchHotWordModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;
import com.pelvonia.amino.star.model.starInsideModel.ThreadLikeUserListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starOutsideModel.GetAccountInfoModel;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderboardModel;
import com.pelvonia.amino.star.model.starOutsideModel.SigninLotteryModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarCheckinModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.pelvonia.amino.star.model.uploadIKLog.UploadUrlResultModel;
import com.pelvonia.amino.video.MediaInfoModel;
import com.quavatro.cyvozo.business.audio.audience.AudiencesListModel;
import com.quavatro.cyvozo.business.imchat.entity.GetSimilarLevelResponse;
import com.quavatro.cyvozo.business.imchat.entity.IMGreetIconModel;
import com.quavatro.cyvozo.business.imchat.entity.IMGreetSwitchModel;
import com.quavatro.cyvozo.business.imchat.viewmodel.UserOnlineArrayModel;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A route beginning with "/" resolves against the host of the Retrofit base URL and drops any path
 * the base URL carries. The routes at searchLiveRoom and getPaymentInfoList have no leading slash,
 * so they resolve relative to that base path instead. Keep this in mind before moving the base URL
 * under a subpath.
 */
public interface StarApiService {
    /**
     * The caller passes a prebuilt RequestBody, so the caller, not a converter, fixes the content
     * type and the field layout. The three login methods all return UserInfoModel, so one success
     * handler can serve every login route.
     */
    @POST("/api/v1/account/login_with_phone")
    Single<BaseResponse<UserInfoModel>> phoneLoginRegister(@Body RequestBody body);

    @POST("/api/v1/account/login_with_qq")
    Single<BaseResponse<UserInfoModel>> qqLogin(@Body RequestBody body);

    @POST("/api/v1/account/login_with_wechat")
    Single<BaseResponse<UserInfoModel>> wechatLogin(@Body RequestBody body);


    @POST("/api/v1/account/bind_wechat")
    Single<BaseResponse<UserInfoModel>> wechatBind(@Body RequestBody body);

    @POST("/api/v1/account/unbind_wechat")
    Single<BaseResponse<BaseModel>> unBindWechat();

    /**
     * The raw BaseResponse has no type argument, so its data is not bound to a model. A caller can
     * read the envelope fields, but any payload arrives untyped.
     */
    @POST("/api/v1/account/bind_phone")
    Single<BaseResponse> bindPhone(@Body RequestBody body);

    @POST("/api/v1/account/send_captcha")
    Single<BaseResponse<BaseModel>> getSmsCode(@Body RequestBody body);

    @GET("/api/v1/account/info")
    Single<BaseResponse<GetAccountInfoModel>> getAccountInfo();

    /**
     * The map is serialised by the converter the Retrofit instance was built with, so its keys
     * must match the server's field names exactly. The returned RefreshTokenModel carries the new
     * credentials.
     */
    @POST("/api/v1/auth/refresh_token")
    Single<BaseResponse<RefreshTokenModel>> refreshToken(
            @Body Map<String,Object> body);

    @GET
    Single<ConnConfig> getConnConfig(@Url() String url);

    /**
     * Both paging values are ints sent as given, and Retrofit never leaves an int query out. For a
     * first page the caller passes its own starting after value, for example 0 with a count of 20.
     */
    @GET("/api/v1/star/stars")
    Single<BaseResponse<StarsListModel>> getMyStarList(@Query("after") int after, @Query("count") int count);

    @GET("/api/v1/star/square_recommends")
    Single<BaseListResponse<RecommendStarModel>> getStarRecommends();

    @GET("/api/v1/star/recommends")
    Single<BaseResponse<StarRecommendModel>> getStarBottomRecommend();

    /**
     * This GET carries a single int flag in the query and expects an empty payload, so success is
     * judged from the envelope alone.
     */
    @GET("/api/v1/config/collect")
    Single<BaseResponse<EmptyModel>> collectInfo(@Query("push") int push);

    @POST("/api/v1/account/logout")
    Single<BaseResponse<BaseModel>> exitApp();

    /**
     * The order parameters travel as a JSON-style map. The reply's RechargeAliModel is what the
     * caller hands on to the payment step, and getWechatPaymentOrder mirrors this call with a
     * WeChat-specific model.
     */
    @POST("/api/v1/finance/payment/alipay/create")
    Single<BaseResponse<RechargeAliModel>> getAliPaymentOrder(@Body Map<String,Object> params);

    @POST("/api/v1/finance/payment/wechat/create")
    Single<BaseResponse<RechargeWechatModel>> getWechatPaymentOrder(@Body Map<String,Object> params);

    @GET("/api/v1/finance/list/price")
    Single<BaseResponse<RechargePriceListModel>> rechargePriceList(@Query("anchor") int anchor);

    @POST("/api/v1/star/leave")
    Single<BaseResponse<BaseModel>> leaveStar(@Body Map<String,Object> params);

    /**
     * joinStar and joinStars post to the same route, one with a caller-built RequestBody and one
     * with a converter-serialised map. Both must produce the same fields on the wire, or one of
     * them will be rejected.
     */
    @POST("/api/v1/star/join")
    Single<BaseResponse<BaseModel>> joinStar(@Body RequestBody body);

    @POST("/api/v1/star/join")
    Single<BaseResponse<BaseModel>> joinStars(@Body Map<String,Object> params);

    /**
     * Like bindPhone, this call returns a raw BaseResponse, so callers see the envelope but no
     * typed data.
     */
    @POST("/api/v1/config/h5_report")
    Single<BaseResponse> h5Report(@Body Map<String,Object> params);

    @GET("/api/v2/label/choose")
    Single<BaseResponse<ChooseLabelModel>> getLabelArray();

    /**
     * getHomeTabData is declared with the same route, the same four query keys and the same return
     * type as this method. A change to the endpoint must be made in both declarations.
     */
    @GET("/api/v1/index/stars")
    Single<BaseResponse<StarsHomePageListModel>> getStarsHomePageList(
            @Query("tab") int tabId, @Query("after") int after, @Query("count") int count,@Query("last_time") int last_time);

    @GET("/api/v1/index/stars")
    Single<BaseResponse<StarsHomePageListModel>> getHomeTabData(
            @Query("tab") int tabId, @Query("after") int after, @Query("count") int count,@Query("last_time") int last_time);

    @GET("/api/v1/index/tabs")
    Single<BaseResponse<StarsHomeTabCategoriesModel>> getStarsHomeTabCategories();

    /**
     * The v2 label calls return LabelModel directly rather than inside BaseResponse, unlike most
     * v1 calls, so status fields have to come from LabelModel itself.
     */
    @GET("/api/v2/label/get")
    Single<LabelModel> getLabels(@Query("tid") int tid);

    @GET("/api/v2/label/recommend")
    Single<LabelModel> getRecommendLabels();

    /**
     * The reply is parsed as a bare BaseModel, with no BaseResponse wrapper.
     */
    @POST("/api/v2/label/save")
    Single<BaseModel> setMyLabels(@Body Map<String,Object> params);

    @POST("/api/v1/account/close_account")
    Single<BaseResponse<BaseModel>> closeAccount(@Body RequestBody body);

    @GET("/api/v1/threads/following/new")
    Single<BaseResponse<HomeFocusMsgModel>> getFollowUserMsg();

    @GET("/api/v1/star/detailV2")
    Single<BaseResponse<StarDetailModel>> getStarDetail(@Query("star") int star);

    @GET("/api/v1/users/recommend")
    Single<BaseListResponse<GroupChatUserInfoModel>> getUserRecommend();

    @GET("/api/v1/threads/user_threads")
    Single<BaseListResponse<StarThreadsDetailModel>> userPostStar(
            @Query("target_uid") int target_uid,
            @Query("after") int after,
            @Query("count") int count,
            @Query("data_type") String data_type);

    @GET("/api/v1/star/members")
    Single<BaseResponse<StarMemberModel>> getStarMember(
            @Query("star") int starId,
            @Query("after") int after,
            @Query("count") int count);

    @GET("/api/v1/star/online_members")
    Single<BaseResponse<StarOnlineModel>> getStarOnlineUsers(
            @Query("star") int starId,
            @Query("after") int after,
            @Query("count") int count);

    /**
     * This route names the star "star_id", while getStarMember and getStarOnlineUsers use "star".
     * Each key has to stay as the server expects, even though the Java parameter is called starId
     * in all three.
     */
    @GET("/api/v1/star/manage/list")
    Single<BaseListResponse<GroupChatMemberModel>> getStarManagerMember(
            @Query("star_id") int starId,
            @Query("role") int role);

    /**
     * searchAll uses the same route with four of these five keys and parses the reply as
     * BaseResponse<SearchAllModel>. This method adds data_type and reads the list as
     * StarThreadsDetailModel, so the type query decides which shape the server has to return.
     */
    @GET("/api/v1/search/all")
    Single<BaseListResponse<StarThreadsDetailModel>> getSearchStarThreads(
            @Query("type") String type,
            @Query("after") int after,
            @Query("count") int count,
            @Query("keyword") String keyword,
            @Query("data_type") String data_type);

    /**
     * from_source and recommend_token go in the query while the comment content goes in the body.
     * A null recommend_token is left out of the URL, but from_source, being an int, is always
     * sent. addCommentInComment, likeThreads and getShareResult follow the same pattern.
     */
    @POST("/api/v1/threads/comment_add")
    Single<BaseResponse<ExpModel>> addCommentThreads(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token, @Body Map<String,Object> params);

    @POST("/api/v1/threads/comments/reply")
    Single<BaseResponse<ExpModel>> addCommentInComment(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token, @Body Map<String,Object> params);

    @GET("/api/v1/threads/comment_list")
    Single<BaseResponse<StarThreadsCommentListModel>> getThreadsCommentList(
            @Query("thread_id") int thread_id,
            @Query("after") int after,
            @Query("count") int count);

    @POST("/api/v1/threads/like")
    Single<BaseResponse<ExpModel>> likeThreads(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token, @Body Map<String,Object> params);


    @GET("/api/v1/star/active_rank")
    Single<BaseResponse<LeaderUserModel>> activeLeaderboard(@Query("star") int star);

    @GET("/api/v1/star/sign_rank")
    Single<BaseResponse<LeaderUserModel>> signinLeaderboard(@Query("star") int star);

    @GET("/api/v1/star/rank")
    Single<BaseResponse<LeaderboardModel>> leaderboardStar();

    @GET("/api/v1/star/level_rank")
    Single<BaseResponse<LeaderUserModel>> levelLeaderboard(@Query("star") int star);

    /**
     * star is a long here and in getQuestionList, while most other star parameters in this
     * interface are ints. Callers holding an int widen it automatically.
     */
    @GET("/api/v1/question/reward")
    Single<BaseResponse<AnswerRewardModel>> getQuestionReward(@Query("uid") int uid, @Query("star") long star);

    @GET("/api/v1/question/list")
    Single<BaseResponse<BaseModel>> getQuestionList(@Query("uid") int uid, @Query("star") long star);

    @POST("/api/v1/invitation/code")
    Single<BaseResponse<AnswerCardModel>> invitationCode(@Body Map<String,Object> params);

    @GET("/api/v1/question/rank")
    Single<BaseResponse<InsideAnswerModel>> getInsideRanking(
            @Query("star") int star,
            @Query("uid") int uid);

    @GET("/api/v1/star/signin/lottery")
    Single<BaseResponse<SigninLotteryModel>> signinLottery(@Query("star_id") int starId);

    @POST("/api/v1/star/checkin")
    Single<BaseResponse<StarCheckinModel>> starCheckin(@Body RequestBody body);

    /**
     * Each list element is RechargeOrderListModel.ListBean, the nested type, not the outer model.
     */
    @GET("/api/v1/finance/list/diamond/order")
    Single<BaseListResponse<RechargeOrderListModel.ListBean>> getRechargeOrder(@Query("after") int after,
                                                                                    @Query("count") int count);

    @GET("/api/v1/liveroom/lobby")
    Single<BaseResponse<LiveListModel>> getLiveList(@Query("after") int after,@Query("count") int count);

    @GET("/api/v1/account/send_auth_captcha")
    Single<BaseResponse<LogoutCodeModel>> getLogoutSmsCode();

    /**
     * Both this call and uploadLog POST to a full URL supplied by the caller. This one parses a
     * bare UploadUrlResultModel, while uploadLog expects a BaseResponse envelope from its address.
     */
    @POST
    Single<UploadUrlResultModel> getKLogUploadToken(@Url() String url, @Body Map<String,Object> params);

    @POST
    Single<BaseResponse<EmptyModel>> uploadLog(@Url() String url, @Body RequestBody body);

    @GET("/api/v1/star/recent/stars")
    Single<BaseListResponse<StarInfoModel>> getStarHistory();

    /**
     * Besides the missing leading slash, start and count are Strings here, so callers must turn
     * their numbers into text. A null value drops that key from the query.
     */
    @GET("api/v2/room/search")
    Single<SearchRoomResultModel> searchLiveRoom(@Query("keyword") String keyword,
                                                 @Query("start") String start,
                                                 @Query("count") String count);

    @GET("/api/v1/star/newbie_recommends")
    Single<BaseResponse<LoginRecommendModel>> loginRecommend(@Query("after") int after, @Query("count") int count);

    /**
     * The Java parameter is named uid, but the value is sent under the key "puid".
     */
    @GET("/api/v1/users/profile")
    Single<BaseResponse<UserInfoModel>> getUserInfo(@Query("puid")int uid);

    @GET("/api/v1/config/level_icon")
    Single<BaseListResponse<PhotoFrameBean>> getUserLevelImages();

    @GET("/api/v1/config/badge")
    Single<BaseListResponse<PhotoFrameBean>> getUserBadgeImages();

    @GET("/api/v1/config/photo_frame")
    Single<BaseListResponse<PhotoFrameBean>> getAvatarAnimation();

    @POST("/api/v1/relations/block")
    Single<BaseResponse<BaseModel>> blockUser(@Body Map<String,Object> params);

    @POST("/api/v1/relations/unblock")
    Single<BaseResponse<BaseModel>> unBlockUser(@Body Map<String,Object> params);

    /**
     * The follow target travels in the body while the source tracking goes in the query. liveid
     * and recommend_token are omitted when null, and the unfollow call below takes the same
     * parameters minus liveid.
     */
    @POST("/api/v1/relations/follow")
    Single<BaseResponse<BaseModel>> relationsFollow(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token,
                                                    @Body RequestBody body, @Query("liveid") String liveid);

    @POST("/api/v1/relations/unfollow")
    Single<BaseResponse<BaseModel>> relationsUnFollow(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token,
                                                      @Body RequestBody body);

    @GET("/api/v1/relations/fans")
    Single<BaseResponse<RelationModel>> relationFans(@Query("target_uid") int target_uid,
                                                     @Query("after") int after,
                                                     @Query("count") int count);

    @GET("/api/v1/relations/following")
    Single<BaseResponse<RelationModel>> relationFollowing(@Query("target_uid") int target_uid,
                                                          @Query("after") int after,
                                                          @Query("count") int count);

    @GET("/api/v1/relations/friends")
    Single<BaseResponse<RelationModel>> relationFriends(@Query("target_uid") int target_uid,
                                                        @Query("after") int after,
                                                        @Query("count") int count);

    @GET("/api/v1/account/visitor/id")
    Single<BaseResponse<VisitorIdModel>> getVisitorId();

    @POST("/api/v1/gold/config/auto_exchange")
    Single<BaseResponse<BaseModel>> setAutoExchangeSwitch(@Body Map<String, Object> map);

    @GET("/api/v1/gold/config/get")
    Single<BaseResponse<AutoExchangeSwitchModel>> getAutoExchangeSwitch();

    @GET("/api/v1/activity/incentive_video/allow")
    Single<BaseResponse<InspireVideoModel>> getInspireVideo();

    @GET("/api/v1/activity/incentive_video/finish")
    Single<BaseResponse<InspireRewardModel>> getInspireGold();

    @POST("/api/v1/threads/detail")
    Single<BaseResponse<StarThreadsDetailModel>> getThreadDetail(@QueryMap Map<String, Object> params);

    @POST("/api/v1/threads/add")
    Single<BaseResponse<PostArticleResultModel>> postArticle(@Body Map<String, Object> params);

    /**
     * The city list is parsed as a bare AllCityModel with no envelope.
     */
    @GET("/api/v1/config/city")
    Single<AllCityModel> allCityInfo();

    /**
     * A single int sent as "puid" in a GET query is the only input; the reply is a BaseModel
     * inside the envelope.
     */
    @GET("/api/v1/config/black_user_one")
    Single<BaseResponse<BaseModel>> bannedUserOneDay(@Query("puid") int puid);

    @POST("/api/v1/config/report")
    Single<BaseResponse<BaseModel>> report(@Body Map<String, Object>  params);

    @GET("/api/v1/config/mode")
    Single<BaseResponse<TeenModeModel>> getMode(@Query("uid")int uid);

    @POST("/api/v1/config/setmode")
    Single<BaseResponse<BaseModel>> setMode(@Body Map<String, Object>  params);

    @GET("/api/v1/room/audiences")
    Single<BaseResponse<AudiencesListModel>> roomAudiencesList(@Query("live_id")String live_id,
                                                               @Query("after") int after,
                                                               @Query("count") int count);

    @POST("/api/v1/notifications/star_read")
    Single<BaseResponse<BaseModel>> readNotification(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/comment/add_legendary")
    Single<BaseResponse<BaseModel>> setLegendary(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/comment/del_legendary")
    Single<BaseResponse<BaseModel>> cancleLegendary(@Body Map<String, Object>  params);

    @GET("/api/v1/finance/account/balance")
    Single<BaseResponse<RechargeActivityModel>> getDiamondValue();

    @POST("/api/v1/star/block")
    Single<BaseResponse<EmptyModel>> inStarBlock(@Body RequestBody body);
    /**
     * This no-argument GET overloads report(Map), which POSTs to the same path. Java picks between
     * them by arity, so report() with no arguments always sends this GET.
     */
    @GET("/api/v1/config/report")
    Single<BaseResponse<EmptyModel>> report();
    /**
     * There is no body and no query, so the POST carries nothing, and only the envelope status
     * tells the caller the outcome.
     */
    @POST("/api/v1/config/app/comment")
    Single<BaseResponse<EmptyModel>> evaluateShop();

    @GET("/api/v1/config/mode_alter")
    Single<BaseResponse<ModeAlterModel>> getModeAlter(@Query("uid") int uid);

    @POST("/api/v1/upload/token")
    Single<BaseResponse<SubmitPostUploadGetTokenResult>> getUploadToken(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/add_favorite")
    Single<BaseResponse<BaseModel>> collectThread(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/remove_favorite")
    Single<BaseResponse<BaseModel>> unCollectThread(@Body Map<String, Object>  params);

    @GET("/api/v1/threads/favorites")
    Single<BaseListResponse<StarThreadsDetailModel>> getCollectedThreads(
            @Query("after") int after, @Query("count") int count,@Query("data_type") String data_type);

    @POST("/api/v1/media/external_link")
    Single<BaseResponse<MediaInfoModel>> getMediaInfoFromLink(@Body Map<String,Object> params);


    /**
     * The Java parameter is named before, but its long value is sent under the key "after", as it
     * is in getTotalMsgList and getTotalLikeList. A message id or timestamp wider than an int fits
     * here without overflow.
     */
    @GET("/api/v1/notifications/starV2")
    Single<BaseResponse<StarMessageModel>> getMessageList(@Query("star_id") int starId,
                                                          @Query("after") long before,
                                                          @Query("count") int count
    );

    @GET("/api/v1/notifications/gather/list")
    Single<BaseResponse<StarMessageModel>> getTotalMsgList(

            @Query("after") long before,
            @Query("count") int count
    );

    @GET("/api/v1/notifications/gather/like_list")
    Single<BaseResponse<StarMessageModel>> getTotalLikeList(
            @Query("after") long before,
            @Query("count") int count
    );

    @GET("/api/v1/star/online")
    Single<BaseResponse<EmptyModel>> starOnline(@Query("star_id") int starId);

    @GET("/api/v1/star/config/notify/info")
    Single<BaseListResponse<NoticeModel>> getStarNoticeInfo(@Query("star_id") int starId);

    @POST("/api/v1/star/config/notify/set")
    Single<BaseResponse<BaseModel>> setStarNotice(@Body Map<String, Object> params);

    @GET("/api/v1/star/channels/list")
    Single<BaseListResponse<StarTagsModel>> getStarTags(@Query("star_id") int starId);

    /**
     * The Java parameter tabId is sent as "channel_id", and tabType goes as "tab_type". A null
     * tabType or dataType is left out of the query.
     */
    @GET("/api/v1/threads/list/feed")
    Single<BaseListResponse<StarThreadsDetailModel>> getStarThreads(
            @Query("star_id") int starId,
            @Query("channel_id") int tabId,
            @Query("tab_type") String tabType,
            @Query("after") int after,
            @Query("count") int count,
            @Query("data_type") String dataType
    );

    @GET("/api/v1/threads/list/square")
    Single<BaseListResponse<StarThreadsDetailModel>> getStarCircle(
            @Query("after") int after,
            @Query("count") int count,
            @Query("data_type") String dataType);

    @GET("/api/v1/threads/following")
    Single<BaseListResponse<StarThreadsDetailModel>> getStarFocusThreads(
            @Query("after") int after,
            @Query("count") int count,
            @Query("data_type") String data_type);

    @POST("/api/v1/threads/check_words")
    Single<BaseResponse<CheckWordsModel>> threadsCheckWords(@Body Map<String, Object>  params);

    @GET("/api/v1/threads/like/users")
    Single<BaseResponse<ThreadLikeUserListModel>> threadLikeUserList(@Query("thread_id") int threadId,
                                                                     @Query("after") int after,
                                                                     @Query("count") int count);

    @POST("/api/v1/threads/stick")
    Single<BaseResponse<BaseModel>> threadsStick(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/unstick")
    Single<BaseResponse<BaseModel>> threadsUnStick(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/highlight")
    Single<BaseResponse<BaseModel>> starGoodThreads(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/unhighlight")
    Single<BaseResponse<BaseModel>> starUnGoodThreads(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/delete")
    Single<BaseResponse<BaseModel>> starThreadsDelete(@Body Map<String, Object>  params);

    @POST("/api/v1/threads/comment_delete")
    Single<BaseResponse<BaseModel>> deleteCommentThreads(@Body Map<String, Object>  params);

    @POST("/api/v1/users/follow_msg/set")
    Single<BaseResponse<BaseModel>> setAutoReplayMessage(@Body Map<String, Object> params);

    @GET("/api/v1/users/follow_msg")
    Single<BaseResponse<AutoReplayModel>> getAutoReplayMessage();

    /**
     * hot_word is fetched with a POST that sends no body.
     */
    @POST("/api/v1/search/hot_word")
    Single<BaseResponse<SearchHotWordModel>> searchHotWord();

    @GET("/api/v1/search/all")
    Single<BaseResponse<SearchAllModel>> searchAll(@Query("type") String type,
                                                   @Query("after") int after,
                                                   @Query("count") int count,
                                                   @Query("keyword") String keyword);

    @POST("/api/v1/search/star")
    Single<BaseResponse<SearchStarModel>> searchStar(@Body RequestBody body);

    @POST("/api/v1/search/profile")
    Single<BaseResponse<SearchUserModel>> searchUser(@Body RequestBody body);

    /**
     * Six query values are built here. The three ints are always present, and source,
     * recommend_token and live_id disappear from the URL when null, so one method can serve star,
     * thread and live-room shares.
     */
    @GET("/api/v1/config/share")
    Single<BaseResponse<ShareContentModel>> getShareContent(
            @Query("star_id") int starId, @Query("thread_id") int threadId, @Query("source") String source, @Query("from_source") int from_source,@Query("recommend_token") String recommend_token,@Query("live_id") String live_id);

    @POST("/api/v1/config/share/result")
    Single<BaseResponse<ExpModel>> getShareResult(@Query("from_source") int from_source,@Query("recommend_token") String recommend_token, @Body Map<String,Object> params);

    @GET("/api/v1/messages/token")
    Single<BaseResponse<RongTokenModel>> getRongToken();

    @GET("/api/v1/config/startup")
    Single<BaseResponse<StartUpModel>> getStartupInfo(@Query("uid")int uid);

    /**
     * reportAbLog calls the same route with the same two keys but parses the reply as BaseModel
     * instead of EmptyModel. Either can be used for this request, as long as the handler reads the
     * matching type.
     */
    @GET("/api/v1/config/ablog")
    Single<BaseResponse<EmptyModel>> uploadAblog(@Query("name") String name,@Query("rule") String rule);

    @GET("/api/v1/config/ablog")
    Single<BaseResponse<BaseModel>> reportAbLog(@Query("name") String name,@Query("rule") String rule);

    @POST("/api/v1/users/set_profile")
    Single<BaseResponse<UserInfoModel>> setUserInfo(@Body Map<String, Object> params);

    /**
     * pushRegister and pushUnRegister share one route and differ only in the body class. The
     * serialised fields of RegisterPushParams or UnRegisterPushParams are what tell the server
     * which operation is meant.
     */
    @POST("/api/push/register")
    Single<BaseResponse> pushRegister(@Body RegisterManager.RegisterPushParams params);

    @POST("/api/push/register")
    Single<BaseResponse> pushUnRegister(@Body RegisterManager.UnRegisterPushParams params);

    @GET("/api/v1/notifications/gather/num")
    Single<BaseResponse<NotifyNumModel>> getNotifyNum();

    /**
     * The balance comes back as a bare UserAccountResultModel, not inside BaseResponse.
     */
    @GET("/api/v2/loosecoin/balance")
    Single<UserAccountResultModel> getUserAccountData();

    /**
     * With no leading slash, this path resolves relative to any path already in the base URL,
     * unlike the neighbouring "/api/v2" routes.
     */
    @GET("api/v2/payment/info")
    Single<PaymentInfoListModel> getPaymentInfoList();

    /**
     * This call and requestWxPaymentCreateModel post to the same route and differ only in the
     * model the reply is parsed into. The map's contents have to pick the payment method whose
     * reply shape matches the method called.
     */
    @POST("/api/v2/payment/create")
    Single<PaymentCreateModel> requestAliPaymentCreateModel(@Body Map<String, Object>  params);

    @POST("/api/v2/payment/create")
    Single<WxPaymentCreateModel> requestWxPaymentCreateModel(@Body Map<String, Object>  params);

    @GET("/api/v1/config/greet_icon")
    Single<BaseResponse<IMGreetIconModel>> getChatGreetIcons();

    /**
     * The greet switch state comes back as a bare IMGreetSwitchModel, with no envelope.
     */
    @POST("/api/v2/message/is_greet")
    Single<IMGreetSwitchModel> isMessageGreetEnabled(@Body Map<String, Object>  params);

    @GET("/api/v2/card/recommend")
    Single<BaseResponse<ExpandColumnModel>> requestExpandColumnArray(@QueryMap HashMap<String, Object> params);

    @GET("/api/v2/homepage/get_recommend_link")
    Single<BaseResponse<RecommendLinkModel>> getRecommendLinkModel(@QueryMap Map<String, Object>  params);

    @GET("/api/v2/card/config")
    Single<BaseResponse<ExpandConfigModel>> getExpandColumnConfig();

    @GET("/api/v2/card/get")
    Single<BaseResponse<CardModel>> getCard(@Query("tid") int tid);

    @GET("/api/v2/card/get_matching")
    Single<BaseResponse<GetSimilarLevelResponse>> getSimilarLevel(@Query("tid") int tid);

    /**
     * The visit-list payload goes in the body, and the reply is parsed directly as
     * UserOnlineArrayModel.
     */
    @POST("/api/v2/card/judge_online_by_visit_cardlist")
    Single<UserOnlineArrayModel> getUserIsOnline(@Body Map<String, Object>params);

    @POST("/api/v2/card/like")
    Single<BaseResponse<ExpandFavoriteModel>> uploadColumnFavorite(@Body Map<String, Object> params);

    /**
     * Exposure events return BaseModel inside the envelope, whereas setCard below expects a bare
     * BaseModel from its own route.
     */
    @POST("/api/v2/card/view")
    Single<BaseResponse<BaseModel>> exposureExpandColumn(@Body Map<String, Object> params);

    @GET("/api/v2/card/inactive")
    Single<BaseResponse<BaseModel>> reportInactive();

    @POST("/api/v2/label/favorite")
    Single<BaseResponse<BaseModel>> settingFavoriteLabel(@Body Map<String, Object> params);

    /**
     * The reply is read as a top-level BaseModel with no BaseResponse wrapper, which matches
     * setMyLabels and differs from most card calls.
     */
    @POST("/api/v2/card/save")
    Single<BaseModel> setCard(@Body Map<String, Object>  params);

    /**
     * starId goes in the query as "star_id" while the tag selection goes in the map body, so both
     * halves are needed to form the request.
     */
    @POST("/api/v1/threads/channel/update")
    Single<BaseResponse<SelectTagModel>> onUpdateThreadTag(@Query("star_id")int starId,@Body Map<String, Object> params);

    /**
     * The caller builds the RequestBody, so the field names and content type of the kick request
     * are entirely the caller's responsibility.
     */
    @POST("/api/v1/groups/kick_user")
    Single<BaseResponse<BaseModel>> groupKickUser(@Body RequestBody body);

    /**
     * Crash details are posted as a converter-serialised map, and an empty payload is expected
     * back, so success shows only in the envelope.
     */
    @POST("/api/v1/crash/collect")
    Single<BaseResponse<EmptyModel>> sendCrashCollect(@Body Map<String, Object> params);


}
