/*
 * Adapts chat message records. It can copy an existing IChatMessage, or be filled from an
 * IMChatMessageAidEntity, with the payload converted to JSON text. getContentBean parses that text
 * back into an IMChatContent.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import json.JsonUtils;
import app.util2.StringUtils;

public class IMChatMessageEntity extends ChatMessage implements ProguardKeep {
    /**
     * Passes the interface's values straight to the ChatMessage constructor. The argument order
     * must match that constructor's parameter order, because several neighbouring values share
     * types.
     */
    public IMChatMessageEntity(IChatMessage iChatMessage) {
        super(
                iChatMessage.getId(),
                iChatMessage.getCreate_time(),
                iChatMessage.getUpdate_time(),
                iChatMessage.getMsgid(),
                iChatMessage.getContent(),
                iChatMessage.getStatus(),
                iChatMessage.getType(),
                iChatMessage.getHas_read(),
                iChatMessage.getIs_sender(),
                iChatMessage.getSeq_id(),
                iChatMessage.getDelete_flag(),
                iChatMessage.getPeer_id(),
                iChatMessage.getVersion_id(),
                iChatMessage.getMsg_error(),
                iChatMessage.getSort_Key());
    }

    /**
     * Returns null for null or empty content. Otherwise the stored JSON string is mapped with
     * JsonUtils.
     */
    public static IMChatContent getContentBean(IChatMessage iMessage) {
        if (!StringUtils.isEmpty(iMessage.getContent())) {
            return JsonUtils.fromJsonClass(iMessage.getContent(), IMChatContent.class);
        }
        return null;
    }

    /**
     * Only is_sender equal to 1 becomes true; any other value becomes false. The content object is
     * serialised to a JSON string so that getContentBean can map it back. id and msg_error are not
     * set here, so a record built from an aid entity keeps their defaults.
     */
    public void setValue(IMChatMessageAidEntity iMChatMessageAidEntity) {
        setPeer_id(iMChatMessageAidEntity.peer_id);
        setMsgid(iMChatMessageAidEntity.msgid);
        setType(iMChatMessageAidEntity.type);
        setStatus(iMChatMessageAidEntity.status);
        setIs_sender(iMChatMessageAidEntity.is_sender == 1);
        setCreate_time(iMChatMessageAidEntity.create_time);
        setUpdate_time(iMChatMessageAidEntity.update_time);
        setContent(JsonUtils.toJson(iMChatMessageAidEntity.content));
        setSeq_id(iMChatMessageAidEntity.seq_id);
        setVersion_id(iMChatMessageAidEntity.version_id);
        setHas_read(iMChatMessageAidEntity.has_read);
        setSort_key(iMChatMessageAidEntity.sort_key);
        setDelete_flag(iMChatMessageAidEntity.delete_flag);
    }

    /**
     * Builds a record purely through setValue, unlike the copying constructor above.
     */
    public IMChatMessageEntity(IMChatMessageAidEntity iMChatMessageAidEntity) {
        setValue(iMChatMessageAidEntity);
    }
}
