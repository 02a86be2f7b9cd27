/*
 * Callback that receives an int status each time headset state changes.
 */
package com.quavatro.cyvozo.business.audio.headset;

/**
 * 描述: 耳机状态变化监听
 **/
public interface OnHeadSetChangedListener {

	void onHeadSetChanged(int changeStatus);
}
