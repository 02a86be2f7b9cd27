/*
 * Pairs a Bitmap with the isPre flag; both public fields are set by the constructor and can be
 * reassigned.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.graphics.Bitmap;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class ChatterBitmapModel implements ProguardKeep {
    public boolean isPre;
    public Bitmap bitmap;

    public ChatterBitmapModel(boolean isPre, Bitmap bitmap) {
        this.isPre = isPre;
        this.bitmap = bitmap;
    }
}
