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
    Observable<List<IChatMessage>> loadHistoryMessages(int userId, Action1<List<IChatMessage>> onValuePrepared);

    /**
     * 查询聊天列表，并过滤掉尚未加载至内存的消息
     *
     * @param userId 对方userId
     */
    Observable<List<IChatMessage>> syncMessages(int userId, long timestamp, Action1<List<IChatMessage>> onValuePrepared, Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> memoryFilter);

    /**
     * 清除会话未读
     */
    Observable<ApiResult<BaseModel>> loadSessionList(int ntfChatDel, int peerId);

    /**
     * 更新本地语音消息为已读
     */
    void markVoiceRead(int status, String chatId, long friendId);

    /**
     * The logged-in user, who sends this side's messages.
     */
    void updateChatUser(UserModel localUserId);

    /**
     * 获取最后一条消息的版本id
     */
    long getLastVersionId();

    /**
     * 对方userId
     */
    int getUserId();

    /**
     * 批量插入聊天数据 （异步执行插入）
     * 如果存在，会做更新操作
     */
    void updateMessages(List<IChatMessage> savingMessages);

    /**
     * 撤回消息
     *
     * @param chatId 消息seq id
     */
    Observable<ApiResult<BaseModel>> recallMessage(long chatId, String userCotent, boolean isAudio);

    /**
     * The peer of the conversation.
     */
    void setUserModel(UserModel localUserId);

    /**
     * 根据不同的消息创建不同的消息体
     */
    Observable sendMessage(IMChatContent chatContent, int chatId, int peerId, long origChatId,
                    ChatDatabase.SendListener sendListener,
                    ChatSendCallback chatSendCallback);

    /**
     * 滑动查询消息
     */
    Observable<List<IChatMessage>> loadNewerMessages(Action1<List<IChatMessage>> onValuePrepared);

    /**
     * 重新发送消息
     */
    Observable refreshMessage(int userId, long peerId, long typeId, ChatDatabase.SendListener sendListener,
                        ChatSendCallback chatSendCallback, ChatDatabase.FailureListener failureListener);

    /**
     * 撤回消息，并按双方id删除服务端消息
     */
    Observable<ApiResult<BaseModel>> recallMessageWithIds(long targetId, String msgBody, boolean outputSwitch, String voiceType, String track);


    /**
     * 创建出一个消息实体{@link UiMessageEntity}
     *
     * @param message         聊天消息体
     * @param contact_user_id 联系人id
     */
    UiMessageEntity toUiEntity(IChatMessage message, long contact_user_id);

    }
