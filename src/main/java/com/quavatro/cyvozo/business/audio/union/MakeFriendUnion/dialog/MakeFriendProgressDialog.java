/*
 * Shows a step progress bar built from FriendStepsStore, with one confirm control whose label and
 * click depend on the current step. mCurrentIndex is a 1-based step, with 0 meaning not started.
 * setCurrentIndex moves the bar to index - 1, and updateConfirmText chooses one of four fixed
 * labels. While on an "express" step whose effect has not been played, a click asks the listener
 * to play the effect; otherwise the current index goes to onConfirmIndex. show() reloads the step
 * names and reapplies the index, and reset() returns to step 0 and clears the effect flag.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util2.DensityUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.view.MutiprogressView;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.core.common.business.audio.friend.step.FriendStepsStore;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendProgressDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    public MutiprogressView mProgressBar;

    public TextView mConfirmTv;

    public RelativeLayout mConfirmContainer;

    public ImageView mPlayIcon;

    /**
     * A 1-based step, where 0 means before the first step; the bar's selected node is this value
     * minus 1.
     */
    public int mCurrentIndex;

    /**
     * Set by onEffectPlayed and cleared by reset(). Until it is set, clicks on the "express" step
     * ask for the effect instead of confirming.
     */
    public boolean mEffectPlayed;

    public ProgressListener mListener;

    public interface ProgressListener {
        void onConfirmIndex(int index);

        void onPlayEffect();
    }

    public MakeFriendProgressDialog(@NonNull Context context, ProgressListener progressListener) {
        super(context, R.style.make_friend_dialog);
        new ArrayList<>();
        mCurrentIndex = 0;
        mEffectPlayed = false;
        this.mListener = progressListener;
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        initViews();
    }

    // True once at least two guest seats are taken
    public boolean hasEnoughGuests(List<AudioLinkInfo> list) {
        // Returns as soon as a second guest is counted; for example, dis_slt [1, 3, 5] returns
        // true at the third entry.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).dis_slt > 2) {
                count++;
            }
            if (count >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label is refreshed here because it depends on this flag for the "express" step.
     */
    public void onEffectPlayed() {
        mEffectPlayed = true;
        updateConfirmText(mCurrentIndex);
    }

    /**
     * Ignores an index above the step count and does nothing before the bar is bound. With 3
     * steps, an index of 3 selects node 2, an index of 4 is ignored, and 0 selects -1 so no node
     * is highlighted.
     */
    public void setCurrentIndex(int index) {
        if (mProgressBar != null && index <= FriendStepsStore.INSTANCE.getSteps().size()) {
            mProgressBar.setSelectIndex(index - 1);
            this.mCurrentIndex = index;
            updateConfirmText(index);
        }
    }

    /**
     * The icon is hidden first so that only the effect label shows it. The "express" check comes
     * before the last-step check, so an unplayed "express" step that is also the last step shows
     * the effect label.
     */
    public void updateConfirmText(int index) {
        if (mConfirmTv == null) {
            return;
        }
        mPlayIcon.setVisibility(View.GONE);
        if (index != 0) {
            FriendStepsStore store = FriendStepsStore.INSTANCE;
            if (store.getStepKey(index).equals("express") && !mEffectPlayed) {
                mConfirmTv.setText("\u64ad\u653e\u7275\u624b\u52a8\u6548");
                mPlayIcon.setVisibility(View.VISIBLE);
            } else if (store.getSteps().size() == index) {
                mConfirmTv.setText("\u7ed3\u675f\u672c\u573a");
            } else {
                mConfirmTv.setText("\u4e0b\u4e00\u73af\u8282");
            }
        } else {
            mConfirmTv.setText("\u5f00\u59cb\u6e38\u620f");
        }
    }

    @Override
    public void onClick(View v) {
        // With mCurrentIndex 0, the store is also asked for the key of step 0.
        if (v.getId() == R.id.confirm_container && mListener != null) {
            FriendStepsStore store = FriendStepsStore.INSTANCE;
            if (store.getStepKey(this.mCurrentIndex).equals("express") && !mEffectPlayed) {
                mListener.onPlayEffect();
            } else {
                int size = store.getSteps().size();
                int index = this.mCurrentIndex;
                if (size == index) {
                    mListener.onConfirmIndex(index);
                } else {
                    mListener.onConfirmIndex(index);
                }
            }
        }
    }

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

    /**
     * Reloads the names so that changes to the store since construction appear, then reapplies the
     * current index to the bar and the label.
     */
    @Override
    public void show() {
        super.show();
        mProgressBar.setNodeList(FriendStepsStore.INSTANCE.getNames());
        setCurrentIndex(mCurrentIndex);
    }

    public final void initViews() {
        mProgressBar = (MutiprogressView) findViewById(R.id.view_progress);
        mConfirmTv = (TextView) findViewById(R.id.confirm);
        mConfirmContainer = (RelativeLayout) findViewById(R.id.confirm_container);
        mPlayIcon = (ImageView) findViewById(R.id.icon_play);
        mConfirmContainer.setOnClickListener(this);
        mProgressBar.setNodeList(FriendStepsStore.INSTANCE.getNames());
        setCurrentIndex(mCurrentIndex);
    }

    /**
     * Does not refresh the label; the next show() or setCurrentIndex does.
     */
    public void reset() {
        mCurrentIndex = 0;
        mProgressBar.setSelectIndex(-1);
        mEffectPlayed = false;
    }

    public final int getLayoutRes() {
        return R.layout.dialog_make_friend_progress;
    }
}
