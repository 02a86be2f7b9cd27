/*
 * Contract for the guest mic-link dialog; a presenter uses these calls to show apply, linking and
 * mute state, the applicant list and toasts.
 */
package com.quavatro.cyvozo.business.audio.club.apply;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

import java.util.List;

public interface IGuestView {
    /**
     * Link states kept as the club presenter's status. GuestPresenter maps INIT to showApply,
     * APPLIED to showApplied and LINKING to showLinking.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_APPLIED = 1;
    public static final int STATUS_LINKING = 2;

    void showApplied();

    void showApplied(int rank);

    void showApply();

    void showLinking();

    void hide();

    boolean isShowing();

    void setAudioMute(int mute);

    void showApplicants(List<LinkApplyUserEntity> list);

    void updateTitle(String rank);

    void cancelLinkApplyFail();

    void linkApplyFail();

    void showLinkSuccessToast();

    void showLinkCutToast();

    void showAppliedToast();

    void showRoomDivideRate(int data);

    Context getActivity();

    void onMutedByAnchor();
}
