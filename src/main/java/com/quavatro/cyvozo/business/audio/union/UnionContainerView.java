/*
 * A concrete seat container marked deprecated that inflates union_container_view and wires its
 * nine UnionLinkUserView children into seatViews. It keeps the same link, seat-mapping, love-value
 * and LiveModel lists as a base container and repaints the seats from them. Events arriving on the
 * main thread while the view is attached drive the updates: link bundles, volume changes, mute
 * pairs and love-value lists. Each non-empty link update also starts a score request, whose result
 * comes back through updateLoveValues. Detaching unregisters from EventBus and resets every list
 * and the listener.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import modules.base.common.kit.app.utils.ListUtils;
import f.n.c.y.a.friend.seat.AudioSeatView;
import app.shared.core.feature.audio.friend.seat.UnionContainerEventListener;
import club.prinono.state.AudioLinkBundle;
import club.prinono.state.LoveValueList;
import club.prinono.state.SeatPair;
import club.prinono.state.AudioLinkSeat;
import f.n.c.y.a.i.linkcallback.AudioLinkCallback;
import app.user.PhoneBindHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟(家族)麦位展示合成View实现
 */

@Deprecated
public class UnionContainerView extends CustomBaseViewLinear implements UnionLinkUserView.OnClickLinkUserListener, AudioLinkCallback {

    /**
     * Target of the forwarded seat, user and action callbacks; reset sets it to null, and the
     * forwarding methods then do nothing.
     */
    public UnionContainerEventListener listener;
    /**
     * Replaced as a whole by updateLinks; refreshSeats writes scores back into these entries'
     * love_value.
     */
    public List<AudioLinkInfo> linkInfos = new ArrayList<>();
    /**
     * Filled by afterInflate in linkUserView0..8 order, so index i shows dis_slt i + 1.
     */
    public List<AudioSeatView> seatViews;
    /**
     * Read by getSeatOfSlot to find the seat index shown for each dis_slt.
     */
    public List<LinkSeatModel> linkSeats = new ArrayList<>();

    /**
     * Searched by uid in findLoveValue, where the first match wins.
     */
    public List<MakeFriendAudiosLoveValue> loveValues = new ArrayList<>();

    public LiveModel liveModel;

