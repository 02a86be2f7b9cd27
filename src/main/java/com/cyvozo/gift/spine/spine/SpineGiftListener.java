/*
 * Two no-argument hooks, which the presenter hands to the view's setListener.
 */
package com.cyvozo.gift.spine.spine;

public interface SpineGiftListener {

    //方法1：铺满的spin礼物开始执行
    public void spineGiftStart();

    //方法的礼物结束
    public void spineGiftEnd();
}
