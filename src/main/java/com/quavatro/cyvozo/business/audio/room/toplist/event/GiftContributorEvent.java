/*
 * Event that carries a single isTouchSlip flag, fixed when it is constructed.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.event;

public class GiftContributorEvent {
	
	public boolean isTouchSlip;
	
	public GiftContributorEvent(boolean touchSlip) {
		isTouchSlip = touchSlip;
	}
}
