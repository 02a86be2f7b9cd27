/*
 * Connects a room's link-seat view (ClubLinkView) and room screen (ClubRoomView) to a
 * ClubGiftPresenter that holds the live model, link list and gift parameters. The constructor
 * binds the live model and registers with the default EventBus. After that, LiveLinkList events
 * replace the link list, and UserSeatInfo events build a guest ReqExtraParam and apply it. Full
 * redraws through showLinks happen only once a self param has set seatReady and hostMode, and only
 * while a view is attached. Call setRoomView before attachLinkView so the room receives the view,
 * and call release to unregister and drop both references.
 */
package app.audio.club.link;

import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.live.svga.ClubLinkView;

import modules.base.common.kit.app.utils.ListUtils;
import club.prinono.state.LiveLinkList;
import club.prinono.state.UserSeatInfo;
import f.n.c.y.a.i.m0.ClubGiftPresenter;
import f.n.c.y.a.i.m0.ClubGiftPresenterImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClubLinkPresenter {
    /**
     * Set by attachLinkView and nulled by release; every use reads it through a null check.
     */
    public ClubLinkView linkView;
    public ClubRoomView roomCallback;
    public ClubGiftPresenter linkData = new ClubGiftPresenterImpl();
    /**
     * Turned on only by applyLinkParam with isSelf true and off only by resetSeatReady; together
     * with hostMode it gates notifyLinkView.
     */
    public boolean seatReady = false;
    /**
     * Overwritten by every applyLinkParam call, so a seat click (always non-self) turns it off and
     * stops list updates from redrawing the view.
     */
    public boolean hostMode = false;

    /**
     * The isRegistered check keeps the same object from being registered twice.
     */
    public ClubLinkPresenter(LiveModel live) {
        bindModel(live);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    public ClubGiftPresenter getLinkData() {
        return this.linkData;
    }

    public ClubLinkView getLinkView() {
        return linkView;
    }

    /**
     * Host params carry -1 for slot and link count and isHost true, which applyLinkParam routes to
     * an empty link; a null user throws here.
     */
    public ReqExtraParam buildHostParam(UserModel user) {
        ReqExtraParam param = new ReqExtraParam(1);
        param.link_dis_slt = -1;
        param.link_num = -1;
        param.rcv = user.id;
        param.isHost = true;
        return param;
    }

    /**
     * Copies slot, mode and the seated user's id; a null seatInfo or seat user throws.
     */
    public ReqExtraParam buildGuestParam(UserSeatInfo seatInfo) {
        ReqExtraParam param = new ReqExtraParam(1);
        param.link_dis_slt = seatInfo.slot;
        param.link_num = seatInfo.mode;
        param.rcv = seatInfo.user.id;
        param.isHost = false;
        return param;
    }

    public ClubSendGiftParams getSendGiftParams() {
        return getLinkData().getParams();
    }

    /**
     * Empty input gives a new empty list; null entries and entries without a user are skipped, and
     * each other entry becomes (user id, dis_slt). Example: [user 5 at slot 2, null, entry with no
     * user] gives one entry (5, 2).
     */
    public ArrayList<ClubSendGiftUserParams> toUserParams(List<LiveLinkModel> values) {
        ArrayList<ClubSendGiftUserParams> list = new ArrayList<>();
        if (ListUtils.isEmpty(values))
            return list;

        int size = values.size();
        for (int i = 0; i < size; i++) {
            LiveLinkModel linkModel = values.get(i);
            if (linkModel == null)
                continue;

            if (linkModel.user != null)
                list.add(new ClubSendGiftUserParams(linkModel.user.id, linkModel.dis_slt));
        }
        return list;
    }

    public void updateLinkData(boolean value, List<LiveLinkModel> params) {
        // The flag and converted list reach linkData before the room is told, so onRoomUpdate sees
        // the new params.
        getLinkData().setGiftParams(value, toUserParams(params));
        if (roomCallback != null)
            roomCallback.onRoomUpdate();
    }

    public void refreshRoom() {
        if (roomCallback != null)
            roomCallback.onDataRefresh();
    }

    public void setLinkList(List<LiveLinkModel> links) {
        // The list is stored even while the gate is closed, so a later self applyLinkParam draws
        // it.
        linkData.setLinkList(links);
        notifyLinkView();
    }

    public final void notifyLinkView() {
        ClubLinkView view = getLinkView();
        if (seatReady && view != null && hostMode) {
            view.showLinks(getLinkData().getLive(), linkData.getLinkList());
        }
    }

    /**
     * Unregisters first so no event reaches a half-released presenter; linkData is cleared but
     * kept, so bindModel still works afterwards.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (linkView != null)
            linkView.detach();

        linkView = null;
        roomCallback = null;
        linkData.clear();
    }

    public void resetSeatReady() {
        this.seatReady = false;
    }

    public void clearLinkData() {
        getLinkData().clearParams();
    }

    public ClubLinkPresenter setRoomView(ClubRoomView callback) {
        this.roomCallback = callback;
        return this;
    }

    public void bindModel(LiveModel live) {
        if (this.linkData != null)
            this.linkData.setLink(live);
    }

    public ClubLinkPresenter attachLinkView(ClubLinkView view) {
        // A null view is ignored and the chain continues; otherwise the view gets this presenter
        // and, if a room callback is already set, its root View is attached to the room.
        if (view == null)
            return this;

        view.setPresenter(this);
        this.linkView = view;

        if (this.roomCallback != null)
            this.roomCallback.attachView(view.getView());
        return this;
    }

    /**
     * 应用连麦座位的参数
     */
    public void applyLinkParam(ReqExtraParam param, boolean isSelf) {
        // A null param returns before any state change, so hostMode and seatReady keep their
        // values.
        if (param == null)
            return;

        // Set even when no view is attached, so it still affects later notifyLinkView calls.
        hostMode = isSelf;
        ClubLinkView view = getLinkView();
        if (view != null) {
            if (isSelf) {//更新连麦模块
                seatReady = true;
                view.showLinks(getLinkData().getLive(), linkData.getLinkList());
            } else {
                // Host params and slot 1 both show an empty link; any other slot shows the link
                // found for the receiver uid.
                if (param.isHost || param.link_dis_slt == 1)
                    view.updateLink(linkData.createEmptyLink());
                else
                    view.updateLink(linkData.findLinkByUid(param.rcv));
            }
        }

        // Runs whether or not a view was updated.
        if (roomCallback != null)
            roomCallback.onLinkRefresh();
    }

    public void onEventMainThread(LiveLinkList event) {
        setLinkList(event.links);
    }

    /**
     * 点击坐席
     */
    public void onEventMainThread(UserSeatInfo seatInfo) {
        onSeatClicked(seatInfo);
    }

    /**
     * 点击事件
     */
    public void onSeatClicked(UserSeatInfo seatInfo) {
        // Always applied as non-self, so a click clears hostMode.
        applyLinkParam(buildGuestParam(seatInfo), false);
    }
}
