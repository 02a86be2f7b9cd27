/*
 * Connects the gift panel's recipient picker to the club room's linked users. It keeps link models
 * and the current selection in an IClubGiftModel, and drives an IClubSelectGiftView and an
 * ISendGiftSelectCallback host. ClickLinkedUserEvent and LinkModelChangeEvent arrive over EventBus
 * on the main thread. A click becomes a ReqExtraParam passed to showLinkGiftDialog, which decides
 * whom the view preselects; a link change refreshes the model and redraws the view only in host
 * style. Callers should set the callback before the view, and call release to unregister and
 * detach.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqExtraParam;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.audience.ui.view.IClubSelectGiftView;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.ClickLinkedUserEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkModelChangeEvent;
import com.quavatro.cyvozo.business.audio.club.model.ClubGiftModel;
import com.quavatro.cyvozo.business.audio.club.model.IClubGiftModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubSelectGiftPresenter {
    /**
     * Host told about selection changes, view attachment, user-info clicks and dialog opening;
     * every use is null-checked, so it may stay unset.
     */
    private ISendGiftSelectCallback mISendGiftSelectCallback;

    /**
     * Created eagerly so the constructor's setLiveModel call always reaches a model; release
     * clears its contents but keeps the instance.
     */
    private IClubGiftModel mModel = new ClubGiftModel();
    private IClubSelectGiftView mSelectGiftView;

    private boolean mShowHostGift = false; // 是否显示了，告诉更新view的时候显示与否
    /**
     * Copied from isIncludeAll on each showLinkGiftDialog call and checked together with
     * mShowHostGift in refreshGiftSelectUsers. After a single-user open, link changes therefore
     * stop redrawing the view, even though mShowHostGift stays true until dismissGift.
     */
    private boolean mIsHostStyle = false;

    /**
     * Registers with EventBus only once, so the subscribers below receive events from construction
     * on; pair this with release.
     */
    public ClubSelectGiftPresenter(LiveModel liveModel) {
        setLiveModel(liveModel);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void setLiveModel(LiveModel liveModel) {
        if (mModel != null) {
            mModel.setCurrentLiveMode(liveModel);
        }
    }

    /**
     * Unregisters first so no event reaches a detached view, then drops the view and callback and
     * clears the model.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSelectGiftView != null) {
            mSelectGiftView.detach();
        }
        mSelectGiftView = null;
        mISendGiftSelectCallback = null;
        mModel.clear();
    }

    public ClubSelectGiftPresenter setISendGiftSelectCallback(ISendGiftSelectCallback ISendGiftSelectCallback) {
        mISendGiftSelectCallback = ISendGiftSelectCallback;
        return this;
    }


    /**
     * Converts the chosen link models to user and slot params and stores them, with the select-all
     * flag, in the model before telling the callback, so the callback already sees the new
     * selection.
     */
    public void notifySelect(boolean isSelectAll, List<LiveLinkModel> list) {
        getModel().notifySelect(isSelectAll, getClubSendGiftUserParams(list));
        if (mISendGiftSelectCallback != null) {
            mISendGiftSelectCallback.notifySelect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LinkModelChangeEvent event) {
        refreshLinkModels(event.models);
    }


    /**
     * Also reached through LinkModelChangeEvent; the model is updated first so the redraw reads
     * the new list.
     */
    public void refreshLinkModels(List<LiveLinkModel> linkModels) {
        mModel.refreshLinkModels(linkModels);
        refreshGiftSelectUsers();
    }


    /**
     * 注册选麦view
     */
    public ClubSelectGiftPresenter setSelectGiftView(IClubSelectGiftView selectGiftView) {
        // A null view is ignored and leaves any earlier view in place.
        if (selectGiftView == null) {
            return this;
        }
        selectGiftView.setPresenter(this);
        this.mSelectGiftView = selectGiftView;

        // The callback receives the view's root View only if it was set before this call; setting
        // it afterwards never adds the view.
        if (mISendGiftSelectCallback != null) {
            mISendGiftSelectCallback.addSelectView(mSelectGiftView.getView());
        }

        return this;
    }

    public IClubSelectGiftView getSelectGiftView() {
        return mSelectGiftView;
    }

    public void clickUserInfo() {
        if (mISendGiftSelectCallback != null) mISendGiftSelectCallback.clickUserInfo();
    }

    /**
     * Chooses the preselection case by case. With isIncludeAll it shows host style with the
     * current live model and all link models. Otherwise a host request, or link_dis_slt equal to
     * 1, selects the host's link model, and anything else selects the link model matched by rcv. A
     * null request does nothing, but a missing view still lets the callback open the dialog.
     */
    public void showLinkGiftDialog(ReqExtraParam reqExtraParam, boolean isIncludeAll) {
        if (reqExtraParam == null) return;
        mIsHostStyle = isIncludeAll;
        IClubSelectGiftView selectGiftView = getSelectGiftView();


        if (selectGiftView != null) {
            if (isIncludeAll) {
                mShowHostGift = true;
                selectGiftView.showHostStyle(getModel().getCurrentLiveModel(), mModel.getLinkModels());
            } else if (reqExtraParam.isHost || reqExtraParam.link_dis_slt == 1) {
                selectGiftView.notifySelect(mModel.getHostLinkModel());
            } else {
                selectGiftView.notifySelect(mModel.getLiveLinkModelWithRcv(reqExtraParam.rcv));
            }
        }
        if (mISendGiftSelectCallback != null) mISendGiftSelectCallback.showLinkGiftDialog();
    }

    public void dismissGift() {
        mShowHostGift = false;
    }

    private void refreshGiftSelectUsers() {
        IClubSelectGiftView selectGiftView = getSelectGiftView();
        // 显示礼物View的时候才接受刷新，否则不刷新
        if (mShowHostGift && selectGiftView != null && mIsHostStyle) {
            selectGiftView.showHostStyle(getModel().getCurrentLiveModel(), mModel.getLinkModels());
        }
    }

    public IClubGiftModel getModel() {
        return mModel;
    }

    public ReqExtraParam buildParamWithLinkUserModel(ClickLinkedUserEvent clickLinkedUserEvent) {
        // Example: an event with dis_slt 3, slt 2 and user id 42 gives link_dis_slt 3, link_num 2,
        // rcv 42 and isHost false, so showLinkGiftDialog takes the rcv branch.
        ReqExtraParam reqExtraParam = new ReqExtraParam(1);
        reqExtraParam.link_dis_slt = clickLinkedUserEvent.dis_slt;
        reqExtraParam.link_num = clickLinkedUserEvent.slt;
        reqExtraParam.rcv = clickLinkedUserEvent.info.id;
        reqExtraParam.isHost = false;
        return reqExtraParam;
    }

    public ReqExtraParam buildParamWithCreator(UserModel creator) {
        ReqExtraParam reqExtraParam = new ReqExtraParam(1);
        // Slot fields are -1 and isHost is true, so showLinkGiftDialog takes the host branch for
        // the creator.
        reqExtraParam.link_dis_slt = -1;
        reqExtraParam.link_num = -1;
        reqExtraParam.rcv = creator.id;
        reqExtraParam.isHost = true;
        return reqExtraParam;
    }

    public ArrayList<ClubSendGiftUserParams> getClubSendGiftUserParams(List<LiveLinkModel> list) {
        ArrayList<ClubSendGiftUserParams> clubSendGiftUserParamsList = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if (CollectionUtils.isEmpty(list)) return clubSendGiftUserParamsList;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            LiveLinkModel liveLinkModel = list.get(i);
            // Entries with no model or no user are skipped, so the result can be shorter than the
            // input.
            if (liveLinkModel != null && liveLinkModel.user != null) {
                clubSendGiftUserParamsList.add(new ClubSendGiftUserParams(liveLinkModel.user.id, liveLinkModel.dis_slt));
            }
        }
        return clubSendGiftUserParamsList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ClickLinkedUserEvent event) {
        showLinkGiftDialog(event);
    }

    public void showLinkGiftDialog(ClickLinkedUserEvent event) {
        showLinkGiftDialog(buildParamWithLinkUserModel(event), false);
    }

    /**
     * Returns the params that notifySelect stored in the model.
     */
    public ClubSendGiftParams getSendGiftParams() {
        return getModel().getParams();
    }

    public void resetSendGifParams() {
        getModel().resetParams();
    }


}
