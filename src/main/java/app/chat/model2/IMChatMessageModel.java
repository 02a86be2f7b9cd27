/*
 * Sends chat messages, reads them back from the local database and the server, and turns stored
 * messages into display entities. An outgoing message goes through sendMessage. Gifts go directly
 * to the server; every other type is first handed to ChatDatabase, then uploaded if it is an image
 * or voice, and then posted by sendMessageNet. Each send result is reported to a ChatSendCallback.
 * syncMessages, loadHistoryMessages and loadNewerMessages each pair a database query with a server
 * fetch, and they share the paging cursors lastVersionId and lastMsgId. Call setUserModel, and
 * updateChatUser too, before sending or rendering: while userJson is empty the send methods
 * complete without emitting, and buildChatUser returns null.
 */
package app.chat.model2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.GiftSendModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatEmoticonContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatPrivatePhotoContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatRelationshipContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadImageModel;
import app.chat.model.ChatEvent;
import app.chat.model.ChatItem;
import app.chat.model.ChatNotice;
import app.chat.model.MessageBatch;
import com.ralmevia.chatdata.ChatDBManager;
import app.chat.repository.ChatDatabase;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.prinolia.model.GiftLevelInfo;
import app.imchat.emoticon.ChatMessageRepository;
import app.imchat.emoticon.ChatSendCallback;
import com.quavatro.cyvozo.business.imchat.ui.utils.BitmapUtils;
import app.login.UserSessionManager;
import app.http.result.ApiResult;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import app.security.watchman.WatchManTokenLoader;
import com.quavatro.cyvozo.business.imchat.manager.IMChatVoiceManager;
import json.JsonUtils;
import com.cyvozo.gift.prinolia.event.RoomGiftsendSuccessEvent;
import rx.functions.Func1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sends, stores and loads the messages of one IM chat, keeping the local database and the server in step.
 */
public class IMChatMessageModel implements ChatMessageRepository {

    /**
     * JSON of the model passed to setUserModel. sendMessage, uploadAndSendImage and refreshMessage
     * need it to be non-empty, and buildChatUser needs it to be non-null. It also goes out as the
     * ChatEvent title, the ChatItem text and the ChatNotice content.
     */
    public String userJson;
    /**
     * Version cursor written by syncMessages and loadHistoryMessages and read through
     * getLastVersionId; it stays 0 until one of those loads gets a successful response.
     */
    public long lastVersionId = 0;
    /**
     * Message cursor: loadHistoryMessages sets it to the first sorted msgid, loadNewerMessages
     * sets it to the server's next_msgid, and loadNewerMessages falls back to it when a batch has
     * no start time.
     */
    public long lastMsgId;
    /**
     * Set by setUserModel; buildChatUser makes it the author of every received message.
     */
    public UserModel userModel;
    /**
     * Copied from userModel.id in setUserModel, so it is 0 until a model is set; it keys the
     * database updates and the loadNewerMessages query.
     */
    public int userId;
    /**
     * Built by updateChatUser from the session uid; it is the author of sent messages and the
     * source of the nickname in sendMessageNet.
     */
    public ChatUser chatUser;

