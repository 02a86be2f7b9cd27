/*
 * Declares the order, skill-order and discover endpoints as a Retrofit interface of suspend
 * functions. Callers invoke them from a coroutine and get the parsed response body back directly.
 * GET calls send their arguments as query parameters. POST calls that take a param object send it
 * as the request body, and those calls declare a JSON Content-Type header. Every call except
 * getBannerList returns ApiBaseResult when only the outcome matters, or ApiDataResult wrapping a
 * model when data comes back. getBannerList returns HomeBannerResponseModel directly.
 * setDefaultOpenState posts with no body and no header.
 */
package app.track.order

import app.network.ApiUrl
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel
import com.quavatro.cyvozo.business.main.order.BillOverParm
import com.quavatro.cyvozo.business.main.order.CancelOrderParam
import com.quavatro.cyvozo.business.main.order.DiscoverDetailClickOrderBtnParam
import com.quavatro.cyvozo.business.main.order.OrderNotificationSwitchParam
import com.quavatro.cyvozo.business.main.order.OrderOverParam
import com.quavatro.cyvozo.business.main.order.PaySkillPageOrderParam
import com.quavatro.cyvozo.business.main.order.PostBillParam
import com.quavatro.cyvozo.business.main.order.PublishOrderParam
import com.quavatro.cyvozo.business.main.order.model.CancelOrderReasonListModel
import com.quavatro.cyvozo.business.main.order.model.ChatOrderStatusListModel
import com.quavatro.cyvozo.business.main.order.model.DiscoverRecommendModel
import com.quavatro.cyvozo.business.main.order.model.OrderAnchorSearchListModel
import com.quavatro.cyvozo.business.main.order.model.OrderCheckEnterRoomModel
import com.quavatro.cyvozo.business.main.order.model.OrderIdModel
import com.quavatro.cyvozo.business.main.order.model.OrderNotificationSwitchModel
import com.quavatro.cyvozo.business.main.order.model.OrderStatusModel
import com.quavatro.cyvozo.business.main.order.model.OrderUnreadModel
import com.quavatro.cyvozo.business.main.order.model.PayOrderParam
import com.quavatro.cyvozo.business.main.order.model.RecommendItem
import com.quavatro.cyvozo.business.main.order.model.RoomOrderListModel
import com.quavatro.cyvozo.business.main.order.model.RoomOrderSwitchModel
import com.quavatro.cyvozo.business.main.order.model.SkillOrderToBePayInfoModel
import com.quavatro.cyvozo.business.main.order.model.SkillTabModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The wire name of each query comes from its annotation, not from the Kotlin parameter name.
 * canMakeOrder sends its otherUid argument as class_id, and getOrderCountDown sends its otherUid
 * as order_id. Room-scoped calls take a nullable live_id, and Retrofit leaves a null query value
 * out of the URL. Several endpoints share one body type. BillOverParm serves cancelOrderByManager,
 * agreeOrder, refuseOrder, endOrder and payOrder. OrderNotificationSwitchParam serves
 * setOrderSwitch and setStreamerOpenState. CancelOrderParam serves both cancel calls.
 */
@ApiUrl("App")
interface OrderApi {
    // 获取房间历史订单列表
    @GET("/api/user/send_order/fetch_room_history_order")
    suspend fun fetchRoomHistoryOrder(
        @Query("live_id") liveid: String?,
        @Query("page") page: Int,
        @Query("num") num: Int,
        @Query("tab") tab: Int
    ): ApiDataResult<RoomOrderListModel>

    // 获取当前订单我的订单
    @GET("/api/user/send_order/fetch_my_order")
    suspend fun fetchMyOrders(
        @Query("page") page: Int,
        @Query("num") num: Int,
        @Query("tab") tab: Int
    ): ApiDataResult<RoomOrderListModel>

    // 撤销订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/cancel_by_customer")
    suspend fun cancelOrderByCustomer(@Body param: CancelOrderParam): ApiBaseResult

    // 获取房间进行中订单列表
    @GET("/api/user/send_order/fetch_room_active_order")
    suspend fun fetchRoomActiveOrder(
        @Query("live_id") liveid: String?
    ): ApiDataResult<RoomOrderListModel>

    // 支付订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/pay_by_customer")
    suspend fun payOrderByCustomer(@Body param: PayOrderParam): ApiBaseResult

    // 获取房间待提交订单列表
    @GET("/api/user/send_order/fetch_room_commit_order")
    suspend fun fetchRoomCommitOrder(
        @Query("live_id") liveid: String?
    ): ApiDataResult<RoomOrderListModel>

    // 提交订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/commit_order")
    suspend fun commitOrder(@Body param: PostBillParam): ApiBaseResult

    // 发布订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/publish_order")
    suspend fun publishOrder(@Body param: PublishOrderParam): ApiBaseResult

    // 获取订单通知开关
    @GET("/api/user/send_order/get_switch")
    suspend fun getOrderSwitch(): ApiDataResult<OrderNotificationSwitchModel>

