/*
 * Listener that playBigLightAnim sets: when the big light clip finishes, it stops that view and
 * starts the small light.
 */
package com.quavatro.cyvozo.business.room.pk.view

import app.download.AnimationListenerAdapter
import com.opensource.svgaplayer.SVGAImageView

class BigLightCallback(
    private val view: SVGAImageView,
    private val animView: AudioPkAnimView
) : AnimationListenerAdapter() {

    override fun onFinished() {
        super.onFinished()
        view.stopAnimation()
        animView.playSmallLightAnim()
    }
}