    /**
     * Posts a gift directly to the server with no database step, and emits a freshly created
     * ChatMessage that holds nothing from the response.
     */
    public rx.Observable<IChatMessage> sendGift(final IMChatContent content, final int peer_id, final long seq_id, ChatDatabase.SendListener listener, final ChatSendCallback callback) {
        return IMChatNetManager.sendGift(content, peer_id, null).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new Func1<ApiResult<GiftSendModel>, IChatMessage>() {
            @Override public IChatMessage call(ApiResult<GiftSendModel> rsp) {
                final ChatMessage chatMessage = new ChatMessage();
                IMChatMessageEntity imChatMessageEntity = new IMChatMessageEntity(chatMessage);
                IMChatSendResult result = new IMChatSendResult();
                result.msg = new IMChatSendEntity();
                // The callback runs for every response before dm_error is checked, so failed sends
                // reach it too, each with an empty entity and an empty IMChatSendEntity.
                if (callback != null) {
                    callback.onSendResult(imChatMessageEntity, result, rsp.getCode(), rsp.getMessage()); //回调出去
                }
                GiftSendModel data = rsp.getData();
                // The success event and the upgrade event are posted only when the response
                // carries data and dm_error is 0.
                if (data != null && data.dm_error == 0) {
                    RoomGiftsendSuccessEvent giftEvent = new RoomGiftsendSuccessEvent();
                    de.greenrobot.event.EventBus.getDefault().post(giftEvent);
                    GiftDynamicInfo upgradeGift = data.getUpgradeGift();
                    // An upgraded gift is announced as one RoomPrinoLiaUpdate of type 62 whose
                    // gift list holds a single GiftModel with the new level and experience values.
                    if (upgradeGift != null) {
                        RoomPrinoLiaUpdate prinoLiaUpdate = new RoomPrinoLiaUpdate();
                        prinoLiaUpdate.tp = 62;
                        prinoLiaUpdate.gifts = new ArrayList<>();
                        GiftModel giftModel = new GiftModel();
                        giftModel.id = upgradeGift.gift_id;
                        // The level values are written into the GiftModel's existing level_info
                        // object; no new object is created.
                        GiftLevelInfo levelInfo = giftModel.level_info;
                        levelInfo.giftLevel = upgradeGift.gift_level;
                        levelInfo.curLevelExp = upgradeGift.cur_level_exp;
                        levelInfo.fullLevelExp = upgradeGift.full_level_exp;
                        prinoLiaUpdate.gifts.add(giftModel);
                        de.greenrobot.event.EventBus.getDefault().post(prinoLiaUpdate);
                    }
                }
                return chatMessage;
            }
        });
    }

    /**
     * Used for gift-remind messages kept only locally. It wraps the stored message with its
     * content JSON and status 0 and makes no network call.
     */
    @NonNull public final rx.Observable<IMChatMessageEntity> buildContentEntity(IChatMessage chatMessage, final IMChatContent content) {
        return rx.Observable.just(chatMessage).map(new Func1<IChatMessage, IMChatMessageEntity>() {
            @Override public IMChatMessageEntity call(IChatMessage chatMessage) {
                IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) chatMessage);
                entity.setContent(JsonUtils.toJson(content));
                entity.setStatus(0);
                return entity;
            }
        });
    }

    /**
     * Posts an already stored message to the server and emits the entity that carries the outcome.
     * The callback gets the entity, the raw send result, and the response code and message.
     */
    @NonNull public final rx.Observable<IMChatMessageEntity> sendMessageNet(final IChatMessage chatMessage, final String contentJson, final int type, final int peer_id, final long seq_id, final ChatSendCallback callback) {
        // Without a chatUser (updateChatUser not yet called, or called with null), a fixed
        // placeholder nickname is sent instead.
        final String name = chatUser != null ? chatUser.getName() : "昵称";
        // The send request is built only after a token has been fetched, and it is started from
        // the main thread.
        return WatchManTokenLoader.fetchToken().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new Func1<String, rx.Observable<? extends IMChatMessageEntity>>() {
            @Override public rx.Observable<? extends IMChatMessageEntity> call(String token) {
                return IMChatNetManager.sendMessage(contentJson, name, type, peer_id, seq_id, token).map(new Func1<ApiResult<IMChatSendResult>, IMChatMessageEntity>() {
                    @Override public IMChatMessageEntity call(ApiResult<IMChatSendResult> rsp) {
                        IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) chatMessage);
                        entity.setContent(contentJson);
                        // Status 0 marks a successful send and 5 a failed one; the response
                        // message is saved as msg_error in both cases.
                        entity.setStatus(rsp.success ? 0 : 5);
                        // A failure with code -1 has its server message replaced by a localized
                        // string before that message reaches msg_error and the callback.
                        if (!rsp.success && rsp.getCode() == -1) {
                            rsp.setMessage(AppContext.getString(R.string.t0));
                        }
                        entity.setMsg_error(rsp.getMessage());
                        // The server's msgid, update time, seq id and version id replace the local
                        // values only when the response has data; a failed send keeps what the
                        // stored message had.
                        if (rsp.getData() != null) {
                            IMChatSendEntity imChatSendEntity = rsp.getData().msg;
                            entity.setMsgid(imChatSendEntity.msgid);
                            entity.setUpdate_time(imChatSendEntity.update_time);
                            entity.setSeq_id(imChatSendEntity.seq_id);
                            entity.setVersion_id(imChatSendEntity.version_id);
                        }
                        if (callback != null) {
                            callback.onSendResult(entity, rsp.getData(), rsp.getCode(), rsp.getMessage()); //跟sendGift对应上了
                        }
                        IKLog.d("sendMessageNet,rsp.getErrorCode():" + rsp.getCode() + ",rsp.getErrorMessage():" + rsp.getMessage()
                                + ",peer_id:" + peer_id + ",seq_id:" + seq_id + ",contentJson:" + contentJson);
                        return entity;
                    }
                });
            }
        });
    }

    /**
     * Normalizes a timestamp to 13 digits, the millisecond length. For example, 1600000000 has 10
     * digits, so l is 3 and the value is multiplied by 1000 to give 1600000000000. Values with 13
     * or more digits are not changed.
     */
    public final Date formatCreateTime(long create_time) {
        int l = 13 - String.valueOf(create_time).length(); //这是把时间转成13位时间戳需要
        if (l > 0) {
            create_time *= Math.pow(10, l);
        }
        // Formatting and then parsing with second precision drops the milliseconds, so
        // 1600000000123 comes back as the Date for 1600000000000. Both steps use the default
        // locale and time zone, and a parse failure returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = format.format(create_time);
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uploads the image at the content's local path, merges the uploaded image data into the same
     * content object, and sends that content through sendMessageNet.
     */
    public final rx.Observable<IMChatMessageEntity> uploadAndSendImage(final IChatMessage message, final IMChatContent content, final int type, final int hostId, final long hostType,
                                                                final ChatSendCallback callback, final int height) {
        final String localUrl = content.getImage_content().localUrl;
        return uploadImage(localUrl).flatMap(new Func1<IMChatContent, rx.Observable<IMChatMessageEntity>>() {
            @Override public rx.Observable<IMChatMessageEntity> call(IMChatContent imChatContent) {
                // A failed upload returns content with no image_content, so the original image
                // content is serialized and sent unchanged.
                if (imChatContent != null && imChatContent.image_content != null) {
                    content.image_content = imChatContent.image_content;
                    content.image_content.localUrl = localUrl;
                }
                final String contentJson = JsonUtils.toJson(content);
                // With empty JSON or no user JSON, the observable completes with no item and the
                // callback is never called.
                if (!TextUtils.isEmpty(contentJson) && !TextUtils.isEmpty(userJson)) {
                    return sendMessageNet(message, contentJson, type, hostId, hostType, callback); //修改message使用callback返回出去
                }
                return rx.Observable.empty();
            }
        });
    }

    /**
     * Uploads one local image and maps the result to an IMChatContent; a null upload result yields
     * content with no image section.
     */
    public final rx.Observable<IMChatContent> uploadImage(final String localUrl) {
        final UploadImageModel uploadParam = new UploadImageModel(localUrl);
        IKLog.d("IMChatMessageModel", "uploadMsg: 上传图片");
        return QueenUploadManager.getInstance().uploadImage(uploadParam).map(new Func1<RspUpLoad, IMChatContent>() {
            @Override public IMChatContent call(RspUpLoad uploadResult) {
                IMChatContent imChatContent = new IMChatContent();
                IMChatMessageImageContent image = new IMChatMessageImageContent();
                // Width and height are read from the local file before the result is checked, but
                // they are attached to the content only on success.
                int[] imageSize = BitmapUtils.getImageWidthHeight(uploadParam.fileLocalPath);
                image.width = imageSize[0];
                image.height = imageSize[1];
                if (uploadResult == null) {
                    IKLog.d("IMChatMessageModel", "call: uploadImage failed ");
                    image.url = "";
                    return imChatContent;
                } else {
                    String upload_url = QueenUploadManager.getInstance().getUploadResultUrl(uploadResult);
                    image.url = upload_url;
                    IKLog.d("IMChatMessageModel", "call: upload success, upload url=" + upload_url);
                    imChatContent.image_content = image;
                }
                return imChatContent;
            }
        });
    }

    /**
     * Uploads the voice file at the content's local path, then sends the content whether or not an
     * uploaded URL came back.
     */
    public final rx.Observable<IMChatMessageEntity> sendAudio(final IChatMessage message, final IMChatContent content, final int type, final int hostId, final long hostType,
                                                       final ChatSendCallback callback) {
        return IMChatVoiceManager.uploadVoice(content.getAudio_content().localurl).flatMap(new Func1<IMChatContent, rx.Observable<IMChatMessageEntity>>() {
            @Override public rx.Observable<IMChatMessageEntity> call(IMChatContent imChatContent) {
                // The remote URL is copied into the original content only when the upload returns
                // one; otherwise the content goes out without an uploaded URL.
                if (imChatContent != null && imChatContent.getAudio_content().url != null) {
                    content.getAudio_content().url = imChatContent.getAudio_content().url;
                }
                String contentJson = JsonUtils.toJson(content);
                return sendMessageNet(message, contentJson, type, hostId, hostType, callback);
            }
        });
    }

    /**
     * Maps a stored message to a display entity by type. It returns null for a null message, for a
     * message with no resolvable author, and for relationship invites the user sent.
     */
    @Override public UiMessageEntity toUiEntity(IChatMessage message, long udkId) {
        if (message == null) {
            return null;
        }
        // A missing id is set to 0 on the message itself, so local_id below becomes 0 rather than
        // -1.
        if (message.getId() == null) {
            message.setId(0L);
        }
        // buildChatUser gives null when no user JSON is set, when a received message has no
        // userModel, or when a sent message has no chatUser.
        ChatUser chatUser = buildChatUser(message);
        if (chatUser == null) {
            return null;
        }
        int message_type = message.getType();
        // The parsed content may be null, so each branch falls back to the raw content string or
        // to empty values.
        IMChatContent content = IMChatMessageEntity.getContentBean(message);
        long local_id = message.getId() == null ? -1 : message.getId();
        switch (message_type) {
            case 1: // text
            case 8:
                // Types 1 and 8 show the parsed text when the content parses, and otherwise the
                // raw content string.
                String cont = content == null ? message.getContent() : content.getText_content().content;
                String tips = content == null ? "" : content.tips;
                List highLight = content == null ? Collections.emptyList() : content.highlight;
                // Tips are shown when they are non-empty, except on a type 8 message the user
                // sent. For example, a received type 8 with tips uses the tips constructor, while
                // the same message sent by the user uses the plain one.
                if (!TextUtils.isEmpty(tips) && !(message_type == 8 && message.getIs_sender())) {
                    return new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, cont, tips, highLight,
                            formatCreateTime(message.getCreate_time()), message.getStatus(), message.getMsg_error());
                }
                return new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, cont, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
            // The image data is serialized back to JSON for the UI; with unparseable content the
            // entity has no image.
            case 2: // image
                UiMessageEntity entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    entity.setImage(new UiMessageEntity.Image(JsonUtils.toJson(content.getImage_content())));
                }
                return entity;
            // Voice entities take the raw content string and the read flag, not the parsed
            // content.
            case 4: // voice
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                entity.setVoice(new UiMessageEntity.Voice(message.getContent(), message.getHas_read()));
                return entity;
            // Gift entities use the tips constructor when tips exist; the Gift object is built
            // from the raw content and is attached only when the content parses.
            case 6: // gift
                String desc = content == null ? "" : content.tips;
                List highlights = content == null ? Collections.emptyList() : content.highlight;
                if (!TextUtils.isEmpty(desc)) {
                    entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, desc, highlights, formatCreateTime(message.getCreate_time()),
                            message.getStatus(), message.getMsg_error());
                } else {
                    entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                            message.getMsg_error());
                }
                if (content != null) {
                    UiMessageEntity.Gift gift = new UiMessageEntity.Gift(message.getContent());
                    entity.setGift(gift);
                }
                return entity;
            // A business card is always attached, built from the raw content and the tips; the
            // tips are empty when the content does not parse.
            case 3: // business card
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                String str = "";
                if (content != null) {
                    str = content.tips;
                }
                UiMessageEntity.BusinessCard card = new UiMessageEntity.BusinessCard(message.getContent(), str);
                entity.setUiBusinessCard(card);
                return entity;
            case 10: // link
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    entity.setUiLink(new UiMessageEntity.UiWithLink(message.getContent()));
                }
                return entity;
            case 11: // relationship invite, shown only to the receiver
                if (message.getIs_sender()) {
                    return null;
                }
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    IMChatRelationshipContent relationshipContent = content.getRelationshipContent();
                    entity.setRelationship(new UiMessageEntity.Relationship(relationshipContent.invite_id, relationshipContent.invite_status, relationshipContent.content,
                            relationshipContent.inviteType));
                }
                return entity;
            // The card is built from the raw content whether or not it parses.
            case 7: // card
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                entity.setUiCard(new UiMessageEntity.Card(message.getContent()));
                return entity;
            // The reminder text comes from the parsed gift-remind section; with unparseable
            // content the entity has no reminder.
            case 99: // gift remind
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    entity.setUiGiftRemind(new UiMessageEntity.GiftRemind(content.getGiftRemind_content().content));
                }
                return entity;
            // The webp, gif, width and height values are copied from the parsed emoticon section.
            case 13: // emoticons
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    IMChatEmoticonContent emoticonContent = content.getEmoticonContent();
                    entity.setEmoticons(new UiMessageEntity.Emoticons(emoticonContent.getWebp(), emoticonContent.getGif(), emoticonContent.getW(), emoticonContent.getH()));
                }
                return entity;
            // Only the id, price and dimensions of the private photo reach the UI entity.
            case 12: // private photo
                entity = new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, null, formatCreateTime(message.getCreate_time()), message.getStatus(),
                        message.getMsg_error());
                if (content != null) {
                    IMChatPrivatePhotoContent privatePhotoContent = content.getPrivatePhotoContent();
                    entity.setPrivatePhoto(new UiMessageEntity.PrivatePhoto(privatePhotoContent.getId(), privatePhotoContent.getPrice(), privatePhotoContent.getWidth(), privatePhotoContent.getHeight()));
                }
                return entity;
            // Unknown types become a text entity with a fixed message asking the user to update
            // the app.
            default:
                return new UiMessageEntity(local_id, String.valueOf(message.getMsgid()), udkId, chatUser, "该消息无法显示，请到官网更新版本后再次尝试", formatCreateTime(message.getCreate_time()),
                        message.getStatus(), message.getMsg_error());
        }
    }

    /**
     * Passes the same user id and type straight to IMChatNetManager.cleanContactUnread; nothing
     * local is read or written.
     */
    @Override public rx.Observable<ApiResult<BaseModel>> loadSessionList(int userId, int type) {
        return IMChatNetManager.cleanContactUnread(userId, type);
    }

    /**
     * Marks the message as recalled in the local database, then, if hasShowReCall is set, deletes
     * it on the server with both extra ids set to 0. The local mark happens first and stays even
     * if the server call fails.
     */
    @Override public rx.Observable<ApiResult<BaseModel>> recallMessage(final long episodeId, final String iChatMessageId, final boolean hasShowReCall) {
        return rx.Observable.just(iChatMessageId).map(new Func1<String, Object>() {
            @Override public Object call(String s) {
                ChatMessage chatMessage = new ChatMessage();
                // A non-numeric id throws NumberFormatException inside map, which reaches the
                // subscriber as an error before anything is marked.
                chatMessage.setMsgid(Long.parseLong(iChatMessageId));
                chatMessage.setSeq_id(episodeId);
                ChatDatabase.getInstance().markRecalled(chatMessage);
                return chatMessage;
            }
        }).concatMap(new Func1<Object, rx.Observable<ApiResult<BaseModel>>>() {
            @Override public rx.Observable<ApiResult<BaseModel>> call(Object object) {
                // When hasShowReCall is false, the stream completes without emitting after the
                // local mark.
                return hasShowReCall ? IMChatNetManager.deleteMessage(Long.parseLong(iChatMessageId), 0, 0) : rx.Observable.<ApiResult<BaseModel>>empty();
            }
        });
    }

    /**
     * Entry point for an outgoing message. It returns an empty observable when the content does
     * not serialize or no user JSON is set, so setUserModel has to come first.
     */
    @Override
    public rx.Observable<IChatMessage> sendMessage(final IMChatContent content, final int type, final int hostId, final long hostType, ChatDatabase.SendListener listener, final ChatSendCallback callback) {
        final String contentJson = JsonUtils.toJson(content);
        IKLog.i("IMChatMessageModel", "sendMessage: content=" + contentJson + ",peer_id=" + hostId + ",type=" + type + ",content_user=" + userJson);
        if (TextUtils.isEmpty(contentJson) || TextUtils.isEmpty(userJson)) {
            return rx.Observable.empty();
        }
        if (type == 6) { // gifts go straight to the server
            return sendGift(content, hostId, hostType, listener, callback);
        } else {
            // The send parameters travel in the event fields: code holds the peer id, roomId the
            // seq id, count the message type, title the user JSON and summary the content JSON.
            ChatEvent event = new ChatEvent();
            event.code = hostId;
            event.roomId = hostType;
            event.count = type;
            event.title = this.userJson;
            event.summary = contentJson;
            // The contact's update time is set to now on the object found by peer id and attached
            // to the event.
            ChatContact contact = ChatDBManager.findContactByPeerId(hostId);
            if (contact != null) {
                event.contact = contact;
                contact.setUpdate_time(System.currentTimeMillis());
            }
            // The function passed here receives the message back from ChatDatabase and picks the
            // route: upload then send for images and voice, local-only for gift reminders, a plain
            // send for the rest.
            return ChatDatabase.getInstance().saveEvent(event, new Func1<IChatMessage, rx.Observable<IMChatMessageEntity>>() {
                @Override
                public rx.Observable<IMChatMessageEntity> call(IChatMessage chatMessage) {
                    IKLog.i("数据库操作写入,content:" + content + ",type:" + type + ",peer_id:" + hostId + ",seq_id:" + hostType + ",contentJson:" + contentJson);
                    switch (type) {
                        case 2: // image
                            return uploadAndSendImage(chatMessage, content, type, hostId, hostType, callback, 0);
                        case 4: // voice
                            return sendAudio(chatMessage, content, type, hostId, hostType, callback);
                        case 99: // gift remind, kept locally
                            return buildContentEntity(chatMessage, content);
                        default:
                            return sendMessageNet(chatMessage, contentJson, type, hostId, hostType, callback);
                    }
                }
            }, listener);
        }
    }

    /**
     * Queries local messages for the conversation, then fetches newer ones from the server with
     * channelId as the starting point. Server results are sorted and passed through
     * messageHandler.
     */
    @Override
    public rx.Observable<List<IChatMessage>> syncMessages(final int kind, final long channelId, final rx.functions.Action1<List<IChatMessage>> messageInsertAction,
                                                  final Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> messageHandler) {
        // Kind 1 is requested as 100 and every other kind as 0 (see toRequestType).
        final int type = toRequestType(kind);
        ChatItem chatItem = new ChatItem();
        chatItem.type = kind;
        chatItem.text = userJson;
        return ChatDatabase.getInstance().queryMessages(chatItem, new Func1<List<IChatMessage>, rx.Observable<List<IMChatMessageEntity>>>() {
            @Override public rx.Observable<List<IMChatMessageEntity>> call(List<IChatMessage> messages) {
                return IMChatNetManager.getMessagesForward(kind, channelId, type).map(new Func1<ApiResult<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override public List<IMChatMessageEntity> call(ApiResult<IMChatMessageResult> rsp) {
                        List<IMChatMessageEntity> chatMessages = new ArrayList<>();
                        IMChatMessageResult rspData = rsp.getData();
                        // A failed response or one without data returns an empty list, and
                        // messageHandler is not called.
                        if (rsp.success && rspData != null) {
                            if (rspData.msgs != null && !rspData.msgs.isEmpty()) {
                                for (IMChatMessageAidEntity msg : rsp.getData().msgs) {
                                    chatMessages.add(new IMChatMessageEntity(msg));
                                }
                                // Each server message maps to exactly one entity, so the index
                                // msgs.size() - 1 is the last entity after MessageSorter has
                                // ordered them; its version becomes lastVersionId.
                                Collections.sort(chatMessages, new MessageSorter());
                                lastVersionId = chatMessages.get(rspData.msgs.size() - 1).getVersion_id();
                            }
                            // On success the handler runs even when the server sent no messages,
                            // and then it receives an empty list.
                            return messageHandler.call(chatMessages);
                        }
                        return chatMessages;
                    }
                });
            }
        }, messageInsertAction);
    }

    /**
     * Returns 0 until setUserModel has been given a non-null model.
     */
    @Override public int getUserId() {
        return userId;
    }

    /**
     * Writes the given messages under userId. A null or empty list does nothing.
     */
    @Override public void updateMessages(List<IChatMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        // The update is subscribed here with a logging subscriber, so the caller gets no
        // completion or error signal.
        ChatDatabase.getInstance().updateMessages(userId, messages).subscribe(new DefaultSubscriber<Object>("updateMessage error"));
    }

    /**
     * Hands an existing message back to ChatDatabase through a ChatNotice and sends it again. kind
     * serves as the peer id and toId as the seq id for the network calls.
     */
    @Override public rx.Observable refreshMessage(final int kind, long fromId, final long toId, ChatDatabase.SendListener listener, final ChatSendCallback callback, ChatDatabase.FailureListener failureListener) {
        if (TextUtils.isEmpty(userJson)) {
            return rx.Observable.empty();
        }
        ChatNotice notice = new ChatNotice();
        notice.kind = kind;
        notice.content = userJson;
        notice.fromId = fromId;
        notice.toId = toId;
        notice.timestamp = System.currentTimeMillis();
        // The contact is looked up with kind as the peer id, and its update time is set to now
        // when it is found.
        ChatContact contact = ChatDBManager.findContactByPeerId(kind);
        if (contact != null) {
            notice.sender = contact;
            contact.setUpdate_time(System.currentTimeMillis());
        }
        return ChatDatabase.getInstance().saveNotice(notice, new Func1<IChatMessage, rx.Observable<IMChatMessageEntity>>() {
            @Override public rx.Observable<IMChatMessageEntity> call(IChatMessage chatMessage) {
                IMChatContent imChatContent = IMChatMessageEntity.getContentBean(chatMessage);
                // If the stored content does not parse, nothing is sent and the stream completes
                // empty.
                if (imChatContent == null) {
                    return rx.Observable.empty();
                }
                // Unlike sendMessage, this switch has no gift branch and no local-only branch for
                // type 99, so those types fall to default and are posted with their stored content
                // string.
                switch (chatMessage.getType()) {
                    case 2: // image
                        return uploadAndSendImage(chatMessage, imChatContent, chatMessage.getType(), kind, toId, callback, 0);
                    case 4: // voice
                        return sendAudio(chatMessage, imChatContent, chatMessage.getType(), kind, toId, callback);
                    default:
                        return sendMessageNet(chatMessage, chatMessage.getContent(), chatMessage.getType(), kind, toId, callback);
                }
            }
        }, listener, failureListener);
    }

    /**
     * Loads one voice message, sets has_read to 1 and writes it back as a one-element update. The
     * chain is subscribed here, so the caller gets no result.
     */
    @Override
    public void markVoiceRead(int type, final String iChatMessageId, final long hostId) {
        if (!TextUtils.isEmpty(iChatMessageId)) {
            // The id is parsed before the observable exists, so a non-numeric id throws
            // NumberFormatException straight to the caller; an empty id does nothing.
            ChatDatabase.getInstance().getVoiceMessage(type, Long.parseLong(iChatMessageId), hostId).flatMap(new Func1<ChatMessage, rx.Observable<?>>() {
                @Override
                public rx.Observable<?> call(ChatMessage chatMessage) {
                    chatMessage.setHas_read(1);
                    List<IChatMessage> updateMsgList = new ArrayList<IChatMessage>();
                    updateMsgList.add(chatMessage);
                    return ChatDatabase.getInstance().updateMessages(getUserId(), updateMsgList);
                }
            }).subscribe(new DefaultSubscriber<Object>("voiceReading error"));
        }
    }

    /**
     * Stays 0 until syncMessages or loadHistoryMessages gets a successful response; after a
     * successful history load it is never below 1.
     */
    @Override public long getLastVersionId() {
        return lastVersionId;
    }

    /**
     * Works like recallMessage, but the server delete receives id2 and name as its second and
     * third ids.
     */
    @Override
    public rx.Observable<ApiResult<BaseModel>> recallMessageWithIds(final long hostType, final String iChatMessageId, final boolean hasShowReCall, final String id2, final String name) {
        return rx.Observable.just(iChatMessageId).map(new Func1<String, Object>() {
            @Override public Object call(String s) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgid(Long.parseLong(iChatMessageId));
                chatMessage.setSeq_id(hostType);
                ChatDatabase.getInstance().markRecalled(chatMessage);
                return chatMessage;
            }
        }).concatMap(new Func1<Object, rx.Observable<ApiResult<BaseModel>>>() {
            @Override public rx.Observable<ApiResult<BaseModel>> call(Object object) {
                // id2 and name are parsed only when hasShowReCall is set, so non-numeric values
                // fail the stream only in that case.
                return hasShowReCall ? IMChatNetManager.deleteMessage(Long.parseLong(iChatMessageId), Long.parseLong(id2), Long.parseLong(name)) : rx.Observable.<ApiResult<BaseModel>>empty();
            }
        });
    }

    /**
     * Reads the next stored batch for userId and, when the batch reports more messages, fetches
     * the gap from the server between the batch start and end.
     */
    @Override public rx.Observable<List<IChatMessage>> loadNewerMessages(final rx.functions.Action1<List<IChatMessage>> messageInsertAction) {
        // The request type comes from userId, not from a conversation kind, so it is 100 only when
        // userId is 1.
        final int requestType = toRequestType(userId);
        return ChatDatabase.getInstance().queryMessageBatch(userId, new Func1<MessageBatch, rx.Observable<List<IMChatMessageEntity>>>() {
            @Override public rx.Observable<List<IMChatMessageEntity>> call(MessageBatch messageBatch) {
                // A null batch, or one without more messages, completes with no server call.
                if (messageBatch != null && messageBatch.hasMore) {
                    long from = messageBatch.startTime;
                    if (from == 0) { // no start in the batch, continue from the last known message
                        from = lastMsgId;
                    }
                    return IMChatNetManager.getMessagesBackwardFromMsg(getUserId(), from, messageBatch.endTime, requestType)
                            .map(new Func1<ApiResult<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                                @Override public List<IMChatMessageEntity> call(ApiResult<IMChatMessageResult> rsp) {
                                    final List<IMChatMessageEntity> messages = new ArrayList<IMChatMessageEntity>();
                                    if (rsp.success && rsp.getData() != null) {
                                        IMChatMessageResult imChatMessageResult = rsp.getData();
                                        // The cursor moves to next_msgid on every successful
                                        // response, even when the message list is null.
                                        lastMsgId = imChatMessageResult.next_msgid;
                                        if (imChatMessageResult.msgs != null) {
                                            for (IMChatMessageAidEntity msg : imChatMessageResult.msgs) {
                                                messages.add(new IMChatMessageEntity(msg));
                                            }
                                        }
                                        // On failure the list stays empty and lastMsgId keeps its
                                        // old value.
                                        Collections.sort(messages, new MessageSorter());
                                    }
                                    return messages;
                                }
                            });
                }
                return rx.Observable.empty();
            }
        }, messageInsertAction);
    }

    /**
     * Rebuilds the local user's ChatUser, which takes its id from the session uid. A null model
     * keeps the previous chatUser.
     */
    @Override
    public void updateChatUser(UserModel userModel) {
        if (userModel != null) {
            chatUser = new ChatUser(String.valueOf(UserSessionManager.getInstance().getUid()), userModel.nick, userModel.getPortrait(), userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl, true);
        }
    }

    /**
     * Loads stored messages for kind and fetches older ones from the server. It passes
     * ChatDatabase a flag that is true only when kind maps to request type 100.
     */
    @Override
    public rx.Observable<List<IChatMessage>> loadHistoryMessages(final int kind, final rx.functions.Action1<List<IChatMessage>> messageInsertAction) {
        final int requestType = toRequestType(kind);
        return ChatDatabase.getInstance().loadMessagesBefore(kind, new Func1<List<IChatMessage>, rx.Observable<List<IMChatMessageEntity>>>() {
            @Override public rx.Observable<List<IMChatMessageEntity>> call(List<IChatMessage> chatMessages) {
                return IMChatNetManager.getMessagesBackward(kind, requestType).map(new Func1<ApiResult<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override public List<IMChatMessageEntity> call(ApiResult<IMChatMessageResult> rsp) {
                        List<IMChatMessageEntity> chatMessages = new ArrayList<>();
                        if (rsp.success && rsp.getData() != null) {
                            if (rsp.getData().msgs != null && rsp.getData().msgs.size() > 0) {
                                for (IMChatMessageAidEntity msg : rsp.getData().msgs) {
                                    chatMessages.add(new IMChatMessageEntity(msg));
                                }
                                Collections.sort(chatMessages, new MessageSorter());
                                // After sorting, the first message sets lastMsgId and the last one
                                // sets lastVersionId.
                                IMChatMessageEntity chatMessage = chatMessages.get(0);
                                lastMsgId = chatMessage.getMsgid();
                                lastVersionId = chatMessages.get(rsp.getData().msgs.size() - 1).getVersion_id();
                            }
                            // Any successful response leaves lastVersionId at 1 or more. For
                            // example, an empty first page moves it from 0 to 1, and so does a
                            // last message whose version is 0.
                            if (lastVersionId == 0) {
                                lastVersionId = 1;
                            }
                        }
                        return chatMessages;
                    }
                });
            }
        }, messageInsertAction, requestType == 100);
    }

    /**
     * Stores the model, then derives userJson and userId from it. The model must be set before
     * sends and UI mapping produce anything.
     */
    @Override public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        // A null model clears userModel but keeps the old userJson and userId, so received
        // messages then get no author in buildChatUser.
        if (userModel == null) {
            return;
        }
        this.userJson = JsonUtils.toJson(userModel);
        this.userId = this.userModel.id;
    }

    /**
     * Picks a message's author: received messages get a new ChatUser built from userModel, and
     * sent messages get the shared chatUser from updateChatUser.
     */
    public ChatUser buildChatUser(@NonNull final IChatMessage message) {
        if (userJson != null) {
            if (!message.getIs_sender()) {
                if (userModel == null) {
                    return null;
                }
                return new ChatUser(String.valueOf(userModel.id), userModel.nick, userModel.getPortrait(), userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl, true);
            } else {
                return chatUser;
            }
        }
        return null;
    }

    /**
     * Conversation type 1 is requested from the server as 100, every other type as 0.
     */
    public final int toRequestType(int type) {
        return (type == 1 ? 100 : 0);
    }
}
