/*
 * Callback through which the gesture data for one gift play is handed on, along with its sender,
 * receiver and call-target ids.
 */
package com.cyvozo.gift.spine;

import org.json.JSONArray;

public interface GestureDataListener {
   public void sendGestureData(int giftId, JSONArray gestureArray, String senderUserUrl,
                                      int curPlayid, int senderId, int gestureId, JSONArray callTargetId, int receiverId);
}
