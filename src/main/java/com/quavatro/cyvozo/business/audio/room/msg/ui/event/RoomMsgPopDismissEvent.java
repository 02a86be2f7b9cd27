/*
 * Empty EventBus marker; posting it makes RoomMsgPresenter dismiss its room message pop-up.
 */
package com.quavatro.cyvozo.business.audio.room.msg.ui.event;

public class RoomMsgPopDismissEvent {
}
