/*
 * Shows five heart-candidate views for the other guest seats and lets the user pick one or give
 * up. setData stores the user's own seat and the listener, then calls refreshViews. refreshViews
 * keeps the other guest-seat links, keyed by position dis_slt - 2, and fills the five views in
 * position order, skipping the user's own position. A tap toggles a single selection held in
 * mSelectedIndex, which also turns the confirm button on and off. Confirm reports the own seat and
 * the chosen view's tagged dis_slt; give-up reports -1. While attached, the dialog refreshes on
 * LiveLinkList events and cannot be cancelled.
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

import app.util2.DensityUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendHeartedView;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import club.prinono.state.LiveLinkList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendChooseHeartedDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    public String mTag = "MakeFriendChooseHeartedDialog";

    public MakeFriendHeartedView mHeartOne;

    public MakeFriendHeartedView mHeartTwo;

    public MakeFriendHeartedView mHeartThree;

    public MakeFriendHeartedView mHeartFour;

    public MakeFriendHeartedView mHeartFive;

    public TextView mGiveUpTv;

    public Button mConfirmButton;

    /**
     * Candidate links keyed by position 1..6, which is dis_slt minus 2. Cleared and rebuilt on
     * every refresh, so users who have left drop out.
     */
    public SparseArray<LiveLinkModel> mSeatModels = new SparseArray<>();

    public List<MakeFriendHeartedView> mHeartViews = new ArrayList<>();

    /**
     * The 1-based index of the chosen view in mHeartViews, with 0 meaning nothing is chosen;
     * confirm is enabled only while it is non-zero.
     */
    public int mSelectedIndex = 0;

    /**
     * The user's own dis_slt. It stays -1 until setData, and while it is -1 no seat or position is
     * excluded.
     */
    public int mOwnSlot = -1;

    public HeartedListener mListener;

    public interface HeartedListener {
        /**
         * heartedSlot is the chosen seat's dis_slt, or -1 after give-up.
         */
        void onHeartConfirmed(int ownSlot, int heartedSlot);
    }

    public MakeFriendChooseHeartedDialog(@NonNull Context context) {
        super(context, R.style.make_friend_dialog);
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        initViews();
    }

    /**
     * The add order must match the indexes 1..5 that onClick passes to onHeartClick, because
     * confirm looks views up by index - 1.
     */
    public final void initViews() {
        (mHeartOne = (MakeFriendHeartedView) findViewById(R.id.user_index_one)).setOnClickListener(this);
        (mHeartTwo = (MakeFriendHeartedView) findViewById(R.id.user_index_two)).setOnClickListener(this);
        (mHeartThree = (MakeFriendHeartedView) findViewById(R.id.user_index_three)).setOnClickListener(this);
        (mHeartFour = (MakeFriendHeartedView) findViewById(R.id.user_index_four)).setOnClickListener(this);
        (mHeartFive = (MakeFriendHeartedView) findViewById(R.id.user_index_five)).setOnClickListener(this);
        (mGiveUpTv = (TextView) findViewById(R.id.tv_give_up)).setOnClickListener(this);
        (mConfirmButton = (Button) findViewById(R.id.confirm)).setOnClickListener(this);
        mConfirmButton.setEnabled(false);
        addHeartView(mHeartOne);
        addHeartView(mHeartTwo);
        addHeartView(mHeartThree);
        addHeartView(mHeartFour);
        addHeartView(mHeartFive);
    }

    public final int getLayoutRes() {
        return R.layout.dialog_make_friend_choose_hearted;
    }

    public final void addHeartView(MakeFriendHeartedView makeFriendHeartedView) {
        this.mHeartViews.add(makeFriendHeartedView);
    }

    public final void resetAll() {
        for (int i = 0; i < mHeartViews.size(); i++) {
            this.mHeartViews.get(i).clearBorder();
        }
    }

    /**
     * Tapping a different view clears every border, enables confirm and records the index. Tapping
     * the same view again sets the index back to 0 and disables confirm, so tapping view 2 twice
     * leaves nothing chosen. toggleBorder then flips the tapped view's border, which resetAll has
     * just cleared in the first case.
     */
    public final void onHeartClick(MakeFriendHeartedView makeFriendHeartedView, int index) {
        if (this.mSelectedIndex != index) {
            resetAll();
            mConfirmButton.setEnabled(true);
            this.mSelectedIndex = index;
        } else {
            mConfirmButton.setEnabled(false);
            this.mSelectedIndex = 0;
        }
        makeFriendHeartedView.toggleBorder();
    }

    // A guest seat (dis_slt 3..8) other than the user's own
    public final boolean isCandidate(LiveLinkModel liveLinkModel) {
        if (liveLinkModel != null) {
            int disSlt = liveLinkModel.dis_slt;
            if (disSlt > 2 && disSlt != mOwnSlot && disSlt <= 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * ownSlot is a dis_slt; for example, 5 removes seat 5 from the candidates and position 3 from
     * the walk.
     */
    public void setData(List<LiveLinkModel> list, int ownSlot, HeartedListener listener) {
        this.mOwnSlot = ownSlot;
        this.mListener = listener;
        refreshViews(list);
    }

    /**
     * With own slot 5, position 3 is skipped, so positions 1, 2, 4, 5 and 6 go to views 0 to 4. A
     * view's index therefore need not equal its position, which is why the position is passed to
     * setUserInfo and setIndexTv.
     */
    public final void refreshViews(List<LiveLinkModel> list) {
        String s = "size:" + list.size();
        this.mSeatModels.clear();
        for (int i = 0; i < list.size(); i++) {
            LiveLinkModel liveLinkModel = list.get(i);
            if (isCandidate(liveLinkModel)) {
                this.mSeatModels.append(liveLinkModel.dis_slt - 2, liveLinkModel);
            }
        }
        int filled = 0;
        for (int position = 1; position <= 6; position++) {
            if (position != this.mOwnSlot - 2) {
                LiveLinkModel seatModel = this.mSeatModels.get(position);
                // Caps the view at index 4. If no position is skipped (own slot -1, or outside
                // 3..8), six positions are walked and the sixth overwrites the last view.
                int viewIndex = 4;
                if (filled <= 4) {
                    viewIndex = filled;
                }
                MakeFriendHeartedView makeFriendHeartedView = this.mHeartViews.get(viewIndex);
                if (seatModel != null) {
                    makeFriendHeartedView.setUserInfo(seatModel.user.getPortrait(), position);
                    // The tag holds the real dis_slt, which confirm reads back and reports.
                    makeFriendHeartedView.setTag(Integer.valueOf(seatModel.dis_slt));
                } else {
                    makeFriendHeartedView.setIndexTv(position);
                }
                filled++;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Confirm with nothing chosen, or with no listener, only dismisses. Give-up always dismisses
     * and reports -1 through the listener when there is one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm: {
                HeartedListener heartedListener = this.mListener;
                if (heartedListener != null) {
                    int selected = this.mSelectedIndex;
                    if (selected != 0) {
                        // selected is 1-based, hence selected - 1. A view never bound to a
                        // seated user has no tag, and the dialog then stays open.
                        Object tag = mHeartViews.get(selected - 1).getTag();
                        if (tag == null) {
                            break;
                        }
                        heartedListener.onHeartConfirmed(mOwnSlot, (Integer) tag);
                    }
                }
                dismiss();
                break;
            }
            case R.id.tv_give_up: {
                HeartedListener heartedListener = this.mListener;
                if (heartedListener != null) {
                    heartedListener.onHeartConfirmed(mOwnSlot, -1);
                }
                dismiss();
                break;
            }
            case R.id.user_index_five:
                onHeartClick(mHeartFive, 5);
                break;
            case R.id.user_index_four:
                onHeartClick(mHeartFour, 4);
                break;
            case R.id.user_index_one:
                onHeartClick(mHeartOne, 1);
                break;
            case R.id.user_index_three:
                onHeartClick(mHeartThree, 3);
                break;
            case R.id.user_index_two:
                onHeartClick(mHeartTwo, 2);
                break;
            default:
                break;
        }
    }

    /**
     * The window is 345x178 dp, raised by 53 dp. Because it is not cancelable, back and outside
     * taps do not close it, and only confirm or give-up dismiss it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = DensityUtils.dp2px(getContext(), 53.0f);
        attributes.width = DensityUtils.dp2px(getContext(), 345.0f);
        attributes.height = DensityUtils.dp2px(getContext(), 178.0f);
        window.setAttributes(attributes);
        setCancelable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds the views from the latest links using the own seat from setData. mSelectedIndex and
     * the borders are left unchanged.
     */
    public void onEventMainThread(LiveLinkList liveLinkList) {
        refreshViews(liveLinkList.links);
    }
}
