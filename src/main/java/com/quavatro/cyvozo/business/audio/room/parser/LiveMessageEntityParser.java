/*
 * Turns a live message JSON object into a LiveMessageEntity and parses each entry of its ms array
 * with PublicMessageParser. When dest is 5, a message of type 69 or 72 is dropped if its blk list
 * contains its own liveId. A null input yields an empty entity, and absent fields take the optInt
 * and optString defaults.
 */
package com.quavatro.cyvozo.business.audio.room.parser;

import com.quavatro.cyvozo.business.audio.room.entity.LiveMessageEntity;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessageEntityParser implements Serializable {

    public static LiveMessageEntity parser(JSONObject jsonObject) {
        LiveMessageEntity liveMessageEntity = new LiveMessageEntity();
        if (jsonObject != null) {
            liveMessageEntity.userid = jsonObject.optInt("userid");
            liveMessageEntity.dest = jsonObject.optInt("dest");
            liveMessageEntity.p = jsonObject.optString("p");
            liveMessageEntity.liveid = jsonObject.optString("liveid");
            JSONArray ms = jsonObject.optJSONArray("ms");
            if (ms != null) {
                for (int i = 0; i < ms.length(); i++) {
                    // optJSONObject returns null for entries that are not objects. Any null parse
                    // result is skipped below.
                    PublicMessage publicMessage = PublicMessageParser.parse(liveMessageEntity.liveid, ms.optJSONObject(i));
                    if (publicMessage != null) {
                        if (liveMessageEntity.dest == 5 && (publicMessage.type == 69 || publicMessage.type == 72)) {
                            //根据屏蔽列表过滤
                            if (isInBlackList(publicMessage.blk, publicMessage.liveId)) {
                                continue;
                            }
                        }
                        liveMessageEntity.publicMessages.add(publicMessage);
                    }
                }
            }
        }

        return liveMessageEntity;
    }


    /**
     * Returns false for a null or empty list and stops at the first match. For example, blk
     * ["a","b"] with liveId "b" gives true.
     */
    private static boolean isInBlackList(String[] blackList, String liveId) {
        boolean box = false;
        if (blackList != null && blackList.length > 0) {
            for (String tmp : blackList) {
                if (tmp != null && tmp.equals(liveId)) {
                    box = true;
                    break;
                }
            }
        }
        return box;
    }
}
