/*
 * Builds and sends the chat HTTP requests: each static method fills a parameter object and passes
 * it to RequestHelper.sendWithRetry with an ApiResult typed for the expected reply. The parameter
 * object's @URLBuilder.Path annotation names the endpoint key, the URL builder class and, on some
 * of them, isRetry. Each request method returns the resulting Observable as is, except
 * respondRelationshipInvite, which unwraps the data and emits null on failure. The methods share
 * no state, so they can be called in any order.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import com.quavatro.cyvozo.business.imchat.entity.GiftSendModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.RelationshipInviteModel;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import json.JsonUtils;

import rx.Observable;

public class IMChatNetManager {
    /**
     * The public fields are the values this request carries and are set only by the matching
     * static method. The private constructor keeps construction inside this outer class.
     */
    @URLBuilder.Path(urlKey = "App/api/v2/message/unread/clean", builder = InkeDefaultURLBuilder.class)
    public static class ContactUnreadCleanParam extends ParamEntity {
        public int contact_type;
        public int peer_id;

        private ContactUnreadCleanParam() {}
    }

    /**
     * Both ints go into the request unchecked. The reply is typed as plain BaseModel, as in the
     * other calls here that fetch no payload.
     */
    public static Observable<ApiResult<BaseModel>> cleanContactUnread(int peer_id, int contact_type) {
        ContactUnreadCleanParam param = new ContactUnreadCleanParam();
        param.peer_id = peer_id;
        param.contact_type = contact_type;
        // The null argument attaches no HttpCallback, so results arrive only through the returned
        // Observable. Every call here passes this null and (byte) 0, except sendGift, which
        // forwards its own callback.
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/unread/clean_list", builder = InkeDefaultURLBuilder.class)
    public static class ContactUnreadCleanListParam extends ParamEntity {
        public int contact_type;

        private ContactUnreadCleanListParam() {}
    }

    /**
     * Sends only contact_type and no peer id, unlike cleanContactUnread, which names one peer.
     */
    public static Observable<ApiResult<BaseModel>> cleanContactUnreadList(int contact_type) {
        ContactUnreadCleanListParam param = new ContactUnreadCleanListParam();
        param.contact_type = contact_type;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/session/del", builder = InkeDefaultURLBuilder.class)
    public static class IMChatDelContactParam extends ParamEntity {
        public int peer_id;

        private IMChatDelContactParam() {}
    }

    /**
     * peer_id is an int here, while the fetch and read parameters hold long ids, so a long id must
     * be narrowed by the caller.
     */
    public static Observable<ApiResult<BaseModel>> deleteContact(int peer_id) {
        IMChatDelContactParam param = new IMChatDelContactParam();
        param.peer_id = peer_id;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/del", builder = InkeDefaultURLBuilder.class)
    public static class IMChatDelMessageParam extends ParamEntity {
        public long receive_id;
        public long msg_id;
        public long send_id;

        private IMChatDelMessageParam() {}
    }

    /**
     * All three arguments are longs in the order message, sender, receiver. Swapping two of them
     * still compiles and sends the wrong ids. messageRead takes the same order.
     */
    public static Observable<ApiResult<BaseModel>> deleteMessage(long msg_id, long send_id, long receive_id) {
        IMChatDelMessageParam param = new IMChatDelMessageParam();
        param.msg_id = msg_id;
        param.send_id = send_id;
        param.receive_id = receive_id;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/session/del_list", builder = InkeDefaultURLBuilder.class)
    public static class DeleteListParam extends ParamEntity {
        public int contact_type;

        private DeleteListParam() {}
    }

    /**
     * The argument named type fills contact_type and is unrelated to the message type field sent
     * by sendMessage.
     */
    public static Observable<ApiResult<BaseModel>> deleteContactList(int type) {
        DeleteListParam param = new DeleteListParam();
        param.contact_type = type;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/fetch", builder = InkeDefaultURLBuilder.class)
    public static class IMChatMessageParam extends ParamEntity {
        public long peer_id;
        public long version_id;
        public long msgid;
        public String type;
        public int contact_type;

        private IMChatMessageParam() {}
    }

    /**
     * contactId is a long here but an int in the other two fetch methods. Either way it lands in
     * the long peer_id field.
     */
    public static Observable<ApiResult<IMChatMessageResult>> getMessagesBackward(long contactId, int type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = type;
        param.peer_id = contactId;
        // The literal "backword" is sent verbatim, the same text getMessagesBackwardFromMsg uses,
        // while getMessagesForward sends "forword". Editing either string changes what goes out.
        param.type = "backword";
        Observable<ApiResult<IMChatMessageResult>> observable = RequestHelper.sendWithRetry(param, new ApiResult<IMChatMessageResult>(IMChatMessageResult.class), null, (byte) 0);
        return observable;
    }


    @URLBuilder.Path(urlKey = "App/api/v2/message/list", builder = InkeDefaultURLBuilder.class)
    public static class IMChatContactsParam extends ParamEntity {
        public long version_id;
        public long update_time;

        private IMChatContactsParam() {}
    }

    /**
     * Both longs are passed through as given, with no check or default substitution. The reply is
     * parsed as IMChatContactResult.
     */
    public static Observable<ApiResult<IMChatContactResult>> getIMChatContacts(long version_id, long update_time) {
        IMChatContactsParam param = new IMChatContactsParam();
        param.version_id = version_id;
        param.update_time = update_time;
        Observable<ApiResult<IMChatContactResult>> observable = RequestHelper.sendWithRetry(param, new ApiResult<IMChatContactResult>(IMChatContactResult.class), null, (byte) 0);
        return observable;
    }


    /**
     * Uses the same endpoint and direction string as getMessagesBackward, but also fixes msgid and
     * version_id as the starting point. The int peer_id widens into the long field.
     */
    public static Observable<ApiResult<IMChatMessageResult>> getMessagesBackwardFromMsg(int peer_id, long msgid, long version_id, int contact_type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peer_id;
        param.version_id = version_id;
        param.msgid = msgid;
        param.type = "backword";
        Observable<ApiResult<IMChatMessageResult>> observable = RequestHelper.sendWithRetry(param, new ApiResult<IMChatMessageResult>(IMChatMessageResult.class), null, (byte) 0);
        return observable;
    }

    public static Observable<ApiResult<IMChatMessageResult>> getMessagesForward(int contactId, long version_id, int contact_type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = contactId;
        param.version_id = version_id;
        param.type = "forword";
        Observable<ApiResult<IMChatMessageResult>> observable = RequestHelper.sendWithRetry(param, new ApiResult<IMChatMessageResult>(IMChatMessageResult.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/user_config", builder = InkeDefaultURLBuilder.class)
    public static class UserConfigParam extends ParamEntity {
        private UserConfigParam() {}
    }

    /**
     * UserConfigParam declares no fields of its own.
     */
    public static Observable<ApiResult<UserConfigEntity>> getUserConfig() {
        Observable<ApiResult<UserConfigEntity>> observable = RequestHelper.sendWithRetry(new UserConfigParam(), new ApiResult<UserConfigEntity>(UserConfigEntity.class), null, (byte) 0);
        return observable;
    }


    /**
     * App/api/v2/message/merge_data
     */
    @URLBuilder.Path(urlKey = "App/api/v2/message/merge_data", isRetry = true, builder = InkeURLBuilder.class)
    public static class UploadOldPeerIdsParam extends ParamEntity {
        public int num;
        public Integer[] peer_ids;

        private UploadOldPeerIdsParam() {}
    }


    /**
     * Like a few other paths here, this one sets isRetry = true and uses InkeURLBuilder rather
     * than InkeDefaultURLBuilder.
     */
    @URLBuilder.Path(urlKey = "App/api/v2/message/read", isRetry = true, builder = InkeURLBuilder.class)
    public static class MessageReadParam extends ParamEntity {
        public long msg_id;
        public long send_id;
        public long receive_id;

        private MessageReadParam() {}
    }

    public static Observable<ApiResult<BaseModel>> messageRead(long msg_id, long send_id, long receive_id) {
        MessageReadParam param = new MessageReadParam();
        param.msg_id = msg_id;
        param.send_id = send_id;
        param.receive_id = receive_id;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/pattern/decide", isRetry = true, builder = InkeURLBuilder.class)
    public static class RelationshipInviteParam extends ParamEntity {
        public int status;
        public int invite_id;

        private RelationshipInviteParam() {}
    }

    /**
     * Subscribers get the RelationshipInviteModel itself rather than the ApiResult wrapper.
     */
    public static Observable<RelationshipInviteModel> respondRelationshipInvite(int status, int invite_id) {
        RelationshipInviteParam param = new RelationshipInviteParam();
        param.status = status;
        param.invite_id = invite_id;
        Observable<RelationshipInviteModel> observable = RequestHelper.sendWithRetry(param, new ApiResult<RelationshipInviteModel>(RelationshipInviteModel.class), null, (byte) 0).map(result -> {
            if (result != null) {
                if (result.getData() != null) {
                    return result.getData();
                }
                // Reached only for a non-null result without data. The server message is shown as
                // a toast inside map, once per emitted result, before null is returned.
                ToastUtils.show(result.getMessage());
            }
            // Returned for a null result (with no toast) and for a result without data. Downstream
            // subscribers must accept a null item.
            return null;
        });
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/receive_remind", builder = InkeDefaultURLBuilder.class)
    public static class RemindParam extends ParamEntity {
        public int remind_type;
        public int contact_type;

        private RemindParam() {}
    }

    public static Observable<ApiResult<BaseModel>> setReceiveRemind(int remind_type, int contact_type) {
        RemindParam param = new RemindParam();
        param.remind_type = remind_type;
        param.contact_type = contact_type;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/send", builder = InkeDefaultURLBuilder.class)
    public static class IMChatSendParam extends ParamEntity {
        public String content;
        public int type;
        public int peer_id;
        public long seq_id;
        public String nick;
        public String yidun_token;

        private IMChatSendParam() {}
    }

    /**
     * content must be JSON text describing an IMChatContent; the request carries it as that text.
     */
    public static Observable<ApiResult<IMChatSendResult>> sendMessage(String content, String nick, int type, int peer_id, long seq_id, String token) {
        IMChatSendParam param = new IMChatSendParam();
        param.content = content;
        param.type = type;
        param.peer_id = peer_id;
        param.seq_id = seq_id;
        param.nick = nick;
        param.yidun_token = token;
        Observable<ApiResult<IMChatSendResult>> observable = RequestHelper.sendWithRetry(param, new ApiResult<IMChatSendResult>(IMChatSendResult.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/receive_range", builder = InkeDefaultURLBuilder.class)

    public static class SetReceiveRangeParam extends ParamEntity {
        public int range_type;
        public int contact_type;

        private SetReceiveRangeParam() {}
    }

    /**
     * Same shape as setReceiveRemind: a setting value paired with a contact_type.
     */
    public static Observable<ApiResult<BaseModel>> setReceiveRange(int range_type, int contact_type) {
        SetReceiveRangeParam param = new SetReceiveRangeParam();
        param.range_type = range_type;
        param.contact_type = contact_type;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/message/send_gift", builder = InkeDefaultURLBuilder.class)

    public static class SendGiftParamByType extends ParamEntity {
        public int id;
        public int type;
        public int gift_id;
        public int repeat;
        public int bundle;
        public int bz_type;
        public String combo_code;
        public int buz_id;

        private SendGiftParamByType() {}
    }

    @URLBuilder.Path(urlKey = "App/api/message/send_gift", isRetry = true, builder = InkeDefaultURLBuilder.class)
    public static class SendGiftParam extends ParamEntity {
        public int id;
        public int type;
        public int gift_id;
        public int repeat;
        public int bundle;

        private SendGiftParam() {}
    }

    /**
     * Dereferences content and its gift content first, so either being null throws
     * NullPointerException before any request is built. id takes userId, type and bundle are
     * always 1, and gift_id and repeat are copied from the gift content.
     */
    public static Observable<ApiResult<GiftSendModel>> sendGift(IMChatContent content, int userId, HttpCallback callback) {
        IMChatMessageGiftContent giftContent = content.getGift_content();
        SendGiftParam param = new SendGiftParam();
        param.id = userId;
        param.type = 1;
        param.gift_id = giftContent.gift_id;
        param.repeat = giftContent.repeat;
        param.bundle = 1;
        Observable<ApiResult<GiftSendModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<GiftSendModel>(GiftSendModel.class), callback, (byte) 0);
        return observable;
    }

    @URLBuilder.Path(urlKey = "App/api/v2/message/set_top", isRetry = true, builder = InkeURLBuilder.class)
    public static class TopIMChatParam extends ParamEntity {
        public int peer_id;
        public int is_top;

        private TopIMChatParam() {}
    }

    /**
     * is_top is sent as the given int, with no conversion here.
     */
    public static Observable<ApiResult<BaseModel>> setTopContact(int peer_id, int is_top) {
        TopIMChatParam param = new TopIMChatParam();
        param.peer_id = peer_id;
        param.is_top = is_top;
        Observable<ApiResult<BaseModel>> observable = RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
        return observable;
    }
}
