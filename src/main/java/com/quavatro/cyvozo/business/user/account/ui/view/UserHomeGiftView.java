/*
 * Displays the gifts a user has received in a five-column grid that does not scroll, or a no-gift
 * layout when the list is empty. loadGifts creates a GiftLoader with giftCallback the first time
 * it is called and asks it for gifts. The callback switches between the two layouts, records
 * giftCount and refills the adapter. When more than five gifts are shown and plain style is off, a
 * label and arrow appear; tapping the extra layout switches the list between full height and a
 * fixed 95dp height. plainStyle is read when gifts arrive, so it only affects results delivered
 * after usePlainStyle is called.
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
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserGiftAdapter;

import app.core.gift.callback.GiftCallback;
import app.core.gift.load.GiftLoader;
import app.util2.DensityUtils;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

public class UserHomeGiftView extends CustomBaseViewLinear implements View.OnClickListener {

    /**
     * Starts true, and every non-empty load sets it back to true. toggleExpand flips it.
     */
    public boolean expanded;

    public RecyclerView giftList;

    public NewUserGiftAdapter adapter;

    public TextView giftTipText;

    public TextView extraText;

    public ImageView extraArrow;

    public View extraLayout;

    public View giftLayout;

    public View noGiftLayout;

    public ImageView noGiftImage;

    public TextView noGiftText;

    public GiftLoader giftLoader;

    /**
     * Size of the last non-empty gift list. Expanding and the extra label only work when it is
     * above 5, which is the column count.
     */
    public int giftCount = 0;

    // Plain style: white backgrounds, no expand toggle
    public boolean plainStyle = false;
    public GiftCallback giftCallback = new GiftCallback() {
        @Override
        public void onGiftsLoaded(ArrayList<UserGiftBean> models) {
            // A color of -1 is the int form of opaque white (0xFFFFFFFF).
            if (UserHomeGiftView.this.plainStyle) {
                UserHomeGiftView.this.noGiftImage.setBackgroundColor(-1);
                UserHomeGiftView.this.giftLayout.setBackgroundColor(-1);
            }
            // An empty list, or a missing adapter, shows the no-gift layout and hides the extra
            // label. giftCount keeps its previous value in this case.
            if (ListUtils.isEmpty(models) || UserHomeGiftView.this.adapter == null) {
                UserHomeGiftView.this.noGiftLayout.setVisibility(View.VISIBLE);
                UserHomeGiftView.this.giftLayout.setVisibility(View.GONE);
                UserHomeGiftView.this.hideExtra();
                return;
            }
            // Every new result starts expanded at full height, whatever the user last toggled.
            UserHomeGiftView.this.expanded = true;
            UserHomeGiftView.this.noGiftLayout.setVisibility(View.GONE);
            UserHomeGiftView.this.giftLayout.setVisibility(View.VISIBLE);
            UserHomeGiftView.this.giftCount = models.size();
            UserHomeGiftView.this.showExpanded();
            // Clears the adapter before adding, so a reload replaces the old items instead of
            // appending to them.
            UserHomeGiftView.this.adapter.clearData();
            UserHomeGiftView.this.adapter.addMoreData(models);
            UserHomeGiftView.this.adapter.notifyDataSetChanged();
        }
    };

    public UserHomeGiftView(Context context) {
        super(context);
        this.expanded = true;
    }

    public UserHomeGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.expanded = true;
    }

    @Override // com.quavatro.cyvozo.common.widget.CustomBaseViewLinear
    public int getLayoutId() {
        return R.layout.user_home_gift_view;
    }

    @Override // com.quavatro.cyvozo.common.widget.CustomBaseViewLinear
    public void afterInflate() {
        this.giftTipText = (TextView) findViewById(R.id.tv_gift_tip);
        this.giftTipText.getPaint().setFakeBoldText(true);
        this.extraArrow = (ImageView) findViewById(R.id.iv_extra);
        this.extraText = (TextView) findViewById(R.id.tv_extra);
        this.extraLayout = findViewById(R.id.ll_extra);
        this.extraLayout.setOnClickListener(this);
        this.noGiftLayout = findViewById(R.id.ll_no_gift);
        this.noGiftImage = (ImageView) findViewById(R.id.iv_no_gift);
        this.giftLayout = findViewById(R.id.ll_gift);
        // Both layouts stay hidden until the first callback picks one.
        this.giftLayout.setVisibility(View.GONE);
        this.noGiftLayout.setVisibility(View.GONE);
        this.giftList = (RecyclerView) findViewById(R.id.rv_user_gift);
        // Five columns; the 5 in toggleExpand, updateExtra and the spacing decoration matches this
        // count.
        this.giftList.setLayoutManager(new GiftNoScrollLayoutManager(getContext(), 5));
        this.giftList.addItemDecoration(new GiftSpacingDecoration(getContext()));
        this.adapter = new NewUserGiftAdapter();
        this.giftList.setAdapter(this.adapter);
        this.noGiftText = (TextView) findViewById(R.id.tv_no_gift);
        // The label and arrow stay hidden until a load returns more than five gifts.
        hideExtra();
    }

    public final void hideExtra() {
        this.extraArrow.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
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
        // Releases the loader and drops the callback reference when the view leaves the window.
        if (this.giftLoader != null) {
            this.giftLoader.release();
        }
        this.giftCallback = null;
        super.onDetachedFromWindow();
    }

    public final void setCollapsedHeight() {
        // Fixed 95dp height, converted to pixels for this screen, which cuts off later rows of the
        // grid.
        this.giftList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 95.0f)));
    }

    /**
     * When rotate is true the arrow turns from 0 to -180 degrees; when false it turns from -180
     * back to 0. A duration of 0 makes it jump straight to the end angle. The returned animator is
     * not used by callers here.
     */
    public final ObjectAnimator rotateArrow(View view, boolean rotate) {
        float from;
        float to;
        if (rotate) {
            from = 0.0f;
            to = -180.0f;
        } else {
            from = -180.0f;
            to = 0.0f;
        }
        ObjectAnimator obj = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("rotation", from, to));
        obj.setDuration(0L).start();
        return obj;
    }

    public final void toggleExpand() {
        // With 5 or fewer gifts a tap does nothing. For example, with 7 gifts and expanded true,
        // expanded becomes false, the label updates, and the list shrinks to 95dp.
        if (this.giftCount <= 5) {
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
        this.giftList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadGifts(int position) {
        if (this.giftLoader == null) {
            this.giftLoader = new GiftLoader(this.giftCallback);
        }
        this.giftLoader.loadGifts(position);
    }

    public final void updateExtra() {
        // When the condition fails, visibility is left unchanged, so the views keep whatever state
        // hideExtra last set.
        if (this.giftCount > 5 && !this.plainStyle) {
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
    }

    /**
     * Tints the label text and the arrow image with the given color.
     */
    public void setUserVipStatus(int vipColor) {
        this.extraText.setTextColor(vipColor);
        this.extraArrow.setColorFilter(vipColor);
    }

    public void usePlainStyle() {
        // INVISIBLE hides the text but keeps its space in the layout.
        this.noGiftText.setVisibility(View.INVISIBLE);
        this.plainStyle = true;
    }

    public final void showExpanded() {
        updateExtra();
        setFullHeight();
    }

    /**
     * Turns off the grid's own vertical scrolling; the list's height comes from the layout params
     * set by setFullHeight and setCollapsedHeight.
     */
    public class GiftNoScrollLayoutManager extends SafeGridLayoutManager {
        public GiftNoScrollLayoutManager(Context context, int giftNumPerColumn) {
            super(context, giftNumPerColumn);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * The first five positions (the first row) get the full top spacing and later ones get half;
     * every item gets the full bottom spacing. For example, if 10dp converts to 30px, item 7 gets
     * top 15 and bottom 30.
     */
    public class GiftSpacingDecoration extends RecyclerView.ItemDecoration {
        public int bottomSpacing;
        public int topSpacing;

        public GiftSpacingDecoration(Context context) {
            this.bottomSpacing = DensityUtils.dp2px(context, 10.0f);
            this.topSpacing = DensityUtils.dp2px(context, 10.0f);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (UserHomeGiftView.this.adapter == null) {
                return;
            }
            // getChildAdapterPosition returns -1 for a view with no adapter position, and the pos
            // >= 0 check skips such views.
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= 0 && pos <= UserHomeGiftView.this.adapter.getItemCount()) {
                if (pos < 5) {
                    outRect.top = this.topSpacing;
                } else {
                    outRect.top = this.topSpacing / 2;
                }
                outRect.bottom = this.bottomSpacing;
            }
        }
    }
}