    /**
     * Only this constructor sets vertical orientation here; the constructors that take attributes
     * don't set it.
     */
    public UnionContainerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public UnionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.union_container_view;
    }

    @Override
    public void afterInflate() {
        // The order of the adds fixes each view's index, so linkUserView0 is seat index 0 and
        // dis_slt 1.
        seatViews = new ArrayList<>();
        UnionLinkUserView unionLinkUserView0 = (UnionLinkUserView) findViewById(R.id.linkUserView0);
        unionLinkUserView0.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView0);
        UnionLinkUserView unionLinkUserView1 = (UnionLinkUserView) findViewById(R.id.linkUserView1);
        unionLinkUserView1.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView1);
        UnionLinkUserView unionLinkUserView2 = (UnionLinkUserView) findViewById(R.id.linkUserView2);
        unionLinkUserView2.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView2);
        UnionLinkUserView unionLinkUserView3 = (UnionLinkUserView) findViewById(R.id.linkUserView3);
        unionLinkUserView3.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView3);
        UnionLinkUserView unionLinkUserView4 = (UnionLinkUserView) findViewById(R.id.linkUserView4);
        unionLinkUserView4.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView4);
        UnionLinkUserView unionLinkUserView5 = (UnionLinkUserView) findViewById(R.id.linkUserView5);
        unionLinkUserView5.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView5);
        UnionLinkUserView unionLinkUserView6 = (UnionLinkUserView) findViewById(R.id.linkUserView6);
        unionLinkUserView6.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView6);
        UnionLinkUserView unionLinkUserView7 = (UnionLinkUserView) findViewById(R.id.linkUserView7);
        unionLinkUserView7.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView7);
        UnionLinkUserView unionLinkUserView8 = (UnionLinkUserView) findViewById(R.id.linkUserView8);
        unionLinkUserView8.setClickLinkUserView(this);
        seatViews.add(unionLinkUserView8);
        // The lists are empty on first inflate, so this leaves every seat without link info and
        // with label 0.
        refreshSeats();
    }

    public void reset() {
        // Each seat is turned off before seatViews is cleared; after that, refreshSeats returns
        // early until the views are inflated again.
        for (AudioSeatView view : seatViews) {
            view.setStatus(false);
        }
        if (seatViews != null && !seatViews.isEmpty()) seatViews.clear();
        if (!linkInfos.isEmpty()) linkInfos.clear();
        if (!linkSeats.isEmpty()) linkSeats.clear();
        if (!loveValues.isEmpty()) loveValues.clear();
        listener = null;
    }

    /**
     * 播放音量变化
     *
     * @param audioLinkInfo 用户
     * @param audioLevel    音量
     */
    @Override
    public void onLinkInfoChanged(AudioLinkInfo audioLinkInfo, int audioLevel) {
        for (int i = 0; i < linkInfos.size(); i++) {
            if (linkInfos.get(i).u == null) {
                continue;
            }
            // The first entry with a matching u.id decides the result, and the loop then stops.
            if (linkInfos.get(i).u.id == audioLinkInfo.u.id) {
                int position = toSlotIndex(linkInfos.get(i).dis_slt);
                // A dis_slt below 1 gives a negative position, and the event is then dropped.
                if (position < 0) break;
                // Mute value 1 keeps the seat off; otherwise audioLevel must be above 50 to light
                // it, so 51 lights it and 50 does not.
                if (linkInfos.get(i).mute == 1) {
                    seatViews.get(position).setStatus(false);
                } else if (audioLevel > 50) seatViews.get(position).setStatus(true);
                else seatViews.get(position).setStatus(false);
                break;
            }
        }
    }

    private void getScoreList() {
        IKLog.i("ClubLogger_AudioClubMessageObserve getScoreList--->");
        // onFail does nothing, so on failure the previous scores stay shown.
        LiveNetManager.requestScoreList(new HttpCallback<ApiResult<MakeFriendAudiosScoreEvent>>() {
            @Override
            public void onSuccess(ApiResult<MakeFriendAudiosScoreEvent> apiResult) {
                if (apiResult.getData() != null) {
                    updateLoveValues(apiResult.getData().getScore());
                }
            }

            @Override
            public void onFail(int error, String msg) {
            }
        }, liveModel.id, UserSessionManager.getInstance().getUid()).subscribe(new DefaultSubscriber<>("MakeFriendContainerView-->getScoreList"));
    }

    @Override
    public void onSeatClick(int position) {
        // Without a bound phone the bind dialog is shown and the seat click isn't forwarded.
        if (!PhoneBindHelper.INSTANCE.isPhoneBound(UserSessionManager.getInstance().getUid())) {
            PhoneBindHelper.INSTANCE.showBindPhoneDialog(context, getResources().getString(R.string.str_tip_bind_phone_on_club));
            return;
        }

        if (listener != null) listener.onSeatChanged(position);
    }

    @Override
    public void onUserClick(UserModel userModel) {
        if (listener != null) {
            listener.onUserJoined(userModel);
        }
    }

    @Override
    public void onUserAction(UserModel sender, int target, int action) {
        if (listener != null)
            listener.onUserUpdated(sender, target, action);
    }

    /**
     * Stores a copy of the mapping in the field's list and then reassigns the index shown on every
     * view.
     */
    private void setLinkSeats(List<LinkSeatModel> linkSeats) {
        this.linkSeats.clear();
        this.linkSeats.addAll(linkSeats);
        refreshLinkSeats();
    }

    public final void setMuteByUid(int uid, int state) {
        // Only the first seat whose bound u.id equals uid gets the new mute state.
        for (AudioSeatView seatView : seatViews) {
            if (seatView.getLinkInfo() != null && seatView.getLinkInfo().u.id == uid) {
                seatView.setMute(state);
                break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps the view to one EventBus registration even if it is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Unregistering first stops events from arriving after reset has cleared the lists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * Turns a 1-based dis_slt into a list index, so dis_slt 1 gives 0 and dis_slt 9 gives 8.
     */
    public final int toSlotIndex(int targetSlotPosition) {
        return targetSlotPosition - 1;
    }

    public void onEventMainThread(AudioLinkBundle linkBundle) {
        updateLinks(linkBundle.audioLinks, linkBundle.seats);
    }

    public void onEventMainThread(AudioLinkSeat linkSeat) {
        // The event's slot field is passed in as the audioLevel argument.
        onLinkInfoChanged(linkSeat.link, linkSeat.slot);
    }

    public void onEventMainThread(SeatPair seatPair) {
        setMuteByUid(seatPair.first, seatPair.second);
    }

    /**
     * Returns self from the first model whose dis_slt equals slot, or 0 when nothing matches or
     * the list is empty.
     */
    public final int getSeatOfSlot(int slot) {
        if (ListUtils.isEmpty(linkSeats)) {
            return 0;
        }
        int size = linkSeats.size();
        for (int i = 0; i < size; i++) {
            LinkSeatModel model = linkSeats.get(i);
            if (model != null && model.dis_slt == slot) {
                return model.self;
            }
        }
        return 0;
    }

    /**
     * Every seat view gets the new model too, so seatViews must already be set.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        for (int i = 0; i < seatViews.size(); i++) {
            seatViews.get(i).setLiveModel(liveModel);
        }
    }

    public void setUnionContainerEventListener(UnionContainerEventListener listener) {
        this.listener = listener;
    }

    public void onEventMainThread(LoveValueList loveValueList) {
        updateLoveValues(loveValueList.values);
    }

    public final MakeFriendAudiosLoveValue findLoveValue(int uid) {
        for (MakeFriendAudiosLoveValue value : loveValues) {
            if (value.getUid() == uid) {
                return value;
            }
        }
        return null;
    }

    /**
     * 连麦列表更新
     */
    public void updateLinks(final List<AudioLinkInfo> linkInfos, List<LinkSeatModel> linkSeats) {
        // The mapping is applied before the links, so the seats carry their new indices by the
        // time refreshSeats binds the users.
        setLinkSeats(linkSeats);
        this.linkInfos.clear();
        // The score request starts only when links exist, and it reads liveModel.id, so a model
        // must have been set before this point.
        if (!ListUtils.isEmpty(linkInfos)) {
            this.linkInfos.addAll(linkInfos);
            getScoreList();
        }
        refreshSeats();
    }

    public void updateLoveValues(List<MakeFriendAudiosLoveValue> values) {
        loveValues.clear();
        // A null list leaves no scores, and each seat then shows its entry's own love_value.
        if (values != null) {
            loveValues.addAll(values);
        }
        IKLog.i("ClubLogger_AudioClubMessageObserve update love--->" + loveValues.size() + "    " + loveValues.toString());
        refreshSeats();
    }

    /**
     * 用户信息和亲密值信息 刷新席位
     */
    public void refreshSeats() {
        if (linkInfos == null || seatViews == null || seatViews.isEmpty()) {
            return;
        }
        // Tracks which seat indices received an entry in this pass, so the rest can be cleared
        // afterwards.
        boolean seatsWithLinkInfo[] = new boolean[seatViews.size()];
        int i,
                index,
                size;
        int headIndex, lastIndex;
        headIndex = lastIndex = -1;
        size = linkInfos.size();
        for (i = 0; i < size; i++) {
            AudioLinkInfo linkInfo = linkInfos.get(i);
            if (linkInfo != null && linkInfo.u != null) {
                index = toSlotIndex(linkInfo.dis_slt);
                // Entries with dis_slt below 1 are skipped.
                if (index >= 0) {
                    seatsWithLinkInfo[index] = true;
                    AudioSeatView seatView = seatViews.get(index);
                    seatView.setLinkInfo(linkInfo);

                    MakeFriendAudiosLoveValue value = findLoveValue(linkInfo.u.id);
                    if (value != null) {
                        // A found score replaces the entry's love_value before it is shown.
                        linkInfo.love_value = value.getScore();
                        String honor = value.getHonor();
                        // The first "head" entry keeps the head label, while each later "last"
                        // entry replaces the one before it.
                        if (honor.equals("head") && headIndex < 0) {
                            headIndex = index;
                        } else if (honor.equals("last")) {
                            lastIndex = index;
                        }
                    }
                    seatView.setLoveValue(linkInfo.love_value);
                }
            }
        }

        // When seat 0 has no entry, it shows the creator's score looked up by creator id.
        if (!seatsWithLinkInfo[0] && liveModel != null && liveModel.creator != null) {
            MakeFriendAudiosLoveValue value = findLoveValue(liveModel.creator.id);
            if (value != null) {
                seatViews.get(0).setLoveValue(value.getScore());
            }
        }

        for (i = 0; i < seatViews.size(); i++) {

            // Label 1 is head and 2 is last; head takes precedence on a shared seat, and every
            // other seat is reset to 0.
            if (headIndex >= 0 && i == headIndex) {
                seatViews.get(i).setLoveLabel(1);
            } else if (lastIndex >= 0 && i == lastIndex) {
                seatViews.get(i).setLoveLabel(2);
            } else {
                seatViews.get(i).setLoveLabel(0);
            }
            //位置空闲时，清楚视图上面的用户数据
            if (!seatsWithLinkInfo[i]) {
                seatViews.get(i).setLinkInfo(null);
            }
        }
    }

    public final void refreshLinkSeats() {
        if (ListUtils.isEmpty(seatViews)) {
            return;
        }
        int size = seatViews.size();
        for (int i = 0; i < size; i++) {
            AudioSeatView seatView = seatViews.get(i);
            if (seatView != null) {
                // View i is given the seat mapped to dis_slt i + 1; 0 when unmapped.
                int seat = getSeatOfSlot(i + 1);
                IKLog.d("refreshLinkSeat dis_slot:%s:seat:%s", i, seat);
                seatView.setSeatIndex(seat);
            }
        }
    }
}
