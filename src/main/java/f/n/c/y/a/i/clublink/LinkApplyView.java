/*
 * Callbacks the presenter drives on the dialog view. attachPresenter links the two, the on methods
 * switch panels by link mode or seat status (0 accepted, 1 list, 2 invite sent), and the remaining
 * methods fill in list and slot data.
 */
package f.n.c.y.a.i.clublink;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public interface LinkApplyView {
    void attachPresenter(LinkApplyPresenter linkApplyPresenter, boolean flag);

    void onApplyAccepted();

    void onApplyFailed();

    void onClose();

    void onInviteSent();

    void onShowList();

    void showApplyList(List<LinkApplyUserEntity> applyUsers, List<AudioLinkInfo> linkInfos, List<UserModel> users, boolean flag);

    void showUsers(List<UserModel> list);

    void updateSlot(int slot, int state);
}
