/*
 * Shows a sheet of six selection-result items and lets the user pick a seat, give up, or confirm.
 * The first setData builds a map of seated guests keyed by user id. bindSelectResults then gives
 * each of the first six FriendSelectModel entries to the item at the same position, with a flag
 * saying whether that user is still seated. The one-argument setData marks revealed items and
 * unlocks confirm once every occupied slot has publish 2. While attached, the dialog listens on
 * EventBus for LiveLinkList and keeps each item's index visibility in step with who is seated.
 * mSltUsers is shared by setData, the event handler and release(), which clears and nulls it.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util2.DensityUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendAnnounceItemView;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import club.prinono.state.LiveLinkList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendAnnounceDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    public MakeFriendAnnounceItemView mItemOne;

    public MakeFriendAnnounceItemView mItemTwo;

    public MakeFriendAnnounceItemView mItemThree;

    public MakeFriendAnnounceItemView mItemFour;

    public MakeFriendAnnounceItemView mItemFive;

    public MakeFriendAnnounceItemView mItemSix;

    public Button mConfirmBtn;

    public TextView mGiveUpTv;

    /**
     * Set by the first setData. While it is null, item and give-up taps do nothing, and confirm
     * only dismisses.
     */
    public AnnounceListener mListener;

    /**
     * Selection results in panel order, so entry 0 belongs to item one. It holds the caller's own
     * list, not a copy, and is null before setData and after release().
     */
    public ArrayList<FriendSelectModel> mSltUsers;

    /**
     * Filled by initViews in the order one to six, so position i here pairs with mSltUsers.get(i).
     */
    public List<MakeFriendAnnounceItemView> mItems = new ArrayList<>();

    /**
     * onConfirm fires just before the dialog dismisses. onSlotChosen gets a seat's dis_slt (3..8)
     * from an item tap, or -1 from the give-up text.
     */
    public interface AnnounceListener {
        void onConfirm();

        void onSlotChosen(int slot);
    }

    public MakeFriendAnnounceDialog(@NonNull Context context) {
        super(context, R.style.make_friend_dialog);
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        initViews();
    }

    /**
     * Counts a slot as settled when it is empty (slot_user.id 0) or its publish is 2. For example,
     * ids [5, 0] with publish [2, 0] give true. An empty list also gives true, and every entry
     * needs a non-null slot_user.
     */
    public final boolean isAllPublished(ArrayList<FriendSelectModel> list) {
        for (int i = 0; i < list.size(); i++) {
            FriendSelectModel model = list.get(i);
            if (model.slot_user.id != 0 && model.publish != 2) {
                return false;
            }
        }
        return true;
    }

    // Guest seats are dis_slt 3..8
    public final boolean isGuestSeat(AudioLinkInfo info) {
        if (info != null) {
            int disSlt = info.dis_slt;
            if (disSlt > 2 && disSlt <= 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Because mSltUsers is the list the caller passed in, clearing it empties the caller's list
     * too. Once it is null, onEventMainThread stops updating the items.
     */
    public void release() {
        ArrayList<FriendSelectModel> sltUsers = this.mSltUsers;
        if (sltUsers != null) {
            sltUsers.clear();
            this.mSltUsers = null;
        }
    }

    /**
     * Changes clickability and colour together, so the give-up text looks disabled whenever it
     * cannot be tapped.
     */
    public final void setGiveUpEnabled(boolean enabled) {
        mGiveUpTv.setEnabled(enabled);
        mGiveUpTv.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.text_enabled : R.color.text_disabled));
    }

    /**
     * Only links on guest seats enter onSeatUsers, keyed by u.id; null entries are dropped by
     * isGuestSeat. sltUsers must be non-null, because bindSelectResults returns on null but the
     * overload below reads its size.
     */
    public void setData(List<AudioLinkInfo> list, ArrayList<FriendSelectModel> sltUsers, AnnounceListener listener) {
        this.mListener = listener;
        this.mSltUsers = sltUsers;
        SparseArray<AudioLinkInfo> onSeatUsers = new SparseArray<>();
        for (int i = 0; i < list.size(); i++) {
            AudioLinkInfo info = list.get(i);
            if (isGuestSeat(info)) {
                onSeatUsers.append(info.u.id, info);
            }
        }
        bindSelectResults(sltUsers, onSeatUsers);
        setData(sltUsers);
    }

    /**
     * Reads exactly six entries, so the list must hold at least six. A slot counts as left when
     * its slot_uid is not among the seated guests; slot_uid 0 therefore counts as left unless a
     * seated user has id 0.
     */
    public final void bindSelectResults(ArrayList<FriendSelectModel> list, SparseArray<AudioLinkInfo> onSeatUsers) {
        if (list == null) {
            return;
        }
        boolean hasSlotUser = false;
        for (int i = 0; i < 6; i++) {
            if (list.get(i).slot_uid != 0) {
                hasSlotUser = true;
            }
            this.mItems.get(i).setSelectResult(list.get(i));
            boolean left = onSeatUsers.get(list.get(i).slot_uid) == null;
            this.mItems.get(i).setUserData(list.get(i), left);
        }
        // Any occupied slot unlocks give-up; with none, confirm is unlocked at once. Neither
        // branch disables a control, so a button unlocked by an earlier call stays unlocked.
        if (hasSlotUser) {
            setGiveUpEnabled(true);
        } else {
            mConfirmBtn.setEnabled(true);
        }
    }

    /**
     * Marks each occupied slot with publish 2 as revealed. When all slots are settled, confirm is
     * unlocked and give-up is locked, since no slot is left to reveal.
     */
    public void setData(ArrayList<FriendSelectModel> sltUsers) {
        this.mSltUsers = sltUsers;
        for (int i = 0; i < sltUsers.size(); i++) {
            FriendSelectModel model = sltUsers.get(i);
            if (model.slot_user.id != 0 && model.publish == 2) {
                this.mItems.get(i).showRevealed();
            }
        }
        if (isAllPublished(sltUsers)) {
            mConfirmBtn.setEnabled(true);
            setGiveUpEnabled(false);
        }
    }

    /**
     * The isRegistered check prevents registering twice when the dialog is attached again.
     * onDetachedFromWindow undoes this registration.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Items are matched by view id, not by their position in mItems. Give-up reports -1 and leaves
     * the dialog open, while confirm reports and then dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_give_up:
                if (mListener != null) {
                    mListener.onSlotChosen(-1);
                }
                break;
            case R.id.user_index_five:
                chooseSlot(5);
                break;
            case R.id.user_index_four:
                chooseSlot(4);
                break;
            case R.id.user_index_one:
                chooseSlot(1);
                break;
            case R.id.user_index_six:
                chooseSlot(6);
                break;
            case R.id.user_index_three:
                chooseSlot(3);
                break;
            case R.id.user_index_two:
                chooseSlot(2);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the window to 345x202 dp and raises it by 53 dp through y, converting each value to
     * pixels for this device.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.y = DensityUtils.dp2px(getContext(), 53.0f);
            attributes.width = DensityUtils.dp2px(getContext(), 345.0f);
            attributes.height = DensityUtils.dp2px(getContext(), 202.0f);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds the on-seat map from live links (guest seats 3..8 only, keyed by user id) and
     * refreshes each item's leave state. Needs mSltUsers to hold six entries; before setData and
     * after release() the items are left as they are.
     */
    public void onEventMainThread(LiveLinkList liveLinkList) {
        SparseArray<LiveLinkModel> sparseArray = new SparseArray<>();
        for (int i = 0; i < liveLinkList.links.size(); i++) {
            LiveLinkModel liveLinkModel = liveLinkList.links.get(i);
            if (liveLinkModel != null) {
                int disSlt = liveLinkModel.dis_slt;
                if (disSlt > 2 && disSlt <= 8) {
                    sparseArray.append(liveLinkModel.user.id, liveLinkModel);
                }
            }
        }
        // The seat map is built before this check, but it is thrown away when no selection is
        // bound.
        if (this.mSltUsers == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            // The index shows when the slot's user is not on a guest seat, including an empty slot
            // whose slot_uid is 0.
            this.mItems.get(i).setIndexVisible(sparseArray.get(this.mSltUsers.get(i).slot_uid) == null);
        }
    }

    // Panel index maps to dis_slt with an offset of 2
    public final void chooseSlot(int index) {
        // For example, item five reports dis_slt 7.
        AnnounceListener listener = this.mListener;
        if (listener != null) {
            listener.onSlotChosen(index + 2);
        }
    }

    /**
     * Give-up and confirm start locked until bindSelectResults or setData unlocks them. Item six
     * is also forced visible. The adds at the end must keep the order one to six, because
     * bindSelectResults pairs items with entries by position.
     */
    public final void initViews() {
        (mItemOne = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_one)).setOnClickListener(this);
        (mItemTwo = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_two)).setOnClickListener(this);
        (mItemThree = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_three)).setOnClickListener(this);
        (mItemFour = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_four)).setOnClickListener(this);
        (mItemFive = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_five)).setOnClickListener(this);
        (mItemSix = (MakeFriendAnnounceItemView) findViewById(R.id.user_index_six)).setVisibility(View.VISIBLE);
        mItemSix.setOnClickListener(this);
        (mGiveUpTv = (TextView) findViewById(R.id.tv_give_up)).setText("\u5168\u90e8\u63ed\u6653");
        mGiveUpTv.setOnClickListener(this);
        mGiveUpTv.setEnabled(false);
        (mConfirmBtn = (Button) findViewById(R.id.confirm)).setOnClickListener(this);
        mConfirmBtn.setEnabled(false);
        mItems.add(mItemOne);
        mItems.add(mItemTwo);
        mItems.add(mItemThree);
        mItems.add(mItemFour);
        mItems.add(mItemFive);
        mItems.add(mItemSix);
    }

    public final int getLayoutRes() {
        return R.layout.dialog_make_friend_announce;
    }
}
