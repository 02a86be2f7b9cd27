/*
 * Event with no fields; its type alone is the message.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.event;

public class TotalActivityCloseEvent {
	public TotalActivityCloseEvent() {}
}
