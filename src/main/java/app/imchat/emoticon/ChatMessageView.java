package app.imchat.emoticon;

import android.content.Context;
import android.view.View;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会话消息列表视图
 */

public interface ChatMessageView {

    /**
     * 设置消息列表与消息列表适配器
     */
    void setAdapter(ChatMessageItem adapter);

    /**
     * Sets the list view that holds the message items this view shows.
     */
    void setMessageListView(ChatMessageListView view);

    /***
     * 移除原视图，重新计算重用类型再重新创建viewholder
     */
    void recreateViews();

    void onMessageClick(Context context, UiMessageEntity messageEntity);


    /**
     * 显示指定的消息
     */
    void showMessage(String id, long position);

    /**
     * Same parameters and return type as ChatMessageRepository.toUiEntity.
     */
    UiMessageEntity createUiMessage(IChatMessage message, long contactId);


    /**
     * 加载更多列表
     */
    void loadMore();

    void scrollToBottom();

    /**
     * 对方Loading状态切换为关闭状态
     */
    void hideLoading();


    /**
     * 截图分享弹出框
     */
    void showShareDialog(int position, Action1<Boolean> onItemOnClick);

    /**
     * 将消息保存到数据库
     */
    void saveMessage(IMChatContent chatContent, int peer_id);

    /**
     * 销毁资源
     */
    void release();

    /**
     * Takes a Subscription, held by this view until release.
     */
    void addSubscription(Subscription subscription);

    /**
     * 对方消息加blur处理
     *
     * @param my           当前登录用户
     * @param chatUserInfo 用户信息
     */
    void setUsers(UserModel my, UserModel chatUserInfo);

    /**
     * Gets the item's root view and the full message list along with the pressed entity.
     */
    void onMessageLongClick(Context context, View rootView, UiMessageEntity messageEntity, List<UiMessageEntity> messageList);
}
