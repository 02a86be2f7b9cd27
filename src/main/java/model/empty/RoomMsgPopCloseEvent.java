package model.empty;

/**
 * An event with no data; the room's message pop closes when it is posted.
 */
public class RoomMsgPopCloseEvent {
}
