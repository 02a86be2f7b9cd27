/*
 * Presenter contract behind the mic-link apply dialog, implemented by LinkApplyPresenterImpl. That
 * class pairs it with a LinkApplyView that must also be a Dialog, and release ends its event and
 * listener hookups.
 */
package f.n.c.y.a.i.clublink;

import android.app.Dialog;

import com.pelvonia.amino.base.utils.guava.Supplier;
import app.audio.club.link.AudioEventHandler;

public interface LinkApplyPresenter extends AudioEventHandler {
    boolean canLink();

    Dialog getDialog();

    void handleUserAction(int uid, int action);

    void inviteToMic(int uid);

    void inviteWithSlot(int uid, int slot);

    void loadApplyList(boolean flag);

    void onLinkChanged();

    void refreshUsers();

    void release();

    void setMicState(int state);

    void setView(Supplier<LinkApplyView> provider);

    Dialog showDialog(int slot, boolean flag);
}
