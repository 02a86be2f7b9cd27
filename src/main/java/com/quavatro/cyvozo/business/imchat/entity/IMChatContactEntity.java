/*
 * Turns the JSON strings stored on a chat contact into typed beans, and fills a contact from an
 * IMChatContactAidEntity by serialising its nested objects back into those strings. The static
 * helpers take any IChatContact and read only its contact_user or last_msg text. Both helpers
 * return null when that text is null.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IMChatContactEntity extends ChatContact implements ProguardKeep {
    /**
     * Reads the same contact_user JSON as getContact_user_bean, but maps it to IMChatUserEntity
     * instead of UserModel.
     */
    public static IMChatUserEntity getChat_user_bean(IChatContact obj) {
        return obj.getContact_user() != null ? JsonUtils.fromJsonClass(obj.getContact_user(), IMChatUserEntity.class) : null;
    }

    public static UserModel getContact_user_bean(IChatContact obj) {
        return obj.getContact_user() != null ? JsonUtils.fromJsonClass(obj.getContact_user(), UserModel.class) : null;
    }

    /**
     * Rebuilds the last-message bean in two steps. Three keys are lifted out of the JSON, and the
     * rest is mapped as a whole, so that those keys do not reach the generic mapper in their raw
     * form.
     */
    public static IMChatContentLastMsg getLast_msg_bean(IChatContact obj) {
        IMChatContentLastMsg last_msg = null;
        if (obj.getLast_msg() != null) {
            try {
                JSONObject jsonObject = new JSONObject(obj.getLast_msg());
                // content holds a nested message, so it is kept as a string here and mapped
                // separately into IMChatContent. optString gives the nested object's JSON text, or
                // an empty string when the key is missing.
                String content = jsonObject.optString("content");
                jsonObject.remove("content");
                long create_time = jsonObject.optLong("create_time");
                jsonObject.remove("create_time");
                boolean isSender =jsonObject.optBoolean("is_sender");
                jsonObject.remove("is_sender");
                last_msg = JsonUtils.fromJsonClass(jsonObject.toString(), IMChatContentLastMsg.class);
                if (last_msg != null) {
                    last_msg.content = JsonUtils.fromJsonClass(content, IMChatContent.class);
                    // The stored time is divided by 1000 and truncated to int. For example, 5999
                    // becomes 5.
                    last_msg.create_time = (int) (create_time / 1000);
                    // The boolean is_sender is stored on the bean as 1 or 0.
                    last_msg.is_sender = isSender ? 1 : 0;
                }
                // A delete_flag of 2 forces status to 2, whatever status the JSON carried.
                if (last_msg != null && last_msg.delete_flag == 2) {
                    last_msg.status = 2;
                }

            } catch (JSONException e) {
                // malformed JSON: fall back to parsing the raw message below
            }
        }
        // If parsing threw, or the mapper returned null, the whole raw string is mapped again
        // without the key handling. A null last_msg still yields null.
        return (last_msg != null || obj.getLast_msg() == null) ? last_msg : JsonUtils.fromJsonClass(obj.getLast_msg(), IMChatContentLastMsg.class);
    }

    /**
     * Copies every field one by one, renaming some on the way: last_msg_id goes to last_msgid and
     * del_status to delete_flag. last_msg and contact_user are stored as JSON text, which is the
     * form the static getters above parse.
     */
    public void setValue(IMChatContactAidEntity value) {
        this.peer_id = value.peer_id;
        this.last_msgid = value.last_msg_id;
        this.unread_count = value.unread_count;
        this.version_id = value.version_id;
        this.update_time = value.update_time;
        this.contact_type = value.contact_type;
        this.last_msg = JsonUtils.toJson(value.last_msg);
        this.contact_user = JsonUtils.toJson(value.contact_user);
        this.delete_flag = value.del_status;
        this.unread_gift_count = value.unread_gift_count;
        this.sort_key = value.sort_key;
        this.top_weight = value.top_weight;
    }
}
