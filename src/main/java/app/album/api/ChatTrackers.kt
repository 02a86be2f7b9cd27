/*
 * Reports private-chat analytics events: each function builds one generated track object, copies
 * its arguments into the matching fields and passes it to sendTrackData on Trackers.getInstance().
 * The functions keep no state of their own, so they can be called in any order and as often as
 * needed.
 */
package app.album.api

import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatSecretPicChoiceShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatSecretPicEnterShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatSecretPicOrderClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatSecretPicOrderShow
import com.quavatro.cyvozo.tracker.Trackers

// 私聊埋点

// 聊天界面访问量
fun trackChatPageShow(to_uid: Int) {
    Trackers.getInstance().sendTrackData(TrackChatPageShow().apply { this.to_uid = to_uid })
}

// 私照类型选择页访问量
fun trackSecretPicChoiceShow(to_uid: Int) {
    Trackers.getInstance().sendTrackData(TrackChatSecretPicChoiceShow().apply { this.to_uid = to_uid })
}

// 私照发送入口访问量
fun trackSecretPicEnterShow(to_uid: Int) {
    Trackers.getInstance().sendTrackData(TrackChatSecretPicEnterShow().apply { this.to_uid = to_uid })
}

// 下单入口点击量
fun trackSecretPicOrderClick(to_uid: Int, pic_id: Int, click_type: Int) {
    // apply fills every field on the new object before sendTrackData receives it, so the event is
    // sent with all three values already set.
    Trackers.getInstance().sendTrackData(TrackChatSecretPicOrderClick().apply {
        this.to_uid = to_uid
        this.pic_id = pic_id
        this.click_type = click_type
    })
}

// 下单页访问量
fun trackSecretPicOrderShow(to_uid: Int, pic_id: Int) {
    Trackers.getInstance().sendTrackData(TrackChatSecretPicOrderShow().apply {
        this.to_uid = to_uid
        this.pic_id = pic_id
    })
}
