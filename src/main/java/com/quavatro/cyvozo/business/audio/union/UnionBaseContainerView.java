/*
 * Keeps the state behind a row of AudioSeatView seats in a voice room and repaints those seats
 * whenever that state changes. The state is the link list, the slot-to-seat mapping, the
 * love-value scores and the LiveModel. Subclasses must fill seatViews and implement setupViews and
 * setAudioMuteTip. Events delivered on the main thread while the view is attached drive the
 * updates: link bundles go to updateLinks, which remaps seat indices and then calls refreshSeats;
 * love-value lists and the score request started by bindLiveModel go to updateLoveValues, which
 * also ends in refreshSeats. Volume, mute and mic-leave events patch a single seat. Detaching
 * unregisters from EventBus, then reset empties every list and drops the listener.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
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
 * Description: 创建一个view的基类
 */
public abstract class UnionBaseContainerView extends CustomBaseViewLinear implements UnionLinkUserBaseView.OnClickLinkUserListener, AudioLinkCallback {

    /**
     * Receives seat, user and action callbacks; it is null after reset, and the forwarding methods
     * then do nothing.
     */
    public UnionContainerEventListener listener;
    /**
     * Replaced as a whole by updateLinks; refreshSeats writes scores back into these entries'
     * love_value.
     */
    public List<AudioLinkInfo> linkInfos = new ArrayList<>();
    /**
     * Never filled here, so a subclass must supply it; list index i shows slot dis_slt i + 1.
     */
    public List<AudioSeatView> seatViews;
    /**
     * Read by getSeatOfSlot to turn a dis_slt into the seat index each view shows.
     */
    public List<LinkSeatModel> linkSeats = new ArrayList<>();
    /**
     * Searched by uid in findLoveValue, where the first match wins.
     */
    public List<MakeFriendAudiosLoveValue> loveValues = new ArrayList<>();
    public LiveModel liveModel;

    public UnionBaseContainerView(Context context) {
        super(context);
    }

    public UnionBaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionBaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns every seat's status off before the list is cleared; after this, refreshSeats returns
     * at once until seatViews is refilled.
     */
    public void reset() {
        if (seatViews != null) {
            for (AudioSeatView view : seatViews) {
                view.setStatus(false);
            }
        }
        if (seatViews != null && !seatViews.isEmpty())
            seatViews.clear();
        if (!linkInfos.isEmpty())
            linkInfos.clear();
        if (!linkSeats.isEmpty())
            linkSeats.clear();
        if (!loveValues.isEmpty())
            loveValues.clear();
        listener = null;
    }

    /**
     * A null model only clears the field, because getScoreList reads liveModel.id and needs a
     * model.
     */
    public void bindLiveModel(LiveModel liveModel, boolean is_creator) {
        this.liveModel = liveModel;
        if (liveModel != null) {
            getScoreList();
        }
    }

    /*
     * 播放音量变化
     *
     * @param audioLinkInfo 用户
     * @param audioLevel 音量
     */
    @Override
    public void onLinkInfoChanged(AudioLinkInfo audioLinkInfo, int audioLevel) {
        // Only the first entry whose u.id matches is handled, because the loop breaks after it.
        for (int i = 0; i < linkInfos.size(); i++) {
            if (linkInfos.get(i).u == null) {
                continue;
            }
            if (linkInfos.get(i).u.id == audioLinkInfo.u.id) {
                int position = toSlotIndex(linkInfos.get(i).dis_slt);
                // dis_slt is 1-based. Slots outside the seat views are ignored.
                if (position >= 0 && position < seatViews.size()) {
                    // A mute value of 1 turns the seat off at any level; otherwise the level must
                    // exceed 50, so 50 gives off and 51 gives on.
                    if (linkInfos.get(i).mute == 1) {
                        seatViews.get(position).setStatus(false);
                    } else if (audioLevel > 50)
                        seatViews.get(position).setStatus(true);
                    else seatViews.get(position).setStatus(false);
                }

                break;
            }
        }
    }

