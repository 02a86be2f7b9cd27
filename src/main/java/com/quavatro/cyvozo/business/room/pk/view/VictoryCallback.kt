/*
 * Listener that playVictoryAnim sets: when the result clip finishes, it stops that view and hides
 * pkVictoryGroup, which fadeInVictoryInfo made visible.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.View
import androidx.constraintlayout.widget.Group
import app.download.AnimationListenerAdapter
import com.quavatro.cyvozo.R
import com.opensource.svgaplayer.SVGAImageView

class VictoryCallback(
    private val view: SVGAImageView,
    private val animView: AudioPkAnimView
) : AnimationListenerAdapter() {

    override fun onFinished() {
        super.onFinished()
        view.stopAnimation()
        animView.getCachedView<Group>(R.id.pkVictoryGroup)?.visibility = View.GONE
    }
}