    // 设置订单通知开关
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/set_switch")
    suspend fun setOrderSwitch(@Body param: OrderNotificationSwitchParam): ApiBaseResult

    // 获取订单中心订单列表
    @GET("/api/user/send_order/fetch_center_order")
    suspend fun fetchCenterOrders(): ApiDataResult<RoomOrderListModel>

    // 获取房间交易权限
    @GET("/api/user/send_order/check_permission")
    suspend fun checkPermission(
        @Query("live_id") liveid: String?
    ): ApiDataResult<RoomOrderSwitchModel>

    // 取消订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/cancel_by_manager")
    suspend fun cancelOrderByManager(@Body param: BillOverParm): ApiBaseResult

    // 结束订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/send_order/close_order")
    suspend fun closeOrder(@Body param: OrderOverParam): ApiBaseResult

    // 检测可加入房间
    @GET("/api/user/send_order/check_join_room")
    suspend fun checkJoinRoom(
        @Query("order_id") orderId: String?
    ): ApiDataResult<OrderCheckEnterRoomModel>

    // 客户端-播主端-设置开关状态
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/streamer/open_state")
    suspend fun setStreamerOpenState(@Body param: OrderNotificationSwitchParam): ApiBaseResult

    // 客户端-播主端-设置默认开关状态
    @POST("/api/user/skill_order/streamer/default_open_state")
    suspend fun setDefaultOpenState(): ApiBaseResult

    // 客户端-播主端-同意订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/streamer/agree")
    suspend fun agreeOrder(@Body param: BillOverParm): ApiBaseResult

    // 客户端-播主端-拒绝订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/streamer/refuse")
    suspend fun refuseOrder(@Body param: BillOverParm): ApiBaseResult

    // 客户端-点单端-结束订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/boss/end")
    suspend fun endOrder(@Body param: BillOverParm): ApiBaseResult

    // 客户端-点单端-获取下单按钮列表
    @GET("/api/user/skill_order/boss/top_skill_items")
    suspend fun getTopSkillItems(
        @Query("other_uid") otherUid: Int
    ): ApiDataResult<ChatOrderStatusListModel>

    // 客户端-点单端-点击下单按钮
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/boss/click_order_btn")
    suspend fun clickOrderButton(@Body param: DiscoverDetailClickOrderBtnParam): ApiBaseResult

    // 客户端-点单端-支付订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/boss/pay_order")
    suspend fun payOrder(@Body param: BillOverParm): ApiBaseResult

    // 客户端-点单端-下单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/boss/make_order")
    suspend fun makeOrder(@Body param: PaySkillPageOrderParam): ApiDataResult<OrderIdModel>

    // 客户端-点单端-查询是否可下单
    @GET("/api/user/skill_order/boss/can_make_order")
    suspend fun canMakeOrder(
        @Query("receiver_uid") receiverUid: Int,
        @Query("class_id") otherUid: Int
    ): ApiDataResult<OrderStatusModel>

    // 客户端-点单端-支付订单倒计时
    @GET("/api/user/skill_order/boss/order_count_down")
    suspend fun getOrderCountDown(
        @Query("order_id") otherUid: String?
    ): ApiDataResult<SkillOrderToBePayInfoModel>

    // 客户端-点单端-撤销订单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/skill_order/boss/cancel_order")
    suspend fun cancelBossOrder(@Body param: CancelOrderParam): ApiBaseResult

    // 客户端-点单端-撤销订单原因
    @GET("/api/user/skill_order/boss/cancel_reasons")
    suspend fun getCancelReasons(): ApiDataResult<CancelOrderReasonListModel>

    // 发现页tab
    @GET("/api/hall/discover/get_skill_tag_list")
    suspend fun getSkillTagList(): ApiDataResult<SkillTabModel>

    // 发现页推荐列表
    @GET("/api/hall/discover/get_recommend_list")
    suspend fun getRecommendList(
        @Query("page") page: Int,
        @Query("num") num: Int,
        @Query("skill_id") skill_id: Int
    ): ApiDataResult<DiscoverRecommendModel>

    // 发现页我的关注列表
    @GET("/api/hall/discover/get_follow_recommend_list")
    suspend fun getFollowRecommendList(
        @Query("tid") tid: Int,
        @Query("skill_id") skill_id: Int
    ): ApiDataResult<DiscoverRecommendModel>

    // 发现页搜索
    @GET("/api/hall/discover/search")
    suspend fun searchAnchors(
        @Query("word") word: String
    ): ApiDataResult<OrderAnchorSearchListModel>

    // 获取订单红点数
    @GET("/api/user/send_order/fetch_redpoint_num")
    suspend fun fetchRedpointNum(): ApiDataResult<OrderUnreadModel>

    // 获取banner
    @GET("/api/activity/banner_list")
    suspend fun getBannerList(
        @Query("type") type: Int
    ): HomeBannerResponseModel

    // 发现页获取用户信息
    @GET("/api/hall/discover/get_user_info")
    suspend fun getUserInfo(
        @Query("tid") tid: Int,
        @Query("skill_id") skill_id: Int
    ): ApiDataResult<RecommendItem>
}
