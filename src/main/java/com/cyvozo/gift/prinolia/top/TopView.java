/*
 * A vertical layout that inflates the top area and holds a frame container. setTopView moves any
 * view into that container from wherever it was attached and leaves the container hidden.
 * setSelectGiftViewVisibility and hideContainer show or hide it later. Every constructor ends in
 * initView, so the container is looked up before any of these calls.
 */
package com.cyvozo.gift.prinolia.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.logger.IKLog;

public class TopView extends LinearLayout {
    public FrameLayout contentContainer;

    /**
     * Chains to the three-argument constructor with no attributes and style 0.
     */
    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void updateGift(GiftModel gift, boolean text) {

    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A bgRes of zero or less falls back to the default color resource. The background is set
     * before the layout is inflated. The text argument is not read here.
     */
    public TopView(Context context, String text, @ColorRes int bgRes) {
        super(context);
        if (bgRes <= 0) {
            bgRes = R.color.business_prinolia_color;
        }
        setBackgroundResource(bgRes);
        initView(context);
    }

    /**
     * 把视图移入顶部容器, 并隐藏容器
     */
    public void setTopView(View view) {
        if (view == null) return;
        try {
            // A view that has never been attached has a null parent, and only the second removal
            // below is attempted.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // The view is removed from its current parent, so
                // the addView below does not fail on a view that already has a parent.
                parent.removeView(view);
            }
            contentContainer.removeView(view);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }

        // The view is added after any view the container already holds; earlier views are not
        // removed.
        contentContainer.addView(view);
        // The container stays hidden after each move until setSelectGiftViewVisibility shows it.
        contentContainer.setVisibility(View.GONE);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.refactor_layout_prinolia_top, this, true);
        FrameLayout expViewContainer = findViewById(R.id.gift_wall_exp_view_container);
        contentContainer = findViewById(R.id.gift_wall_top_view_container);
    }

    public void hideContainer() {
        if (contentContainer != null) {
            contentContainer.setVisibility(GONE);
        }
    }

    /**
     * 设置顶部容器显隐
     */
    public void setSelectGiftViewVisibility(int visibility) {
        // A null container makes this call do nothing instead of throwing.
        if (contentContainer == null) {
            return;
        }
        contentContainer.setVisibility(visibility);
    }
}
