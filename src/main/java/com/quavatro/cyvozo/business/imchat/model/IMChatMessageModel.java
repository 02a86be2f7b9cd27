/*
 * Implements the chat screen's message model, between the local chat store (ChatDataCenterManager)
 * and the chat network API (IMChatNetManager). For most outgoing types the message goes to the
 * store first. The store then calls back into a per-type step that uploads image or voice media if
 * needed and posts the message, turning the reply into an IMChatMessageEntity with status and
 * server ids. History, first-page and new-message loads also let the store call a network fetch,
 * while this model keeps the paging cursors min_msgid and nextVersionId between calls.
 * setContactEntity and setUserInfo should run first: without the peer JSON the send paths emit
 * nothing and getChatMessage returns null.
 */
package com.quavatro.cyvozo.business.imchat.model;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.ralmevia.chatdata.ChatDataCenterManager;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.param.ChatMsgHistoryGetParam;
import com.ralmevia.chatdata.param.NewMessageGetParam;
import com.ralmevia.chatdata.param.SendMessageAgainParam;
import com.ralmevia.chatdata.param.SendMessageParam;
import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.cyvozo.gift.prinolia.event.RoomGiftsendSuccessEvent;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.imchat.IMChatContactContract;
import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.GiftSendModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatCustomLinkContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatRelationshipContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatVoiceManager;
import com.quavatro.cyvozo.business.imchat.ui.utils.BitmapUtils;
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadImageModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.pelvonia.amino.network.http.responser.RspUpLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class IMChatMessageModel implements IMChatContactContract.IMessageModel {
    private static final String TAG = "IMChatMessageModel";
    /**
     * Cursor for loading older history. It is set to the first sorted message's msgid after the
     * first page loads and replaced by the server's next_msgid after each history page. It is used
     * whenever the store asks for history with min_msg_id 0.
     */
    private long min_msgid;
    /**
     * Peer of this conversation, taken from setContactEntity. getMessageHistory, updateMessage and
     * the write in voiceReading use it rather than any argument.
     */
    private int peer_id;
    private ChatContact mContactEntity;
    private UserModel userPeer;
    /**
     * JSON of the peer UserModel, sent to the store as contact_user. When it is empty, sending,
     * resending and image sending emit nothing, and when it is null getChatUser returns null.
     */
    private String userPeerJson;
    /**
     * Current user's ChatUser, built by setUserInfo. It is shown for messages the user sent, and
     * its name goes with each network message.
     */
    private ChatUser mine;
    /**
     * Version id of the last message in the newest fetched page. It stays 0 until getFirstMessages
     * gets a successful reply, which raises it to at least 1, and callers read it through
     * getNextVersionId.
     */
    private long nextVersionId = 0;

    public IMChatMessageModel() {
    }

    /**
     * Stores the outgoing message through the store and returns the store's observable. The
     * function below decides how the saved row reaches the server, and callback is handed to the
     * store unchanged.
     */
    @Override
    public Observable<IChatMessage> sendMessage(final IMChatContent content, final int type, final int peer_id,
                                                final long seq_id,
                                                final ChatDataCenterManager.SendMessageCallback callback, final IMChatContactContract.OnChatMsgNetCallback netCallback) {
        final String contentJson = Jsons.toJson(content);
        IKLog.i(TAG, "chat/sendMessage: content=" + contentJson + ","
                + "peer_id=" + peer_id + "," +
                "type=" + type + "," +
                "content_user=" + userPeerJson);
        // Nothing is stored or sent when the content serializes to an empty string or no contact
        // JSON has been set.
        if (TextUtils.isEmpty(contentJson) || TextUtils.isEmpty(userPeerJson))
            return Observable.empty();

        // gift
        if (type == 6) {
            return sendGift(content, peer_id, seq_id, callback, netCallback);
        }

        SendMessageParam param = new SendMessageParam();
        param.peer_id = peer_id;
        param.seq_id = seq_id;
        param.type = type;
        param.contact_user = userPeerJson;
        param.content = contentJson;

        // The store saves the message and then invokes this function with the saved row. The
        // observable it returns carries the network outcome for that row.
        return ChatDataCenterManager.getInstance().sendMessage(param, new Func1<IChatMessage, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(IChatMessage chatMessage) {
                IKLog.i("数据库操作写入,content:" + content + ",type:" + type + "," +
                        "peer_id:" + peer_id + ",seq_id:" + seq_id + ",contentJson:" + contentJson);
                switch (type) {
                    case 99: // gift remind
                        return sendGiftRemind(chatMessage, content);
                    case 2: // image
                        return uploadImageMessageObserver(chatMessage, content, type, peer_id, seq_id, netCallback, 0);
                    case 4: // voice
                        return uploadVoiceSendObserver(chatMessage, content, type, peer_id, seq_id, netCallback);
                    default:
                        // Every other type, text included, is posted as the already serialized
                        // content without any upload step.
                        return sendMessageNet(chatMessage, contentJson, type, peer_id, seq_id, netCallback);
                }
            }
        }, callback);
    }

    /**
     * Gift reminders never reach the network. The stored message is wrapped with the content JSON
     * and marked status 0, the same value sendMessageNet uses for a successful send.
     */
    private Observable<IMChatMessageEntity> sendGiftRemind(final IChatMessage chatMessage, final IMChatContent content) {
        return Observable.just(chatMessage).map(new Func1<IChatMessage, IMChatMessageEntity>() {
            @Override
            public IMChatMessageEntity call(IChatMessage message) {
                IMChatMessageEntity imChatMessageEntity = new IMChatMessageEntity((ChatMessage) chatMessage);
                imChatMessageEntity.setContent(Jsons.toJson(content));
                imChatMessageEntity.setStatus(0);
                return imChatMessageEntity;
            }
        });
    }


    /**
     * Resends a stored message. The store looks it up by msg_id and seq_id and passes the stored
     * copy here, and that copy's type and content pick the upload and send path, so the caller
     * needs no original content.
     */
    @Override
    public Observable sendMessageAgain(final int peer_id, final long msg_id, final long seq_id, ChatDataCenterManager.SendMessageCallback callback, final IMChatContactContract.OnChatMsgNetCallback netCallback) {
        if (TextUtils.isEmpty(this.userPeerJson))
            return Observable.empty();

        SendMessageAgainParam param = new SendMessageAgainParam();
        param.peer_id = peer_id;
        param.contact_user = userPeerJson;
        param.msg_id = msg_id;
        param.seq_id = seq_id;
        // A fresh seq_id from the clock goes to the store, while the network step below still
        // receives the original seq_id.
        param.new_seq_id = System.currentTimeMillis();

        return ChatDataCenterManager.getInstance().sendMessageAgain(param, new Func1<IChatMessage, Observable<IMChatMessageEntity>>() {

            @Override
            public Observable<IMChatMessageEntity> call(IChatMessage value) {
                IMChatContent content = IMChatMessageEntity.getContentBean(value);
                // A stored message whose content cannot be parsed into a bean is not resent; the
                // observable completes empty.
                if (content == null)
                    return Observable.empty();

                int type = value.getType();
                switch (type) {
                    case 4: // voice
                        return uploadVoiceSendObserver(value, content, type, peer_id, seq_id, netCallback);
                    case 2: // image
                        return uploadImageMessageObserver(value, content, type, peer_id, seq_id, netCallback, 0);
                    default:
                        return sendMessageNet(value, value.getContent(), type, peer_id, seq_id, netCallback);
                }
            }
        }, callback);
    }

    /**
     * Follows the same flow as sendMessageAgain, except that it uses the store's
     * sendMessageAgainAndDel, which also receives finalCallback.
     */
    @Override
    public Observable sendMessageAgainAndDel(final int peer_id, final long msg_id, final long seq_id, final ChatDataCenterManager.SendMessageCallback callback, final IMChatContactContract.OnChatMsgNetCallback netCallback, final ChatDataCenterManager.DelectMessageCallback finalCallback) {
        if (TextUtils.isEmpty(this.userPeerJson)) {
            return Observable.empty();
        }

        SendMessageAgainParam param = new SendMessageAgainParam();
        param.peer_id = peer_id;
        param.contact_user = userPeerJson;
        param.msg_id = msg_id;
        param.seq_id = seq_id;
        param.new_seq_id = System.currentTimeMillis();

        return ChatDataCenterManager.getInstance().sendMessageAgainAndDel(param, new Func1<IChatMessage, Observable<IMChatMessageEntity>>() {

            @Override
            public Observable<IMChatMessageEntity> call(IChatMessage value) {
                IMChatContent content = IMChatMessageEntity.getContentBean(value);
                if (content == null)
                    return Observable.empty();

                int type = value.getType();
                switch (type) {
                    case 2: // image
                        return uploadImageMessageObserver(value, content, type, peer_id, seq_id, netCallback, 0);
                    case 4: // voice
                        return uploadVoiceSendObserver(value, content, type, peer_id, seq_id, netCallback);
                    default:
                        return sendMessageNet(value, value.getContent(), type, peer_id, seq_id, netCallback);
                }
            }
        }, callback, finalCallback);
    }

    /**
     * Uploads the local audio file, copies the returned remote url into the original content and
     * then posts it. If the upload result is null or has no url, the content is posted with
     * whatever url it already held.
     */
    private Observable<IMChatMessageEntity> uploadVoiceSendObserver(final IChatMessage message, final IMChatContent content, final int type, final int peer_id, final long seq_id, final IMChatContactContract.OnChatMsgNetCallback netCallback) {
        return IMChatVoiceManager.uploadVoice(
                content.getAudio_content().localurl).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(IMChatContent iMChatContent) {
                if (iMChatContent != null && iMChatContent.getAudio_content().url != null)
                    content.getAudio_content().url = iMChatContent.getAudio_content().url;
                String jsontemp = Jsons.toJson(content);
                return sendMessageNet(message, jsontemp, type, peer_id, seq_id, netCallback);
            }
        });
    }

    /**
     * Posts the serialized content with the sender's nickname, or a fixed placeholder nickname
     * when setUserInfo has not run. The reply is mapped onto a copy of the stored message.
     */
    private Observable<IMChatMessageEntity> sendMessageNet(final IChatMessage message, final String finalJson, final int type, final int peer_id, final long seq_id, final IMChatContactContract.OnChatMsgNetCallback netCallback) {
        String name = mine != null ? mine.getName() : "昵称";
        return IMChatNetManager.sendMessage(finalJson, name, type, peer_id, seq_id, null).map(new Func1<RspInkeDefault<IMChatSendResult>, IMChatMessageEntity>() {
            @Override
            public IMChatMessageEntity call(RspInkeDefault<IMChatSendResult> rsp) {
                IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) message);
                entity.setContent(finalJson);
                // 0 = sent, 5 = failed
                entity.setStatus(rsp.isSuccess ? 0 : 5);
                // Error code -1 is shown as the localized network-unavailable text instead of the
                // server's message, and that text also goes to netCallback.
                if (!rsp.isSuccess && rsp.getErrorCode() == -1) {
                    rsp.setErrorMessage(GlobalContext.getString(com.ixvivo.starstar.R.string.network_no_avaliable));
                }
                entity.setMsg_error(rsp.getErrorMessage());
                // Server-assigned msgid, update_time, seq_id and version_id replace the local
                // values only when the reply carries a result. A failed send keeps the stored ids.
                if (rsp.getResultEntity() != null) {
                    IMChatSendEntity msgEntity = rsp.getResultEntity().msg;
                    entity.setMsgid(msgEntity.msgid);
                    entity.setUpdate_time(msgEntity.update_time);
                    entity.setSeq_id(msgEntity.seq_id);
                    entity.setVersion_id(msgEntity.version_id);
                }
                // The callback hears about every reply, success or failure, before the entity is
                // emitted back to the store.
                if (netCallback != null)
                    netCallback.onChatMsgNetCallback(entity, rsp.getResultEntity(), rsp.getErrorCode(), rsp.getErrorMessage());
                IKLog.d("sendMessageNet,"
                        + "rsp.getErrorCode()" + ":" + rsp.getErrorCode() + ","
                        + "rsp.getErrorMessage()" + ":" + rsp.getErrorMessage() + ","
                        + "peer_id:" + peer_id + ",seq_id:" + seq_id + ",contentJson:" + finalJson);
                return entity;
            }
        });
    }


    /**
     * Sends a gift through the gift API, not the message store, and emits a blank ChatMessage
     * rather than a stored one. Because of observeOn, the mapping, netCallback and the EventBus
     * posts below run on the Android main thread.
     */
    @Override
    public Observable<IChatMessage> sendGift(final IMChatContent content, int peer_id, long seq_id, ChatDataCenterManager.SendMessageCallback callback, final IMChatContactContract.OnChatMsgNetCallback netCallback) {
        return IMChatNetManager.sendGift(content, peer_id, null)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RspInkeDefault<GiftSendModel>, IChatMessage>() {
                    @Override
                    public IChatMessage call(RspInkeDefault<GiftSendModel> rsp) {
                        IChatMessage iChatMessage = new ChatMessage();
                        IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) iChatMessage);
                        // The callback gets an empty send result and a blank entity, because the
                        // gift reply carries no message ids.
                        IMChatSendResult result = new IMChatSendResult();
                        result.msg = new IMChatSendEntity();
                        if (netCallback != null) {
                            netCallback.onChatMsgNetCallback(entity, result, rsp.getErrorCode(), rsp.getErrorMessage());
                        }
                        GiftSendModel giftSendModel = rsp.getResultEntity();
                        // Only a reply with dm_error 0 counts as success. A success posts a
                        // send-success event, and if the reply names an upgraded gift it also
                        // posts an update with that one gift's id, level and experience values.
                        if (giftSendModel != null && giftSendModel.dm_error == 0) {
                            EventBus.getDefault().post(new RoomGiftsendSuccessEvent());
                            // 升级礼物
                            GiftDynamicInfo upgradeInfo = giftSendModel.getUpgradeGift();
                            if (upgradeInfo != null) {
                                RoomPrinoLiaUpdate update = new RoomPrinoLiaUpdate();
                                update.tp = 62;
                                update.gifts = new ArrayList<>();
                                GiftModel gift = new GiftModel();
                                gift.id = upgradeInfo.gift_id;
                                gift.level_info.giftLevel = upgradeInfo.gift_level;
                                gift.level_info.curLevelExp = upgradeInfo.cur_level_exp;
                                gift.level_info.fullLevelExp = upgradeInfo.full_level_exp;
                                update.gifts.add(gift);
                                EventBus.getDefault().post(update);
                            }
                        }
                        return iChatMessage;
                    }
                });
    }


    /**
     * Pages older messages for the peer set by setContactEntity. The store decides through
     * need_request whether a network fetch is needed; when it is not, or the param is null,
     * nothing is fetched.
     */
    @Override
    public Observable<List<IChatMessage>> getMessageHistory(Action1<List<IChatMessage>> action) {
        final int contact_type = getContact_type(peer_id);
        return ChatDataCenterManager.getInstance().getHistoryMessage(peer_id, new Func1<ChatMsgHistoryGetParam,
                Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(ChatMsgHistoryGetParam param) {
                if (param != null && param.need_request) {
                    // A store cursor of 0 falls back to min_msgid. For example, after a first page
                    // whose first sorted message had msgid 500, a history request with min_msg_id
                    // 0 fetches from msgid 500.
                    long min_msg_id = param.min_msg_id == 0 ? min_msgid : param.min_msg_id;
                    return IMChatNetManager.getMessagesBackwardFromMsg(peer_id, min_msg_id, param.min_version_id, contact_type).map(new Func1<RspInkeDefault<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                        @Override
                        public List<IMChatMessageEntity> call(RspInkeDefault<IMChatMessageResult> rsp) {
                            List<IMChatMessageEntity> entities = new ArrayList<>();
                            if (rsp.isSuccess && rsp.getResultEntity() != null) {
                                IMChatMessageResult result = rsp.getResultEntity();
                                // The server's next_msgid becomes the cursor for the next page. A
                                // failed reply leaves the cursor untouched and returns an empty
                                // list.
                                min_msgid = result.next_msgid;
                                if (result.msgs != null) {
                                    for (IMChatMessageAidEntity aidEntity : result.msgs) {
                                        IMChatMessageEntity entity = new IMChatMessageEntity(aidEntity);
                                        entities.add(entity);
                                    }
                                }
                                // MessageSorter orders the page before it goes back to the store,
                                // matching the first-page and new-message paths.
                                Collections.sort(entities, new MessageSorter());
                            }
                            return entities;
                        }
                    });
                } else {
                    return Observable.empty();
                }
            }
        }, action);
    }


    /**
     * Sends an image message, uploading the local file first. Content with no localUrl but a
     * non-empty url skips the upload and is posted as it is.
     */
    private Observable<IMChatMessageEntity> uploadImageMessageObserver(final IChatMessage message, final IMChatContent content, final int type, final int peer_id, final long seq_id, final IMChatContactContract.OnChatMsgNetCallback netCallback, int operateType) {
        final String localUrl = content.getImage_content().localUrl;
        final String url = content.getImage_content().url;
        if (TextUtils.isEmpty(localUrl) && !TextUtils.isEmpty(url)) {
            String contentJson = Jsons.toJson(content);
            if (!TextUtils.isEmpty(contentJson) && !TextUtils.isEmpty(userPeerJson))
                return sendMessageNet(message, contentJson, type, peer_id, seq_id, netCallback);
            else
                return Observable.empty();
        } else {
            return uploadMsg(localUrl).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
                @Override
                public Observable<IMChatMessageEntity> call(IMChatContent iMChatContent) {
                    // The uploaded image content replaces the original, and localUrl is copied
                    // back onto it so the sent JSON still names the local file. After a failed
                    // upload uploadMsg returns content without image_content, so the original
                    // content is posted unchanged.
                    if (iMChatContent != null && iMChatContent.image_content != null) {
                        content.image_content = iMChatContent.image_content;
                        content.image_content.localUrl = localUrl;
                    }
                    String jsontemp = Jsons.toJson(content);
                    if (!TextUtils.isEmpty(jsontemp) && !TextUtils.isEmpty(userPeerJson))
                        return sendMessageNet(message, jsontemp, type, peer_id, seq_id, netCallback);
                    else
                        return Observable.empty();
                }
            });
        }
    }


    /**
     * Uploads one image file. It returns a content whose only part is image_content holding the
     * remote url plus the local file's width and height.
     */
    private Observable<IMChatContent> uploadMsg(String filePath) {
        IKLog.d("chat/uploadMsg: 上传图片 path=" + filePath);
        final String path = filePath;
        final UploadImageModel uploadImageModel = new UploadImageModel(path);
        return QueenUploadManager.getInstance().uploadImage(uploadImageModel).map(new Func1<RspUpLoad, IMChatContent>() {
            @Override
            public IMChatContent call(RspUpLoad uploadRsp) {
                IMChatContent content = new IMChatContent();
                IMChatMessageImageContent imageContent = new IMChatMessageImageContent();
                // Size is read from the local file before the response is checked, so it is read
                // on failure too but attached only on success.
                int[] size = BitmapUtils.getImageWidthHeight(uploadImageModel.fileLocalPath);
                imageContent.width = size[0];
                imageContent.height = size[1];
                // On a null response the built image content is dropped, and the returned content
                // has no image_content, which the caller treats as a failed upload.
                if (uploadRsp == null) {
                    IKLog.d("chat/uploadMsg failed: image path =" + path);
                    imageContent.url = "";
                    return content;
                }
                imageContent.url = QueenUploadManager.getInstance().getUploadResultUrl(uploadRsp);
                IKLog.d(TAG, "chat/uploadMsg success, image url=" + imageContent.url);
                content.image_content = imageContent;
                return content;
            }
        });
    }

    /**
     * Loads the first page for the peer. The store calls this function to fetch the latest page
     * from the server, and that reply also seeds both paging cursors. The last store argument is
     * true only for peer 1, the one peer whose contact type is 100.
     */
    @Override
    public Observable<List<IChatMessage>> getFirstMessages(final int peer_id, Action1<List<IChatMessage>> action) {
        final int contact_type = getContact_type(peer_id);
        return ChatDataCenterManager.getInstance().getFirstMessages(peer_id, new Func1<List<IChatMessage>, Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(List<IChatMessage> entities) {
                return IMChatNetManager.getMessagesBackward(peer_id, contact_type).map(new Func1<RspInkeDefault<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override
                    public List<IMChatMessageEntity> call(RspInkeDefault<IMChatMessageResult> rsp) {
                        List<IMChatMessageEntity> entities = new ArrayList<>();
                        if (rsp.isSuccess && rsp.getResultEntity() != null) {
                            if (rsp.getResultEntity().msgs != null && rsp.getResultEntity().msgs.size() > 0) {
                                for (IMChatMessageAidEntity aidEntity : rsp.getResultEntity().msgs) {
                                    IMChatMessageEntity entity = new IMChatMessageEntity(aidEntity);
                                    entities.add(entity);
                                }
                                Collections.sort(entities, new MessageSorter());
                                // After sorting, the first entity's msgid becomes the history
                                // cursor and the last entity's version_id becomes nextVersionId.
                                // For example, a sorted page with msgids 10, 11, 12 and version
                                // ids 3, 4, 7 leaves min_msgid 10 and nextVersionId 7.
                                IMChatMessageEntity frist = entities.get(0);
                                min_msgid = frist.getMsgid();
                                nextVersionId = entities.get(rsp.getResultEntity().msgs.size() - 1).getVersion_id();
                            }
                            // When nextVersionId is still 0 after a successful reply, for example
                            // on an empty first page, it is raised to 1. A failed reply leaves it
                            // as it was.
                            if (nextVersionId == 0) {
                                nextVersionId = 1;
                            }
                        }
                        return entities;
                    }
                });
            }
        }, action, contact_type == 100);
    }


    /**
     * Fetches messages newer than version_id and passes them through logcalFilter before they
     * reach the store. nextVersionId moves to the last sorted message's version id.
     */
    @Override
    public Observable<List<IChatMessage>> getNewMessages(final int peer_id, final long version_id, Action1<List<IChatMessage>> action, Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> logcalFilter) {
        final int contact_type = getContact_type(peer_id);
        NewMessageGetParam newMessageGetParam = new NewMessageGetParam();
        newMessageGetParam.peer_id = peer_id;
        newMessageGetParam.contact_user = userPeerJson;

        return ChatDataCenterManager.getInstance().getNewMessage(newMessageGetParam, new Func1<List<IChatMessage>, Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(List<IChatMessage> entities) {
                return IMChatNetManager.getMessagesForward(peer_id, version_id, contact_type).map(new Func1<RspInkeDefault<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override
                    public List<IMChatMessageEntity> call(RspInkeDefault<IMChatMessageResult> rsp) {

                        List<IMChatMessageEntity> entities = new ArrayList<>();
                        IMChatMessageResult r = rsp.getResultEntity();
                        // A failed reply or a missing result returns an empty list without calling
                        // logcalFilter.
                        if (!rsp.isSuccess || r == null) {
                            return entities;
                        }
                        if (r.msgs != null && !r.msgs.isEmpty()) {
                            for (IMChatMessageAidEntity aidEntity : rsp.getResultEntity().msgs) {
                                IMChatMessageEntity entity = new IMChatMessageEntity(aidEntity);
                                entities.add(entity);
                            }
                            Collections.sort(entities, new MessageSorter());
                            nextVersionId = entities.get(r.msgs.size() - 1).getVersion_id();
                        }

                        // A successful reply with no messages still goes through the filter, as an
                        // empty list, and leaves nextVersionId unchanged.
                        return logcalFilter.call(entities);
                    }
                });
            }
        }, action);
    }


    /**
     * Stores the peer and its JSON. A null contact clears userPeer but keeps the previous
     * userPeerJson and peer_id, so received messages then get no ChatUser while sends still use
     * the old JSON.
     */
    @Override
    public void setContactEntity(UserModel contactEntity) {
        this.userPeer = contactEntity;
        if (userPeer == null)
            return;
        this.userPeerJson = Jsons.toJson(contactEntity);
        this.peer_id = userPeer.id;
    }

    @Override
    public void setUserInfo(UserModel userModel) {
        if (userModel != null) {
            // Builds the current user's ChatUser from the logged-in uid and the given profile. A
            // null profile keeps the previous one.
            mine = new ChatUser(String.valueOf(UserManager.ins().getUid()), userModel.nick, userModel.portrait, userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl, true);
        }
    }

    /**
     * Returns the user's own ChatUser for sent messages and a freshly built peer ChatUser
     * otherwise. It returns null when no contact JSON was set, when the peer was cleared, or for a
     * sent message before setUserInfo.
     */
    public ChatUser getChatUser(IChatMessage im) {
        if (this.userPeerJson != null) {
            return im.getIs_sender() ? mine : userPeer == null ? null : new ChatUser(String.valueOf(userPeer.id), userPeer.nick, userPeer.portrait, userPeer.head_frame_url, userPeer.head_frame_dy_url, userPeer.headFramePluginUrl, true);
        } else {
            return null;
        }
    }


    /**
     * Turns a stored message into a UI entity by type. It returns null for a null message, when
     * getChatUser gives no user, for relationship and custom-link messages the user sent, and for
     * any type not handled below.
     */
    @Override
    public UiMessageEntity getChatMessage(IChatMessage entity, long seq_id) {
        if (entity == null)
            return null;

        // A missing local id is written back as 0 on the message itself, so the -1 fallback below
        // only matters if setId does not keep the value.
        if (entity.getId() == null)
            entity.setId(0L);

        ChatUser chatUser = getChatUser(entity);
        if (chatUser == null) {
            return null;
        }
        UiMessageEntity result = null;
        int contentType = entity.getType();
        IMChatContent content = IMChatMessageEntity.getContentBean(entity);
        long id = entity.getId() == null ? -1l : entity.getId();
        switch (contentType) {
            case 1: // text
            case 8: // invite
                // Content that cannot be parsed falls back to the raw stored content as the text.
                String content_text = content != null ? content.getText_content().content : entity.getContent();
                String tips = content != null ? content.tips : "";
                List<String> highlight = content != null ? content.highlight : Collections.<String>emptyList();
                // Tips are shown only when present, and never on an invite the user sent. For
                // example, a received invite with tips uses the tips form, while a sent one uses
                // the plain form.
                if (TextUtils.isEmpty(tips) || contentType == 8 && entity.getIs_sender()) {
                    result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, content_text, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                } else {
                    result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, content_text, tips, highlight, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                }
                break;
            case 2: // image
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                if (content != null) {
                    result.setImage(new UiMessageEntity.Image(Jsons.toJson(content.getImage_content())));
                }
                break;
            case 4: // voice
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                // Voice, business card, card and link messages take the raw content JSON rather
                // than the parsed bean. Voice also carries the read flag that voiceReading sets.
                result.setVoice(new UiMessageEntity.Voice(entity.getContent(), entity.getHas_read()));
                break;
            case 3: // business card
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                String card_tips = content != null ? content.tips : "";
                result.setUiBusinessCard(new UiMessageEntity.BusinessCard(entity.getContent(), card_tips));
                break;
            case 7: // card
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                result.setUiCard(new UiMessageEntity.Card(entity.getContent()));
                break;
            case 99: // gift remind
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                if (content != null) {
                    result.setUiGiftRemind(new UiMessageEntity.GiftRemind(content.getGiftRemind_content().content));
                }
                break;
            case 6: // gift
                String gift_tips = content != null ? content.tips : "";
                List<String> gift_highlight = content != null ? content.highlight : Collections.<String>emptyList();
                // A gift with tips uses the tips form with no text. The gift payload is the raw
                // content JSON, attached only when the content parsed.
                if (!TextUtils.isEmpty(gift_tips)) {
                    result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, gift_tips, gift_highlight, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                } else {
                    result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                }
                if (content != null) {
                    result.setGift(new UiMessageEntity.Gift(entity.getContent()));
                }
                break;
            case 11: // relationship
                if (entity.getIs_sender()) {
                    return null;
                }
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                if (content != null) {
                    IMChatRelationshipContent relationshipContent = content.getRelationshipContent();
                    result.setRelationship(new UiMessageEntity.Relationship(relationshipContent.invite_id, relationshipContent.invite_status, relationshipContent.content, relationshipContent.inviteType));
                }
                break;
            case 12: // custom link
                if (entity.getIs_sender()) {
                    return null;
                }
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                if (content != null) {
                    IMChatCustomLinkContent customLinkContent = content.getCustomLinkContent();
                    result.setCustomLink(new UiMessageEntity.CustomLink(customLinkContent.getItemInfoArray()));
                }
                break;
            case 10: // message with link
                result = new UiMessageEntity(id, String.valueOf(entity.getMsgid()), seq_id, chatUser, null, timeSampleTransDate(entity.getCreate_time()), entity.getStatus(), entity.getMsg_error());
                if (content != null) {
                    result.setUiLink(new UiMessageEntity.UiWithLink(entity.getContent()));
                }
                break;
        }
        return result;
    }


    /*
    * Scales timestamps shorter than 13 digits up to milliseconds and
    * truncates them to whole seconds.
    * */
    private Date timeSampleTransDate(long time) {
        // For example, a 10-digit value 1700000000 gives lens 3 and becomes 1700000000000. Values
        // with 13 or more digits are used as they are.
        String s1 = String.valueOf(time);
        int lens = 13 - s1.length();
        if (lens > 0) {
            double x = time;
            time = (long) (x * Math.pow(10, lens));
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String s = sf.format(new Date(time));
        Date date = null;
        try {
            // A ParseException only prints its stack trace, leaving null as the returned date.
            date = sf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    @Override
    public int getPeerId() {
        return peer_id;
    }


    @Override
    public long getNextVersionId() {
        return nextVersionId;
    }


    @Override
    public Observable<RspInkeDefault<BaseModel>> contactUnreadClean(int peer_id, int version_id) {
        // The reply is cast to the BaseModel response type that the interface declares.
        return IMChatNetManager.cleanContactUnread(peer_id, version_id).map(rsp -> (RspInkeDefault<BaseModel>) rsp);
    }


    /**
     * Deletes the message from the local store first. Only when needDelRemote is set does it then
     * ask the server to delete it, with sender and receiver ids of 0; otherwise it completes with
     * no item. Nothing runs until the observable is subscribed.
     */
    @Override
    public Observable<RspInkeDefault<BaseModel>> deleteMessage(long sqId, final String msgId, final boolean needDelRemote) {
        return Observable.just(msgId).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                ChatMessage msg = new ChatMessage();
                // Only msgid and seq_id are filled in, and the store deletes by that pair. A msgId
                // that is not a number makes Long.parseLong throw, which surfaces as an error
                // before any deletion.
                msg.setMsgid(Long.parseLong(msgId));
                msg.setSeq_id(sqId);
                ChatDataCenterManager.getInstance().deleteMessageByMsgAndSeqid(msg);
                return msg;
            }
        }).concatMap(new Func1<Object, Observable<RspInkeDefault<BaseModel>>>() {
            @Override
            public Observable<RspInkeDefault<BaseModel>> call(Object o) {
                return needDelRemote ? IMChatNetManager.deleteMessage(Long.parseLong(msgId), 0, 0).map(rsp -> (RspInkeDefault<BaseModel>) rsp) : Observable.empty();
            }
        });
    }


    /**
     * Works like the overload above, but the server request carries the given sender and receiver
     * uids, which must also parse as numbers.
     */
    @Override
    public Observable<RspInkeDefault<BaseModel>> deleteMessage(long sqId, final String msgId, final boolean needDelRemote, final String send_uid, final String receive_uid) {
        return Observable.just(msgId).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                ChatMessage msg = new ChatMessage();
                msg.setMsgid(Long.parseLong(msgId));
                msg.setSeq_id(sqId);
                ChatDataCenterManager.getInstance().deleteMessageByMsgAndSeqid(msg);
                return msg;
            }
        }).concatMap(new Func1<Object, Observable<RspInkeDefault<BaseModel>>>() {
            @Override
            public Observable<RspInkeDefault<BaseModel>> call(Object o) {
                return needDelRemote ? IMChatNetManager.deleteMessage(Long.parseLong(msgId), Long.parseLong(send_uid), Long.parseLong(receive_uid)).map(rsp -> (RspInkeDefault<BaseModel>) rsp) : Observable.empty();
            }
        });
    }


    /**
     * Marks a voice message as read: it finds the message by peer, msgid and seq_id, sets has_read
     * to 1 and writes it back. The method subscribes by itself, so errors only reach
     * DefaultSubscriber, and an empty messageId does nothing.
     */
    @Override
    public void voiceReading(final int peer_id, String messageId, final long seq_id) {
        if (!TextUtils.isEmpty(messageId)) {
            ChatDataCenterManager.getInstance().findMessage(peer_id, Long.parseLong(messageId), seq_id)
                    .flatMap(new Func1<ChatMessage, Observable>() {
                        @Override
                        public Observable call(ChatMessage chatMessage) {
                            chatMessage.setHas_read(1);
                            List<IChatMessage> chatMessages = new ArrayList<>();
                            chatMessages.add(chatMessage);
                            // The write uses the model's own peer_id, not the peer_id argument
                            // used for the lookup.
                            return ChatDataCenterManager.getInstance().updateMessages(IMChatMessageModel.this.peer_id, chatMessages);
                        }
                    }).subscribe(new DefaultSubscriber("voiceReading error"));

        }
    }

    @Override
    public void updateMessage(List<IChatMessage> value) {
        // A null or empty list is ignored. Otherwise the update is subscribed at once under the
        // current peer_id.
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        ChatDataCenterManager.getInstance().updateMessages(peer_id, value).subscribe(new DefaultSubscriber("updateMessage error"));
    }

    /**
     * Peer 1 maps to contact type 100 and every other peer to 0. The value goes into each server
     * message fetch.
     */
    private int getContact_type(int peer_id) {
        return peer_id == 1 ? 100 : 0;
    }

}
