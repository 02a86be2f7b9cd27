/*
 * Turns a live message JSON object into a LiveMessageEntity, parsing each entry of its "ms" array
 * through PublicMessageParser and keeping or dropping it by blacklist and whitelist checks. A null
 * object yields an empty entity, and missing keys fall back to the opt* defaults of 0 or the empty
 * string.
 */
package com.quavatro.cyvozo.business.room.parser;

import com.quavatro.cyvozo.business.room.entity.LiveMessageEntity;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import room.message.parse.PublicMessageParser;
import modules.base.common.kit.app.utils.ListUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessageEntityParser implements Serializable {

    public static LiveMessageEntity parser(JSONObject jo) {

        LiveMessageEntity e = new LiveMessageEntity();
        if (jo != null) {
            e.userid = jo.optInt("userid");
            e.dest = jo.optInt("dest");
            e.p = jo.optString("p");
            e.liveid = jo.optString("liveid");
            // A missing or non-array "ms" value leaves publicMessages as the entity created it.
            JSONArray ja = jo.optJSONArray("ms");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    PublicMessage pm = PublicMessageParser.parsePublicMessage(e.liveid, ja.optJSONObject(i));
                    if (pm != null) {
                        // A message counts as blacklisted only when its blk list contains its own
                        // liveId; a null blk means not blacklisted.
                        boolean isInBlackList = false;
                        if (pm.blk != null) {
                            int index = pm.blk.indexOf(pm.liveId);
                            if (index >= 0) {
                                isInBlackList = true;
                            } else {
                                isInBlackList = false;
                            }
                        }
                        boolean isInWhiteList = false;
                        if (!ListUtils.isEmpty(pm.whiteList)) {
                            int index = pm.whiteList.indexOf(pm.liveId);
                            if (index < 0) {
                                isInWhiteList = false;
                            } else {
                                isInWhiteList = true;
                            }
                        } else {
                            // An empty whitelist imposes no restriction, so the message passes
                            // this check.
                            isInWhiteList = true;
                        }
                        // Filtering applies only when dest is 5: for example, with whiteList ["a"]
                        // and liveId "b" the message is dropped when dest is 5 but kept for any
                        // other dest.
                        if (e.dest == 5 && (isInBlackList || !isInWhiteList)) {
                            // 过滤掉有限制的消息
                        } else {
                            e.publicMessages.add(pm);
                        }

                    }
                }
            }
        }
        return e;
    }

}
