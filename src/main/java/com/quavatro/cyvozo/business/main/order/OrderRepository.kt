package com.quavatro.cyvozo.business.main.order

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel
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
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import app.network.ApiCreator
import app.network2.JsonModelParser
import app.network2.RequestHelper
import chat.event.ChatRefreshEvent
import app.track.order.OrderApi
import com.quavatro.cyvozo.network.builder.URLBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.functions.Func1
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object OrderRepository {

  var showEntrance: Boolean = false ; private set
  var pendingOrderCount: Int = 0

  private var unreadCountJob: Job? = null

  suspend fun publishOrder(param: PublishOrderParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).publishOrder(param)

  suspend fun postBill(param: PostBillParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).commitOrder(param)

  suspend fun queryBill(param: BillOverParm): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).payOrder(param)

  suspend fun cancelOrder(param: CancelOrderParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).cancelOrderByCustomer(param)

  suspend fun payOrder(param: PayOrderParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).payOrderByCustomer(param)

  suspend fun finishOrder(param: OrderOverParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).closeOrder(param)

  suspend fun placeSkillOrder(param: PaySkillPageOrderParam): ApiDataResult<OrderIdModel>? =
    ApiCreator.create(OrderApi::class.java).makeOrder(param)

  suspend fun closeBill(param: BillOverParm): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).refuseOrder(param)

  suspend fun payBill(param: BillOverParm): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).endOrder(param)

  suspend fun settleBill(param: BillOverParm): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).cancelOrderByManager(param)

  suspend fun withdrawOrder(param: CancelOrderParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).cancelBossOrder(param)

  suspend fun endBill(param: BillOverParm): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).agreeOrder(param)

  suspend fun reportDiscoverOrderClick(param: DiscoverDetailClickOrderBtnParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).clickOrderButton(param)

  suspend fun setNotificationSwitch(param: OrderNotificationSwitchParam): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).setOrderSwitch(param)

  fun openSkillOrderNotificationByDefault() {
    GlobalScope.launch(DefaultOpenExceptionHandler(CoroutineExceptionHandler)) {
      val result = postSkillOrderNotification()
      if (result != null && result.success()) {
        IKLog.d("OrderRepository.postSkillOrderNotificationDefaultOpen", "success")
      } else {
        IKLog.d("OrderRepository.postSkillOrderNotificationDefaultOpen", "fail, message: ${ result?.message ?: "null" }")
      }
    }
  }

  suspend fun toggleNotificationSwitch(param: OrderNotificationSwitchParam): ApiBaseResult =
    ApiCreator.create(OrderApi::class.java).setStreamerOpenState(param)

  suspend fun postSkillOrderNotification(): ApiBaseResult? =
    ApiCreator.create(OrderApi::class.java).setDefaultOpenState()

  // Only the keyword is sent; the paging arguments are not used.
  suspend fun searchOrderAnchor(keyword: String, offset: Int, pageSize: Int): ApiDataResult<OrderAnchorSearchListModel> =
    ApiCreator.create(OrderApi::class.java).searchAnchors(keyword)

  suspend fun fetchCancelOrderReasons(): ApiDataResult<CancelOrderReasonListModel>? =
    ApiCreator.create(OrderApi::class.java).getCancelReasons()

  suspend fun fetchChatOrderStatusList(uid: Int): ApiDataResult<ChatOrderStatusListModel> =
    ApiCreator.create(OrderApi::class.java).getTopSkillItems(uid)

  suspend fun checkOrderEnterRoom(scId: String?): ApiDataResult<OrderCheckEnterRoomModel> =
    ApiCreator.create(OrderApi::class.java).checkJoinRoom(scId)

  suspend fun fetchDiscoverRecommend(pager: Int, pageSize: Int): ApiDataResult<DiscoverRecommendModel> =
    ApiCreator.create(OrderApi::class.java).getFollowRecommendList(pager, pageSize)

  suspend fun fetchOrderStatus(localId: Int, gender: Int): ApiDataResult<OrderStatusModel> =
    ApiCreator.create(OrderApi::class.java).canMakeOrder(localId, gender)

  suspend fun fetchRecommendItem(recommendId: Int, gender: Int): ApiDataResult<RecommendItem> =
    ApiCreator.create(OrderApi::class.java).getUserInfo(recommendId, gender)

  suspend fun fetchDiscoverRecommendPage(pager: Int, pageSize: Int, tabType: Int) =
    ApiCreator.create(OrderApi::class.java).getRecommendList(pager, pageSize, tabType)

  suspend fun fetchSkillTabs(): ApiDataResult<SkillTabModel> =
    ApiCreator.create(OrderApi::class.java).getSkillTagList()

  suspend fun fetchHomeBanner(genderCode: Int): HomeBannerResponseModel =
    ApiCreator.create(OrderApi::class.java).getBannerList(genderCode)

  suspend fun fetchRoomOrderList(scId: Int, size: Int, currentPage: Int): ApiDataResult<RoomOrderListModel> =
    ApiCreator.create(OrderApi::class.java).fetchMyOrders(scId, size, currentPage)

  suspend fun fetchRoomOrderHistory(): ApiDataResult<RoomOrderListModel> =
    ApiCreator.create(OrderApi::class.java).fetchCenterOrders()

  fun fetchOrderEnterSwitch() =
    RequestHelper.send(OrderEnterParam(), JsonModelParser(OrderNotificationSwitchModel::class.java), null, 0.toByte())
      .map(EntranceSwitchMapper)

  suspend fun fetchNotificationSwitch(): ApiDataResult<OrderNotificationSwitchModel> =
    ApiCreator.create(OrderApi::class.java).getOrderSwitch()

  suspend fun fetchOrderUnread(): ApiDataResult<OrderUnreadModel>? =
    ApiCreator.create(OrderApi::class.java).fetchRedpointNum()

  // Cancels a request still running before starting a new one.
  fun refreshOrderUnreadCount() {
    unreadCountJob?.cancel()
    unreadCountJob = GlobalScope.launch(UnreadCountExceptionHandler(CoroutineExceptionHandler)) {
      val result = fetchOrderUnread()
      if (result != null && result.success() && result.data != null) {
        pendingOrderCount = result.data?.num ?: 0
        de.greenrobot.event.EventBus.getDefault().post(ChatRefreshEvent(1))
      }
    }
  }

  fun resetOrderState() {
    pendingOrderCount = 0
    showEntrance = false
  }

  fun incrementPendingOrderCount() {
    pendingOrderCount += 1
    de.greenrobot.event.EventBus.getDefault().post(ChatRefreshEvent(1))
  }

  suspend fun fetchRoomOrdersByUser(scId: String?): ApiDataResult<RoomOrderListModel> =
    ApiCreator.create(OrderApi::class.java).fetchRoomCommitOrder(scId)

  suspend fun fetchRoomOrdersPage(scId: String?, from: Int, size: Int, currentPage: Int): ApiDataResult<RoomOrderListModel> =
    ApiCreator.create(OrderApi::class.java).fetchRoomHistoryOrder(scId, from, size, currentPage)

  suspend fun fetchRoomOrdersByOwner(scId: String?): ApiDataResult<RoomOrderListModel> =
    ApiCreator.create(OrderApi::class.java).fetchRoomActiveOrder(scId)

  suspend fun fetchRoomOrderSwitch(scId: String?): ApiDataResult<RoomOrderSwitchModel> =
    ApiCreator.create(OrderApi::class.java).checkPermission(scId)

  suspend fun fetchSkillOrderToBePayInfo(scId: String?): ApiDataResult<SkillOrderToBePayInfoModel> =
    ApiCreator.create(OrderApi::class.java).getOrderCountDown(scId)

  @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/send_order/get_switch")
  class OrderEnterParam : ParamEntity()

  private object EntranceSwitchMapper : Func1<JsonModelParser<OrderNotificationSwitchModel>?, JsonModelParser<OrderNotificationSwitchModel>?> {
    override fun call(model: JsonModelParser<OrderNotificationSwitchModel>?): JsonModelParser<OrderNotificationSwitchModel>? {
      showEntrance = model != null && model.model != null && model.model.is_show_entrance == 1
      return model
    }
  }

  private class UnreadCountExceptionHandler(
    key: CoroutineContext.Key<*>
  ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      IKLog.d("OrderRepository.getOrderUnRead", exception.message)
    }
  }

  private class DefaultOpenExceptionHandler(
    key: CoroutineContext.Key<*>
  ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      IKLog.d("")
    }
  }
}
