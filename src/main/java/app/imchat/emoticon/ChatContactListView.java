package app.imchat.emoticon;

import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * 会话列表视图
 */
public interface ChatContactListView {
    /**
     * 初始化联系人列表
     *
     * @param data 联系人数据（包含草稿）
     */
    void setData(List<IChatContact> data);

    /**
     * 更新单个用户的UI
     *
     * @param contactInfo 联系人信息（包含草稿、时间、未读数等数据）
     */
    void updateContact(IChatContact contactInfo);

    /**
     * 移除对应索引的视图
     */
    void removeContactAt(int index);

}
