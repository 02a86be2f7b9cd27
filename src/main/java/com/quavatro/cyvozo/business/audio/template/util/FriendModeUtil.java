/*
 * Turns a mic slot number into its display label, shifting the numbering according to the current
 * room's mode.
 */
package com.quavatro.cyvozo.business.audio.template.util;

import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;

public class FriendModeUtil {

    /**
     * 根据模板获取麦位编号
     *
     * @param slot 麦位
     * @return 麦位编号文案
     */
    public static String getMicSlot(int slot) {
        if (RoomManager.ins().currentLive != null) {
            // In any mode other than 2, or with no current room, slot 3 gives "2号". In mode 2,
            // slot 2 is "主持" and slot 3 gives "1号".
            if (RoomManager.ins().currentLive.mode != 2) {
                return slot - 1 + "号";
            } else {
                if (slot == 2) {
                    return "主持";
                } else {
                    return slot - 2 + "号";
                }
            }
        } else {
            return slot - 1 + "号";
        }
    }
}
