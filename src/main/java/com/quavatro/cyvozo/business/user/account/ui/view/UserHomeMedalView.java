/*
 * Shows a user's medals in a five-column grid that does not scroll, or a no-medal layout when the
 * presenter delivers null. loadMedals creates a UserMedalPresenter with medalCallback the first
 * time it is needed and requests medals by uid. The callback fills the adapter, records
 * medalCount, and sets the list to a collapsed 115dp height, or to full height in plain style.
 * With more than five medals, tapping the extra layout switches between the two heights and
 * updates the label and arrow. Detaching detaches the presenter and clears it, so the next
 * loadMedals builds a new one.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserMedalAdapter;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

import app.user.presenter.medal.MedalCallback;
import app.user.presenter.UserMedalPresenter;
import app.util2.DensityUtils;

import java.util.ArrayList;

public class UserHomeMedalView extends CustomBaseViewLinear implements View.OnClickListener {

    public RecyclerView medalList;

    public NewUserMedalAdapter adapter;

    public TextView extraText;

    public ImageView extraArrow;

    public View extraLayout;

    public View medalLayout;

    public View noMedalLayout;

    public UserMedalPresenter medalPresenter;

    /**
     * Starts at 5, so toggleExpand and updateExtra do nothing before any result arrives. Each
     * non-null result overwrites it with the list size.
     */
    public int medalCount = 5;

    /**
     * Starts collapsed. Only toggleExpand changes it; the callback does not.
     */
    public boolean expanded = false;

    // Plain style: white backgrounds, always fully expanded
    public boolean plainStyle = false;

    public MedalCallback medalCallback = new MedalCallback() {
        @Override
        public void onMedals(ArrayList<UserMedalBean> models) {
            // Only a null list shows the no-medal layout. An empty, non-null list shows the medal
            // layout with an empty grid.
            if (models == null || UserHomeMedalView.this.adapter == null) {
                UserHomeMedalView.this.noMedalLayout.setVisibility(View.VISIBLE);
                UserHomeMedalView.this.medalLayout.setVisibility(View.GONE);
                if (UserHomeMedalView.this.plainStyle) {
                    // A color of -1 is the int form of opaque white.
                    UserHomeMedalView.this.noMedalLayout.setBackgroundColor(-1);
                    UserHomeMedalView.this.medalLayout.setBackgroundColor(-1);
                    return;
                }
                return;
            }
            UserHomeMedalView.this.noMedalLayout.setVisibility(View.GONE);
            UserHomeMedalView.this.medalLayout.setVisibility(View.VISIBLE);
            // updateExtra reads medalCount, which here still holds the count from before this
            // result. On the first load that count is 5, so this step only makes extraLayout
            // visible.
            if (models.size() > 5) {
                UserHomeMedalView.this.extraLayout.setVisibility(View.VISIBLE);
                UserHomeMedalView.this.updateExtra();
            }
            UserHomeMedalView.this.medalCount = models.size();
            UserHomeMedalView.this.adapter.clearData();
            UserHomeMedalView.this.adapter.addMoreData(models);
            // Plain style shows every row and hides the toggle. Otherwise each load starts at the
            // collapsed height, even if expanded is true.
            if (UserHomeMedalView.this.plainStyle) {
                UserHomeMedalView.this.setFullHeight();
                UserHomeMedalView.this.extraLayout.setVisibility(View.GONE);
                UserHomeMedalView.this.noMedalLayout.setBackgroundColor(-1);
                UserHomeMedalView.this.medalLayout.setBackgroundColor(-1);
            } else {
                UserHomeMedalView.this.setCollapsedHeight();
            }
            UserHomeMedalView.this.adapter.notifyDataSetChanged();
        }
    };

    public UserHomeMedalView(Context context) {
        super(context);
    }

    public UserHomeMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // com.quavatro.cyvozo.common.widget.CustomBaseViewLinear
    public int getLayoutId() {
        return R.layout.user_home_medal_view;
    }

    @Override // com.quavatro.cyvozo.common.widget.CustomBaseViewLinear
    public void afterInflate() {
        IKLog.i("UserHomeMedalView = initview");
        ((TextView) findViewById(R.id.tv_medal_tip)).getPaint().setFakeBoldText(true);
        this.extraArrow = (ImageView) findViewById(R.id.iv_extra);
        this.extraText = (TextView) findViewById(R.id.tv_extra);
        this.extraLayout = findViewById(R.id.ll_extra);
        this.extraLayout.setOnClickListener(this);
        this.noMedalLayout = findViewById(R.id.ll_no_medal);
        this.medalLayout = findViewById(R.id.ll_medal);
        // Both layouts stay hidden until the first callback picks one.
        this.noMedalLayout.setVisibility(View.GONE);
        this.medalLayout.setVisibility(View.GONE);
        this.medalList = (RecyclerView) findViewById(R.id.rv_user_medal);
        // Five columns; the 5 in the callback, toggleExpand, updateExtra and the spacing
        // decoration matches this count.
        this.medalList.setLayoutManager(new MedalNoScrollLayoutManager(getContext(), 5));
        this.medalList.addItemDecoration(new MedalSpacingDecoration(getContext()));
        this.adapter = new NewUserMedalAdapter();
        this.medalList.setAdapter(this.adapter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_extra:
                toggleExpand();
                return;
            default:
                return;
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        // Detaches the presenter and clears the reference, so a later loadMedals creates a new
        // presenter with the same callback.
        if (this.medalPresenter != null) {
            this.medalPresenter.detach();
        }
        this.medalPresenter = null;
        super.onDetachedFromWindow();
    }

    public final void setCollapsedHeight() {
        // Fixed 115dp height, converted to pixels, which limits the list to its first rows.
        this.medalList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 115.0f)));
    }

    /**
     * When rotate is true the arrow turns from 0 to -180 degrees, otherwise from -180 back to 0.
     * The int angles are widened to float, and a duration of 0 makes the arrow jump to the end
     * angle.
     */
    public final void rotateArrow(View view, boolean rotate) {
        int from;
        int to;
        if (rotate) {
            from = 0;
            to = -180;
        } else {
            from = -180;
            to = 0;
        }
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("rotation", from, to)).setDuration(0L).start();
    }

    public final void toggleExpand() {
        // For example, with 8 medals and expanded false, a tap sets expanded to true, updates the
        // label, and switches the list to full height.
        if (this.medalCount <= 5) {
            return;
        }
        this.expanded = !this.expanded;
        updateExtra();
        if (this.expanded) {
            setFullHeight();
        } else {
            setCollapsedHeight();
        }
    }

    public final void setFullHeight() {
        this.medalList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadMedals(int uid) {
        if (this.medalPresenter == null) {
            this.medalPresenter = new UserMedalPresenter(this.medalCallback);
        }
        this.medalPresenter.requestMedals(uid);
    }

    public final void updateExtra() {
        // Unlike the gift view, this also makes extraLayout visible and does not check plainStyle.
        // In plain style the callback hides extraLayout again after calling it.
        if (this.medalCount <= 5) {
            return;
        }
        this.extraLayout.setVisibility(View.VISIBLE);
        this.extraText.setVisibility(View.VISIBLE);
        this.extraArrow.setVisibility(View.VISIBLE);
        if (this.expanded) {
            this.extraText.setText("");
            rotateArrow(this.extraArrow, true);
            return;
        }
        this.extraText.setText("");
        rotateArrow(this.extraArrow, false);
    }

    /**
     * Turns off the grid's own vertical scrolling, so the layout params alone set how much of the
     * list shows.
     */
    public class MedalNoScrollLayoutManager extends SafeGridLayoutManager {
        public MedalNoScrollLayoutManager(Context context, int medalNumPerColumn) {
            super(context, medalNumPerColumn);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * First-row items (positions 0 to 4) get the full top spacing and later items get half; every
     * item gets the full bottom spacing.
     */
    public class MedalSpacingDecoration extends RecyclerView.ItemDecoration {
        public int topSpacing;
        public int bottomSpacing;

        public MedalSpacingDecoration(Context context) {
            this.topSpacing = DensityUtils.dp2px(context, 10.0f);
            this.bottomSpacing = DensityUtils.dp2px(context, 10.0f);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (UserHomeMedalView.this.adapter == null) {
                return;
            }
            // A view with no adapter position gets -1 and is skipped by the pos >= 0 check.
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= 0 && pos <= UserHomeMedalView.this.adapter.getItemCount()) {
                if (pos < 5) {
                    outRect.top = this.topSpacing;
                } else {
                    outRect.top = this.topSpacing / 2;
                }
                outRect.bottom = this.bottomSpacing;
            }
        }
    }

    /**
     * Tints the label text and the arrow image with the given color.
     */
    public void setUserVipStatus(int vipColor) {
        this.extraText.setTextColor(vipColor);
        this.extraArrow.setColorFilter(vipColor);
    }

    /**
     * Only sets the flag, so the plain style applies from the next medal callback.
     */
    public void usePlainStyle() {
        this.plainStyle = true;
    }
}
