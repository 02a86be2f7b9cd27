/*
 * Shows one bulletin at a time in an inner item view, cross-fading when the content changes.
 * setItem is the entry point. It ignores an item whose time_key matches the one shown, fades the
 * first item straight in through showItem, and otherwise runs switchItem, whose 500 ms fade-out
 * calls showItem with the new item when it ends. currentData and the two animators are the shared
 * state. currentData changes only when the fade-in starts, so during a fade-out it still holds the
 * old item. Each animator keeps the item view unclickable while it runs.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

public class BulletinMarqueeView extends FrameLayout {

    public BulletinItemView itemView;

    public HomeBroadcastContentModel.HomeBroadcastItemData currentData;

    public ObjectAnimator showAnimator;

    public ObjectAnimator hideAnimator;


    public BulletinMarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletinMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(Context context) {
        FrameLayout.inflate(context, R.layout.hs, this);

        itemView = findViewById(R.id.bulletin_item_view);
    }

    /**
     * Returns false before anything has been shown. After that, item must be non-null, since its
     * time_key is read.
     */
    public final boolean isSameItem(HomeBroadcastContentModel.HomeBroadcastItemData item) {
        if (currentData == null) {
            return false;
        } else return currentData.time_key == item.time_key;
    }

    public final void showItem(final HomeBroadcastContentModel.HomeBroadcastItemData item) {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        currentData = item;
        itemView.bind(currentData);
        showAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 0, 1.0f);
        showAnimator.setDuration(500);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setClickable(true);
            }
        });
        showAnimator.start();
    }

    public final void switchItem(final HomeBroadcastContentModel.HomeBroadcastItemData item) {

        if (hideAnimator != null) {
            // Listeners are removed first because cancel still fires onAnimationEnd, which would
            // otherwise call showItem with the item of the abandoned switch.
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }

        hideAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0);
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setClickable(true);
                showItem(item);

            }
        });
        hideAnimator.start();
    }

    public void setItem(HomeBroadcastContentModel.HomeBroadcastItemData item) {

        if (isSameItem(item)) {
            return;
        }

        if (this.currentData == null) {
            showItem(item);
        } else {
            switchItem(item);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the fade-out here still runs its end listener, which calls showItem and
        // starts a new fade-in. The block below then cancels that one too, so this order matters.
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
