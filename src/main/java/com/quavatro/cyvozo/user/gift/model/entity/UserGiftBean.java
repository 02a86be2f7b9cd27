/*
 * One gift entry: an image reference and a count (num).
 */
package com.quavatro.cyvozo.user.gift.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class UserGiftBean implements ProguardKeep {
    public String image;
    public long num;
}
