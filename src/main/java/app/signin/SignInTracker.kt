/*
 * Sends three parameterless tracking events: sign-in award click, sign-in page show and mission
 * tab click. Each is a new event object sent through the shared Trackers instance.
 */
package app.signin

import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInAwardClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcMissionTabClick
import com.quavatro.cyvozo.tracker.Trackers

object SignInTracker {
    fun trackSignInAwardClick() {
        Trackers.getInstance().sendTrackData(TrackSignInAwardClick())
    }

    fun trackSignInPageShow() {
        Trackers.getInstance().sendTrackData(TrackSignInPageShow())
    }

    fun trackUcMissionTabClick() {
        Trackers.getInstance().sendTrackData(TrackUcMissionTabClick())
    }
}
