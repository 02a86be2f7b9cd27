package app.shared.core.chat.ui.message.bean.contract;

/**
 * The sender of a chat message as the message list shows it: id, name, avatar and its frames.
 */
public interface ChatUserInfo {
    String getId();

    String getName();

    String getAvatar();

    String getAvatarDyFrame();

    String getAvatarFrame();

    String getAvatarFramePlugin();
}
