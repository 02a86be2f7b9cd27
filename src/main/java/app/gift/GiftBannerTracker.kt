/*
 * Sends gift banner and progress-gift analytics events. Each method creates a fresh tracking
 * object, fills in the fields for that event from its arguments, and hands it to the shared
 * Trackers instance. The two banner events share the type, progress and gift_id fields, and the
 * click event also carries the click type.
 */
package app.gift

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveProgressGiftPage
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveProgressGiftReceiveClick
import com.quavatro.cyvozo.tracker.Trackers

object GiftBannerTracker {

    /**
     * 礼物通栏点击
     */
    @JvmStatic
    fun sendBannerClick(id: String, progress: String, giftId: String, clickType: String) {
        val data = TrackLiveGiftBannerClick()
        // The caller's id is stored in the event's type field.
        data.type = id
        data.progress = progress
        data.gift_id = giftId
        data.click_type = clickType
        Trackers.getInstance().sendTrackData(data)
    }

    /**
     * 礼物通栏显示
     */
    @JvmStatic
    fun sendBannerShow(id: String, progress: String, giftId: String) {
        val data = TrackLiveGiftBannerShow()
        data.type = id
        data.progress = progress
        data.gift_id = giftId
        Trackers.getInstance().sendTrackData(data)
    }

    /**
     * 进度礼物页面
     */
    @JvmStatic
    fun sendProgressGiftPage() {
        // No fields are set on this event or on the receive-click event below, so both are sent
        // exactly as they are constructed.
        val data = TrackLiveProgressGiftPage()
        Trackers.getInstance().sendTrackData(data)
    }

    /**
     * 进度礼物领取点击
     */
    @JvmStatic
    fun sendProgressReceiveClick() {
        val data = TrackLiveProgressGiftReceiveClick()
        Trackers.getInstance().sendTrackData(data)
    }
}