    private void getScoreList() {
        IKLog.d("AudioSeatTag", "getScoreList()");
        IKLog.i("ClubLogger_AudioClubMessageObserve getScoreList--->");
        // On failure nothing changes, so the previous loveValues stay on the seats.
        LiveNetManager.requestScoreList(new HttpCallback<ApiResult<MakeFriendAudiosScoreEvent>>() {
            @Override
            public void onSuccess(ApiResult<MakeFriendAudiosScoreEvent> apiResult) {
                if (apiResult.getData() != null) {
                    IKLog.d("AudioSeatTag", "getScoreList() Result");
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
        // A user with no bound phone gets the bind dialog, and the click never reaches the
        // listener.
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

    public abstract void setupViews();

    /**
     * Copies the entries into the field's own list, then reassigns every seat view's index from
     * the new mapping.
     */
    private void setLinkSeats(List<LinkSeatModel> linkSeats) {
        this.linkSeats.clear();
        this.linkSeats.addAll(linkSeats);
        refreshLinkSeats();
    }

    public final void setMuteByUid(int uid, int state) {
        // Only the first seat whose bound u.id equals uid changes; if none matches, nothing
        // happens.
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
        // The check keeps the view to a single EventBus registration across repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Unregistering before reset means no event can reach the view after its lists have been
        // emptied.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * Turns a 1-based dis_slt into a list index, so dis_slt 3 gives index 2 and dis_slt 0 gives
     * -1.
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

    public void onEventMainThread(MicLeaveEvent microEvent) {
        if (microEvent == null) {
            return;
        }
        // Only the first seat bound to the event's uid changes; a null event is ignored.
        for (AudioSeatView seatView : seatViews) {
            if (seatView.getLinkInfo() != null && seatView.getLinkInfo().u.id == microEvent.getUid()) {
                seatView.setMicLeave(microEvent.is_away());
                break;
            }
        }
    }

    /**
     * Returns the self value of the first model with this dis_slt, or 0 when the list is empty or
     * nothing matches.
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

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        // Pushes the model to every seat view, so seatViews must be non-null by the time this is
        // called.
        for (int i = 0; i < seatViews.size(); i++) {
            seatViews.get(i).setLiveModel(liveModel);
        }
    }

    public abstract void setAudioMuteTip(int enable);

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
        // Seat indices are remapped first, so refreshSeats then binds links onto views that
        // already show their new seat numbers.
        setLinkSeats(linkSeats);
        this.linkInfos.clear();
        // A null or empty list leaves linkInfos empty, and refreshSeats then clears every seat.
        if (!ListUtils.isEmpty(linkInfos)) {
            this.linkInfos.addAll(linkInfos);
        }
        refreshSeats();
    }

    public void updateLoveValues(List<MakeFriendAudiosLoveValue> values) {
        loveValues.clear();
        // A null list clears all scores, so seats fall back to each entry's existing love_value.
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
        // Marks which seat indices got an entry in this pass; seats left false are cleared at the
        // end.
        boolean seatsWithLinkInfo[] = new boolean[seatViews.size()];
        int headIndex = -1, lastIndex = -1;
        int size = linkInfos.size();
        //更新用户位置
        for (int i = 0; i < size; i++) {
            AudioLinkInfo linkInfo = linkInfos.get(i);
            if (linkInfo != null && linkInfo.u != null) {
                int index = toSlotIndex(linkInfo.dis_slt);
                //更新连麦状态
                if (index >= 0 && index <= seatViews.size() - 1) {  //上下坐标，排除数据异常
                    seatsWithLinkInfo[index] = true;
                    AudioSeatView seatView = seatViews.get(index);
                    seatView.setLinkInfo(linkInfo);

                    MakeFriendAudiosLoveValue value = findLoveValue(linkInfo.u.id);
                    if (value != null) {
                        // A matching score overwrites the entry's love_value; without a match, the
                        // value the entry already had is shown.
                        linkInfo.love_value = value.getScore();
                        String honor = value.getHonor();
                        // The first entry marked "head" keeps the head label; for "last", each
                        // later entry replaces the earlier one, so the last one listed wins.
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

        //更新房主亲密值
        if (!seatsWithLinkInfo[0] && liveModel != null && liveModel.creator != null) {
            MakeFriendAudiosLoveValue value = findLoveValue(liveModel.creator.id);
            if (value != null && seatViews.size() > 0) {
                seatViews.get(0).setLoveValue(value.getScore());
            }
        }

        //更新最高/最低标签状态
        int headIndex1 = headIndex;
        int lastIndex1 = lastIndex;
        for (int i = 0; i < seatViews.size(); i++) {

            // Label 1 marks head and 2 marks last; if both point to one seat, head wins. Every
            // other seat gets 0, so old labels are cleared.
            if (headIndex1 >= 0 && i == headIndex1) {
                seatViews.get(i).setLoveLabel(1);
            } else if (lastIndex1 >= 0 && i == lastIndex1) {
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
                // View i asks for dis_slt i + 1, so view 0 gets the seat mapped to dis_slt 1, or 0
                // if there is none.
                int seat = getSeatOfSlot(i + 1);
                IKLog.d("refreshLinkSeat dis_slot:%s:seat:%s", i, seat);
                seatView.setSeatIndex(seat);
            }
        }
    }
}
