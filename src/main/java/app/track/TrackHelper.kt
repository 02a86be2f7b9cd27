/*
 * Analytics helpers: each method builds one generated track event object, fills in any parameters,
 * and hands it to the shared Trackers instance. Methods are exposed as JVM statics so Java callers
 * can invoke them without the object instance. No method returns a result or checks whether
 * sending succeeded.
 */
package app.track

import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallTabClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyExchangeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyFeedbackClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyIncomeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyLiveClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyPrivilegeClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyPrivilegeShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMySettingClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyWalletClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMytabCollectionClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchContent
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcNobleClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserProfile
import com.quavatro.cyvozo.tracker.Trackers

/**
 * 埋点的一些辅助类
 */
object TrackHelper {
    /**
     * Every no-argument sender below follows this pattern, creating a fresh event instance per
     * call so no event object is shared between sends.
     */
    @JvmStatic
    fun sendMytabCollectionClick() {
        Trackers.getInstance().sendTrackData(TrackMytabCollectionClick())
    }

    @JvmStatic
    fun sendFriendRecallTabClick() {
        Trackers.getInstance().sendTrackData(TrackFriendRecallTabClick())
    }

    @JvmStatic
    fun sendUcNobleClick() {
        Trackers.getInstance().sendTrackData(TrackUcNobleClick())
    }

    @JvmStatic
    fun sendMyWalletClick() {
        Trackers.getInstance().sendTrackData(TrackMyWalletClick())
    }

    @JvmStatic
    fun sendMySettingClick() {
        Trackers.getInstance().sendTrackData(TrackMySettingClick())
    }

    @JvmStatic
    fun sendMyPrivilegeShow(type: Int) {
        // Only this event and the search and profile events carry fields; here the caller's type
        // is copied onto the show event before sending.
        Trackers.getInstance().sendTrackData(
            TrackMyPrivilegeShow().also {
                it.type = type
            }
        )
    }

    @JvmStatic
    fun sendMyPrivilegeClick() {
        Trackers.getInstance().sendTrackData(TrackMyPrivilegeClick())
    }

    @JvmStatic
    fun sendMyLiveClick() {
        Trackers.getInstance().sendTrackData(TrackMyLiveClick())
    }

    @JvmStatic
    fun sendMyLevelClick() {
        Trackers.getInstance().sendTrackData(TrackMyLevelClick())
    }

    @JvmStatic
    fun sendMyIncomeClick() {
        Trackers.getInstance().sendTrackData(TrackMyIncomeClick())
    }

    @JvmStatic
    fun sendMyFeedbackClick() {
        Trackers.getInstance().sendTrackData(TrackMyFeedbackClick())
    }

    @JvmStatic
    fun sendMyExchangeClick() {
        Trackers.getInstance().sendTrackData(TrackMyExchangeClick())
    }

    @JvmStatic
    fun sendSearchContent(content: String?, tabType: String = "home") {
        Trackers.getInstance().sendTrackData(
            TrackSearchContent().also {
                it.content = content
                it.tab_type = tabType
                // Logs the filled event under the OrderTrackUtilsTag tag before it is sent, using
                // the event's own toString.
                IKLog.d("OrderTrackUtilsTag", it.toString())
            }
        )
    }

    /**
     * Same as sendSearchContent with the default tab, giving Java callers a one-argument entry
     * point.
     */
    @JvmStatic
    fun sendSearchContentHome(content: String?) {
        sendSearchContent(content, "home")
    }

    @JvmStatic
    fun sendUserProfile(
        uid: Int,
        enter: String?,
    ) {
        Trackers.getInstance().sendTrackData(
            TrackUserProfile().also {
                // The event stores the uid as a string, so 0 becomes "0"; enter may be null.
                it.obj_uid = uid.toString()
                it.enter = enter
            }
        )
    }
}
