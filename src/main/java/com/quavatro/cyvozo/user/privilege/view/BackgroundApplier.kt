/*
 * Turns a fetched bitmap into nine-patch backgrounds for the two chat preview text views of a
 * UserChatSkinView. applyChatSkin posts it with View.post, so it runs on the UI thread. An invalid
 * bitmap leaves the previews untouched. Both previews get the same dp padding and a nine-patch
 * built from the same bitmap and stretch points.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.graphics.Bitmap
import app.image2.BitmapUtils
import app.image.ninepatch.NinePatchUtils
import app.util2.DensityUtils
import app.base.AppContext
import kotlinx.android.synthetic.main.p8.view.*

class BackgroundApplier(
        private val chatSkinView: UserChatSkinView,
        private val bitmap: Bitmap?
    ) : Runnable {

    override fun run() {
        if (BitmapUtils.isBitmapValid(bitmap)) {
            // The horizontal stretch point scales with bitmap width: a 100 px wide bitmap gives
            // 46.75, truncated to 46, minus 1 is 45.
            val padding = (bitmap!!.width.toFloat() * 0.46753246f).toInt() - 1

            chatSkinView.run {
                txtChatDisplay.setPadding(
                    DensityUtils.dpToPxInt(12),
                    DensityUtils.dpToPxInt(15),
                    DensityUtils.dpToPxInt(18),
                    DensityUtils.dpToPxInt(7)
                )
                txtChatDisplay2.setPadding(
                    DensityUtils.dpToPxInt(12),
                    DensityUtils.dpToPxInt(15),
                    DensityUtils.dpToPxInt(18),
                    DensityUtils.dpToPxInt(7)
                )

                // The vertical stretch point is derived the same way from height: a 100 px tall
                // bitmap gives 59 - 1 = 58.
                txtChatDisplay.setBackground(
                    NinePatchUtils.createNinePatchDrawable(
                        AppContext.getResources(), bitmap, padding,
                        (bitmap.height.toFloat() * 0.5952380952380952f).toInt() - 1
                    )
                )
                txtChatDisplay2.setBackground(
                    NinePatchUtils.createNinePatchDrawable(
                        AppContext.getResources(), bitmap, padding,
                        (bitmap.height.toFloat() * 0.5952380952380952f).toInt() - 1
                    )
                )
            }
        }
    }
}
