/*
 * Turns order-related user actions and page views into analytics events. Each top-level function
 * creates one generated event object from the codegen package, fills its fields inside an apply
 * block, and passes it to the singleton returned by Trackers.getInstance() through sendTrackData.
 * The functions have expression bodies, so each returns whatever sendTrackData returns. No state
 * is kept between calls, and the functions can be called in any order. Only
 * trackDiscoverOrderPayClick, trackLiveOrderListShow and trackMsgOrderCenterShow transform their
 * input; the others assign their parameters to same-named fields.
 */
package app.track.order

import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverCardClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverCardDetailClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverHotTabClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverOrderForbidToast
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverOrderPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverOrderPayClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverRecommendShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveCancelReconfirmClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderEndClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderListShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderReconfirmClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderReferClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveOrderSubmitClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveReferEndClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveUserOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMsgOrderCenterClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMsgOrderCenterJoinClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMsgOrderCenterShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderCenterCancelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderCenterOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderLaborClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderLaborConfirmSet
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderMsgCompleteClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderMsgConfirmClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderMsgShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderNoticeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderNoticeShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackOrderShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcOrderCenterClick
import com.quavatro.cyvozo.tracker.Trackers

/**
 * OrderTrack
 * 订单相关埋点上报
 */

fun trackDiscoverCardClick(tid: Int,card_id: Int,pag_type: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverCardClick().apply {
    // The three Int arguments are assigned directly, with no range checks, so whatever ids the
    // caller holds are reported unchanged.
    this.tid = tid
    this.card_id = card_id
    this.pag_type = pag_type
})

/**
 * The event has the same shape as the card click, but click_type here is an Int, while the
 * live-order events below take click_type as a String.
 */
fun trackDiscoverCardDetailClick(tid: Int,card_id: Int,click_type: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverCardDetailClick().apply {
    this.tid = tid
    this.card_id = card_id
    this.click_type = click_type
})

/**
 * tab_name is nullable and is assigned without a default, so a null name reaches the event as
 * null.
 */
fun trackDiscoverHotTabClick(tab_id: Int,tab_name: String?,pag_type: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverHotTabClick().apply {
    this.tab_id = tab_id
    this.tab_name = tab_name
    this.pag_type = pag_type
})

/**
 * card_id is a nullable String here, unlike the Int card_id of the card click events, so callers
 * must pass the id in the form each event class declares.
 */
fun trackDiscoverOrderClick(tid: Int,card_id: String?,from: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverOrderClick().apply {
    this.tid = tid
    this.card_id = card_id
    this.from = from
})

/**
 * Carries only tid and card_id, with no from value, unlike the page-show and order-click events
 * that use the same ids.
 */
fun trackDiscoverOrderForbidToast(tid: Int,card_id: String?)
        = Trackers.getInstance().sendTrackData(TrackDiscoverOrderForbidToast().apply {
    this.tid = tid
    this.card_id = card_id
})

fun trackDiscoverOrderPageShow(tid: Int,card_id: String?,from: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverOrderPageShow().apply {
    this.tid = tid
    this.card_id = card_id
    this.from = from
})


/**
 * The payType argument is not stored as given; it is converted into the event's from field below.
 */
fun trackDiscoverOrderPayClick(tid: Int,card_id: Int,payType: Int)
        = Trackers.getInstance().sendTrackData(TrackDiscoverOrderPayClick().apply {
    this.tid = tid
    this.card_id = card_id
    // Maps payType into three buckets. For example, payType 2 gives from = 0 and payType 3 gives
    // from = 1. Any other value, such as 1 or 5, falls to the else branch and gives 2.
    this.from = when(payType){
        2 -> 0
        3 -> 1
        else ->2
    }
})

/**
 * The caller builds the TrackDiscoverRecommendShow.ItemInfo entries, and the list is assigned to
 * infos without being filtered or mapped.
 */
fun trackDiscoverRecommendShow(pag_type: Int,list: List<TrackDiscoverRecommendShow.ItemInfo>)
        = Trackers.getInstance().sendTrackData(TrackDiscoverRecommendShow().apply {
    this.pag_type = pag_type
    this.infos = list
})


/**
 * This function and the three live-order reconfirm, end and refer functions below share one shape:
 * three non-null Strings assigned to same-named fields.
 */
fun trackLiveCancelReconfirmClick(live_id: String,task_id: String,click_type: String)
        = Trackers.getInstance().sendTrackData(TrackLiveCancelReconfirmClick().apply {
    this.live_id = live_id
    this.task_id = task_id
    this.click_type = click_type
})

fun trackLiveOrderEndClick(live_id: String,task_id: String,click_type: String)
        = Trackers.getInstance().sendTrackData(TrackLiveOrderEndClick().apply {
    this.live_id = live_id
    this.task_id = task_id
    this.click_type = click_type
})


fun trackLiveOrderClick(live_id: String)
        = Trackers.getInstance().sendTrackData(TrackLiveOrderClick().apply {
    this.live_id = live_id
})

/**
 * Reports one Info per order in data, in list order, so an empty list sends an event whose infos
 * list is empty.
 */
fun trackLiveOrderListShow(live_id: String,data: List<OrderDetailModel>)
        = Trackers.getInstance().sendTrackData(TrackLiveOrderListShow().apply {
    this.live_id = live_id
    this.infos =  data.map {
        // A null order_id becomes an empty string, so every Info is built with a non-null id.
        TrackLiveOrderListShow.Info(it.order_id ?: "")
    }
})

