package com.quavatro.cyvozo.business.audio.club.manage;

import android.app.Dialog;
import android.content.Context;

import com.ixvivo.starstar.audio.AudioLinkInfo;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.business.audio.club.AudioClubRoomContract;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

import rx.Observable;

public interface ManageContract {

    interface View {
        /**
         * Called only while the dialog shows; the presenter replaces null lists with empty ones
         * before calling.
         */
        void showApplicants(List<LinkApplyUserEntity> datas, List<AudioLinkInfo> applieds, List<UserModel> users, boolean isError);

        void shoRealUsers(List<UserModel> users);

        void setPresenter(ManageContract.Presenter presenter, boolean isManager);

        void showApply();

        void showLinking();

        /**
         * Argument order is mute first, then uid, the reverse of the presenter's mute(uid, mute).
         */
        void refreshMute(int mute, int uid);

        void linkApplyFail();

        Context getActivity();

        void cancelLinkApplyFail();

        void showApplied();

    }

    interface Model {
        Observable<List<UserModel>> reqRealUsers(String liveId, int uid);
    }

    interface Presenter extends AudioClubRoomContract.IUserStatusListener {

        Dialog safeDismiss();

        /**
         * A toSlot of -1 means no specific seat; the value is kept until the dialog is dismissed.
         */
        Dialog safeShow(int toSlot, boolean isManager);

        void reqAskUser(boolean isError);

        void reqRealUser();

        void action();

        void acceptApply(int uid);

        void hug(int uid);

        void mute(int uid, int mute);

        void hangUp(int uid, int slot);

        void setDialogSupplier(Supplier<View> dialogSupplier);

        void release();

        void refreshApplyList();

        int getStatus();

        boolean isFullMic();

    }

}
