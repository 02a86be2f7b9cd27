/*
 * Link-request button for an audio club room that shows a badge with the number of pending
 * requests to managers, and a status text or mic icon to everyone else. setClubData stores the
 * club and status and fetches the apply list. Load results and EventBus events (seat status,
 * refresh flag, slot count, the user's own seat role) end in refreshBadge, updateBadgeCount or
 * showNoLinkState. The view listens to events only while attached to a window. linkStatus and
 * linkRole are shared state read by the view updates: status 0 shows the text at 58dp wide, and
 * statuses 1 and 2 show an icon at 33dp.
 */
package com.quavatro.cyvozo.business.audio.club.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.view.BadgeView;
import com.quavatro.cyvozo.logger.IKLog;

import app.util2.DensityUtils;
import app.login.UserSessionManager;
import app.audio.club.link.ClubPermissionHelper;
import club.prinono.state.SlotHolder;
import app.http.result.ApiResult;
import modules.base.common.kit.app.utils.ListUtils;
import club.prinono.state.FlagHolder;
import club.prinono.state.SeatPair;
import club.prinono.state.SeatState;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioUserLinkNewBtn extends CustomBaseViewLinear {
    /**
     * Status code 0, 1 or 2 as handled by the view updates; it is set by setClubData and by
     * SeatState events.
     */
    public int linkStatus = 0; //场控判断直播号是否开启了申请上麦
    public String clubId;
    public TextView statusText;
    public ImageView statusImage;
    public BadgeView badgeView;
    public RelativeLayout linkRootLayout;
    /**
     * Last loaded apply list, cleared and refilled on each successful load, so its size is the
     * manager's badge count.
     */
    public List<LinkApplyUserEntity> applyUsers = new ArrayList<>();
    public AudioUserLinkNewBtn(Context context) {
        super(context);
    }

    public AudioUserLinkNewBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void afterInflate() {
        linkRootLayout = (RelativeLayout) findViewById(R.id.rl_link_root);
        badgeView = (BadgeView) findViewById(R.id.badgeView);
        badgeView.setVisibility(GONE);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusImage = (ImageView) findViewById(R.id.img_status);
        statusImage.setVisibility(GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.c2;
    }

    public final void setLinkRootWidth(int width) {
        if (null != linkRootLayout) {
            ViewGroup.LayoutParams layoutParams = linkRootLayout.getLayoutParams();
            layoutParams.width = width;
            linkRootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The isRegistered check avoids registering twice, which greenrobot EventBus rejects with an
     * exception.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering on detach stops events from reaching a view that is no longer on screen.
     */
    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();

    }

    /**
     * Stores the new status and redraws the badge and status view with it.
     */
    public void onEventMainThread(SeatState linkSlotModel) {
        linkStatus = linkSlotModel.status;
        refreshBadge();

    }

    /**
     * A null result or null data leaves the old list and badge untouched; an empty list clears the
     * badge.
     */
    private void onApplyListLoaded(ApiResult result) {
        if (null != result && null != result.getData()) {
            LinkApplyListEntity linkApplyListEntity = (LinkApplyListEntity) result.getData();
            List<LinkApplyUserEntity> list = linkApplyListEntity.list;
            applyUsers.clear();
            if (!ListUtils.isEmpty(list)) {
                applyUsers.addAll(list);
            }
            refreshBadge();

        }
    }

    /**
     * Managers see the apply count; everyone else gets the badge hidden and the status view for
     * linkStatus.
     */
    public final void refreshBadge() {
        if (ClubPermissionHelper.isManager()) {
            int slot = applyUsers != null ? applyUsers.size() : 0;
            updateBadgeCount(slot);
        } else {
            showNoLinkState();
        }
    }


    /**
     * A sticky event whose flag is true is removed once received, so later subscribers do not get
     * it again. In either case, managers refetch the apply list.
     */
    public void onEventMainThread(FlagHolder flagHolder) {
        if (flagHolder.flag) {
            EventBus.getDefault().removeStickyEvent(flagHolder);
        }
        if (ClubPermissionHelper.isManager()) {
            requestApplyList();
        } else {
            showNoLinkState();
        }
    }

    /**
     * Managers take the count straight from the event instead of refetching the list.
     */
    public void onEventMainThread(SlotHolder slotHolder) {
        if (slotHolder == null) {
            return;
        }
        if (ClubPermissionHelper.isManager()) {
            updateBadgeCount(slotHolder.slot);
        } else {
            showNoLinkState();
        }
    }

    /**
     * A count of zero or less hides the badge. In both cases the mic status view is then refreshed
     * with linkStatus.
     */
    public final void updateBadgeCount(int slot) {
        if (slot > 0) {
            badgeView.setText(formatBadgeCount(slot));
            badgeView.show();
        } else {
            badgeView.hide();
        }
        updateMicStatusView(linkStatus);
    }


    /**
     * Does nothing until setClubData has supplied a non-empty club id. A failed request is only
     * logged, and the badge stays as it was.
     */
    public void requestApplyList() {
        if (TextUtils.isEmpty(clubId)) {
            return;
        }
        AudioClubNetManager.getLinkApplyList(clubId).subscribe(result -> onApplyListLoaded(result),
                throwable -> IKLog.d(throwable.getMessage()));
    }


    /**
     * Caps the text at two digits: 7 gives "7", 99 gives "99" and 150 also gives "99"; zero or a
     * negative count gives an empty string.
     */
    public final String formatBadgeCount(int slot) {
        if (slot <= 0) {
            return "";
        }
        return slot < 100 ? String.valueOf(slot) : "99";

    }


    /**
     * @param clubId     ID
     * @param linkStatus 申请上麦状态
     */
    public void setClubData(String clubId, int linkStatus) {
        // The status is stored before the request, so the refresh after loading uses it.
        this.clubId = clubId;
        this.linkStatus = linkStatus;
        requestApplyList();

    }


    /**
     * Hides the badge and shows the non-manager view for the current linkStatus.
     */
    public final void showNoLinkState() {
        badgeView.hide();
        updateUserStatusView(linkStatus);
    }

    /**
     * Non-manager view; for status 2 the icon is the closed-mic one for linkRole, and any other
     * status changes nothing.
     */
    public final void updateUserStatusView(int linkStatus) {
        switch (linkStatus) {
            case 0:
                statusText.setVisibility(VISIBLE);
                statusImage.setVisibility(GONE);
                setLinkRootWidth(DensityUtils.dip2px(getContext(), 58));
                break;
            case 1:
                statusText.setVisibility(GONE);
                statusImage.setVisibility(VISIBLE);
                statusImage.setImageResource(R.drawable.aan);
                setLinkRootWidth(DensityUtils.dip2px(getContext(), 33));
                break;
            case 2:
                statusText.setVisibility(GONE);
                statusImage.setVisibility(VISIBLE);
                setStatusImage(false, this.linkRole);
                setLinkRootWidth(DensityUtils.dip2px(getContext(), 33));
        }
    }


    /**
     * Role 1 has its own pair of open and closed icons; every other role uses the default pair.
     */
    public final void setStatusImage(boolean isOpenMic, int linkRole) {
        int img;
        switch (linkRole) {
            case 1: {
                if (isOpenMic) {
                    img = R.drawable.aal;
                } else {
                    img = R.drawable.aao;
                }
                break;
            }
            default: {
                if (isOpenMic) {
                    img = R.drawable.aam;
                } else {
                    img = R.drawable.aap;
                }
                break;
            }
        }
        statusImage.setImageResource(img);
    }

    /**
     * Manager view; status 2 shows the open-mic icon, while status 1 and any other value leave the
     * views as they are.
     */
    public final void updateMicStatusView(int linkStatus) {
        switch (linkStatus) {
            case 0:
                statusText.setVisibility(VISIBLE);
                statusImage.setVisibility(GONE);
                setLinkRootWidth(DensityUtils.dip2px(getContext(), 58));
                break;
            case 2:
                statusText.setVisibility(GONE);
                statusImage.setVisibility(VISIBLE);
                setStatusImage(true, this.linkRole);
                setLinkRootWidth(DensityUtils.dip2px(getContext(), 33));
                break;

        }
    }

    //角色权限  1是连麦用户
    public int linkRole = 0;

    /**
     * Only an event for the signed-in user's uid updates linkRole. The icon is then drawn open
     * when that user is a manager and closed otherwise.
     */
    public void onEventMainThread(SeatPair seatPair) {
        if (seatPair.first == UserSessionManager.getInstance().getUid()) {
            linkRole = seatPair.second;
            setStatusImage(ClubPermissionHelper.isManager(), this.linkRole);
        }
    }
}
