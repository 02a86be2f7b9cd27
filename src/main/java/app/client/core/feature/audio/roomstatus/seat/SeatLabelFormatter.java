/*
 * Turns a seat index into a label by subtracting an offset, so seat 3 becomes "2号". When the
 * current live room's mode is 2, seat 2 is labelled "主持" and other seats shift by two, so seat 5
 * becomes "3号"; with no live room the shift is one.
 */
package app.client.core.feature.audio.roomstatus.seat;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;

public class SeatLabelFormatter {
    public static String formatSeatLabel(int seatIndex) {
        if (RoomManager.ins().currentLive != null) {
            if (RoomManager.ins().currentLive.mode != 2) {
                return (seatIndex - 1) + "号";
            } else if (seatIndex == 2) {
                return "主持";
            } else {
                return (seatIndex - 2) + "号";
            }
        }
        return (seatIndex - 1) + "号";
    }
}