fun trackLiveOrderReconfirmClick(live_id: String,task_id: String,click_type: String)
        = Trackers.getInstance().sendTrackData(TrackLiveOrderReconfirmClick().apply {
    this.live_id = live_id
    this.task_id = task_id
    this.click_type = click_type
})

fun trackLiveOrderReferClick(live_id: String,task_id: String,click_type: String)
        = Trackers.getInstance().sendTrackData(TrackLiveOrderReferClick().apply {
    this.live_id = live_id
    this.task_id = task_id
    this.click_type = click_type
})

/**
 * Sets only live_id; the submit event carries no task or order id.
 */
fun trackLiveOrderSubmitClick(live_id: String) = Trackers.getInstance().sendTrackData(TrackLiveOrderSubmitClick().apply {
    this.live_id = live_id
})

/**
 * Takes no click_type, unlike the other live_id and task_id pairs above.
 */
fun trackLiveReferEndClick(live_id: String,task_id: String)
        = Trackers.getInstance().sendTrackData(TrackLiveReferEndClick().apply {
    this.live_id = live_id
    this.task_id = task_id
})

fun trackLiveUserOrderClick(live_id: String)
        = Trackers.getInstance().sendTrackData(TrackLiveUserOrderClick().apply {
    this.live_id = live_id
})

/**
 * Sends the event with no fields set, so it records only that the action happened.
 */
fun trackMsgOrderCenterClick()
        = Trackers.getInstance().sendTrackData(TrackMsgOrderCenterClick())


fun trackMsgOrderCenterJoinClick(live_id: String,task_id: String)
        = Trackers.getInstance().sendTrackData(TrackMsgOrderCenterJoinClick().apply {
    this.live_id = live_id
    this.task_id = task_id
})
fun trackMsgOrderCenterShow(data: List<OrderDetailModel>)
        = Trackers.getInstance().sendTrackData(TrackMsgOrderCenterShow().apply {
    // Unlike trackLiveOrderListShow, this uses toString() on order_id. In Kotlin a null value
    // turns into the text "null" instead of an empty string.
    this.infos =  data.map { TrackMsgOrderCenterShow.Info(it.order_id.toString()) }
})

/**
 * order_id and reason_type may be null, while from and click_type are always given as Ints.
 */
fun trackOrderCenterCancelClick(order_id: String?,reason_type: String?,from: Int,click_type: Int)
        = Trackers.getInstance().sendTrackData(TrackOrderCenterCancelClick().apply {
    this.order_id = order_id
    this.reason_type = reason_type
    this.from = from
    this.click_type = click_type
})

/**
 * The arguments fill the same two fields as trackOrderClick, but on a different event class. The
 * order of the assignments inside apply has no effect.
 */
fun trackOrderCenterOrderClick(task_id: String,click_type: String)
        = Trackers.getInstance().sendTrackData(TrackOrderCenterOrderClick().apply {
    this.click_type = click_type
    this.task_id = task_id
})

fun trackOrderClick(task_id: String,click_type: String) =
        Trackers.getInstance().sendTrackData(TrackOrderClick().apply {
            this.click_type = click_type
            this.task_id = task_id
        })

/**
 * This has the same parameter list as trackOrderLaborConfirmSet below; only the event class
 * differs.
 */
fun trackOrderLaborClick(order_id: String?,from: Int,click_type: Int) =
        Trackers.getInstance().sendTrackData(TrackOrderLaborClick().apply {
            this.order_id = order_id
            this.from = from
            this.click_type = click_type
        })

fun trackOrderLaborConfirmSet(order_id: String?,from: Int,click_type: Int) =
        Trackers.getInstance().sendTrackData(TrackOrderLaborConfirmSet().apply {
            this.order_id = order_id
            this.from = from
            this.click_type = click_type
        })
fun trackOrderMsgCompleteClick(order_id: String?)= Trackers.getInstance().sendTrackData(TrackOrderMsgCompleteClick().apply {
    this.order_id = order_id
})

/**
 * click_type is an Int here, matching the other order-message and labor events rather than the
 * String used by the live events.
 */
fun trackOrderMsgConfirmClick(order_id: String?,click_type: Int)= Trackers.getInstance().sendTrackData(TrackOrderMsgConfirmClick().apply {
    this.order_id = order_id
    this.click_type = click_type
})

/**
 * pos is assigned without checks alongside tid and card_id, so any base or range it uses comes
 * from the caller.
 */
fun trackOrderMsgShow(tid: Int,card_id: Int,pos: Int)
        = Trackers.getInstance().sendTrackData(TrackOrderMsgShow().apply {
    this.card_id = card_id
    this.tid = tid
    this.pos = pos
})

/**
 * The notice click and notice show events both carry only the nullable order_id.
 */
fun trackOrderNoticeClick(order_id: String?)
        = Trackers.getInstance().sendTrackData(TrackOrderNoticeClick().apply {
    this.order_id = order_id
})

fun trackOrderNoticeShow(order_id: String?)
        = Trackers.getInstance().sendTrackData(TrackOrderNoticeShow().apply {
    this.order_id = order_id
})

/**
 * The camel-case taskId parameter is written into the event's task_id field.
 */
fun trackOrderShow(taskId: String)
        = Trackers.getInstance().sendTrackData(TrackOrderShow().apply {
    this.task_id = taskId
})

/**
 * Like trackMsgOrderCenterClick, this sends a bare event with no fields filled in.
 */
fun trackUcOrderCenterClick()
        = Trackers.getInstance().sendTrackData(TrackUcOrderCenterClick())
