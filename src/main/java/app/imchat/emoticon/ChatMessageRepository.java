package app.imchat.emoticon;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.chat.repository.ChatDatabase;

import app.http.result.ApiResult;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads, stores and sends chat messages. Remote calls return Observable, while status updates and saving
 * are plain calls.
 */
public interface ChatMessageRepository {
    /**
     * 查询聊天列表，并过滤掉尚未加载至内存的消息
     *
     * @param userId 对方userId
     */
    Observable<List<IChatMessage>> loadMessages(int userId, Action1<List<IChatMessage>> onValuePrepared);

    /**
     * 查询聊天列表，并过滤掉尚未加载至内存的消息
     *
     * @param userId 对方userId
     */
    Observable<List<IChatMessage>> loadMoreMessages(int userId, long timestamp, Action1<List<IChatMessage>> onValuePrepared, Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> memoryFilter);

    /**
     * Same signature as ChatApi.setDisturb.
     */
    Observable<ApiResult<BaseModel>> setDisturb(int ntfChatDel, int peerId);

    /**
     * 更新本地消息状态
     */
    void updateMessageStatus(int status, String chatId, long friendId);

    /**
     * Takes a whole UserModel, despite the parameter name.
     */
    void setMyUser(UserModel localUserId);

    /**
     * 获取最后一条消息的id
     */
    long getLastMessageId();

    /**
     * 获取消息的个数
     */
    int getMessageCount();

    /**
     * 批量插入聊天数据 （异步执行插入）
     * 如果存在，会做更新操作
     */
    void saveMessages(List<IChatMessage> savingMessages);

    /**
     * 重新拉去url
     *
     * @param chatId 人id
     */
    Observable<ApiResult<BaseModel>> reloadUrl(long chatId, String userCotent, boolean isAudio);

    /**
     * Takes a whole UserModel, despite the parameter name.
     */
    void setChatUser(UserModel localUserId);

    /**
     * 根据不同的消息创建不同的消息体
     */
    Observable sendMessage(IMChatContent chatContent, int chatId, int peerId, long origChatId,
                    ChatDatabase.SendListener sendListener,
                    ChatSendCallback chatSendCallback);

    /**
     * 滑动查询消息
     */
    Observable<List<IChatMessage>> queryMessagesOnScroll(Action1<List<IChatMessage>> onValuePrepared);

    /**
     * 发送文本消息
     */
    Observable sendTextMessage(int userId, long peerId, long typeId, ChatDatabase.SendListener sendListener,
                        ChatSendCallback chatSendCallback, ChatDatabase.FailureListener failureListener);

    /**
     * 语音反显
     */
    Observable<ApiResult<BaseModel>> requestVoiceEcho(long targetId, String msgBody, boolean outputSwitch, String voiceType, String track);


    /**
     * 创建出一个消息实体{@link UiMessageEntity}
     *
     * @param message         聊天消息体
     * @param contact_user_id 联系人id
     */
    UiMessageEntity createUiMessage(IChatMessage message, long contact_user_id);

    }
