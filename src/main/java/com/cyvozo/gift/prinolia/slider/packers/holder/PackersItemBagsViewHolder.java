/*
 * Binds a PackersModel that wraps a GiftModel to a gift-wall cell. The cell shows the gift image,
 * name, diamond price and bag count, and places the type icon. The constructor looks up the child
 * views once and fixes the icon size. bindData then fills those views for each position and ends
 * by calling updateSelectState, which swaps the shade background and starts or stops a breathing
 * animation on the icon. The animation is loaded on the first selection, and this holder reuses
 * that one instance for every later selection.
 */
package com.cyvozo.gift.prinolia.slider.packers.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.cyvozo.gift.prinolia.widget.HorizontalProgressBar;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import app.fresco.util.PicLoadUtils;
import app.util2.DensityUtils;
import app.base.AppContext;

public class PackersItemBagsViewHolder extends BaseRecycleViewHolder<PackersModel> {
    /**
     * The inflated layout must contain every id the constructor looks up, and the icon's parent
     * must be a RelativeLayout, because its params are cast to RelativeLayout.LayoutParams.
     */
    public static final int layoutRes = R.layout.refactor_layout_gift_page_item_normal;

    public TextView nameText;

    public View shadeView;

    public TextView valueText;

    public ImageView balanceIcon;

    public ImageView typeIcon;

    public Animation breathAnimation;

    public TextView bagNumText;

    public SimpleDraweeView iconImage;

    public HorizontalProgressBar progressBar;

    public TextView progressNumText;

    public PackersItemBagsViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.txt_gift_name);
        shadeView = itemView.findViewById(R.id.gift_wall_item_shade);
        valueText = (TextView) itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = (ImageView) itemView.findViewById(R.id.img_balance_icon);
        typeIcon = (ImageView) itemView.findViewById(R.id.gift_type_icon);
        bagNumText = (TextView) itemView.findViewById(R.id.gift_bag_num);

        SimpleDraweeView label = (SimpleDraweeView) itemView.findViewById(R.id.img_gift_label);
        iconImage = (SimpleDraweeView) itemView.findViewById(R.id.img_gift_icon);
        progressBar = (HorizontalProgressBar) itemView.findViewById(R.id.pbProgressGift);
        progressNumText = (TextView) itemView.findViewById(R.id.tvProgressNum);

        // icon keeps a 70:44 aspect ratio
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_dip_50);
        // Width follows from height: a height of 44 px gives 44 * 1.5909... = 70 px, and the int
        // cast drops any fraction.
        params.width = (int) (height * 1.5909090909090908);
        params.height = height;
        iconImage.setLayoutParams(params);
    }

    /**
     * Requires API 17 because RelativeLayout.LayoutParams.removeRule, used on the type icon,
     * exists from that level. Each view is set on both branches, so a recycled holder keeps no
     * visibility or text from an earlier item.
     */
    @Override
    @RequiresApi(api = 17)
    public void bindData(PackersModel model, int position) {
        if (model == null) {
            return;
        }
        GiftModel giftModel = model.getGiftModel();
        // The load is skipped for an empty url. The 70 and 44 match the aspect ratio fixed in the
        // constructor.
        if (!TextUtils.isEmpty(giftModel.image)) {
            PicLoadUtils.loadPicDp(giftModel.image, iconImage, 0, 70, 44);
        }
        nameText.setText(giftModel.name);
        // Only type 1 shows the type icon, pinned 5 dp from the parent's left edge. Removing
        // ALIGN_PARENT_RIGHT stops both alignment rules from applying at once.
        if (giftModel.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
            if (typeIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeIcon.getLayoutParams();
                params.leftMargin = DensityUtils.dpToPx(getContext(), 5f);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                typeIcon.setLayoutParams(params);
            }
        }
        // The price is always shown with the diamond icon, as the raw gold value.
        valueText.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
        balanceIcon.setImageResource(R.drawable.pay_diamond);
        balanceIcon.setVisibility(View.VISIBLE);
        valueText.setText(String.valueOf(giftModel.gold));
        // A count of zero or below hides the badge. A count of 3 shows "3".
        if (model.getCount() > 0) {
            bagNumText.setText("" + model.getCount());
            bagNumText.setVisibility(View.VISIBLE);
        } else {
            bagNumText.setVisibility(View.GONE);
        }

        // The progress views are hidden for every bag item.
        progressBar.setVisibility(View.GONE);
        progressNumText.setVisibility(View.GONE);

        updateSelectState(model);
    }

    /**
     * Called at the end of bindData. It can also be called alone to refresh the selection look
     * without rebinding the other views.
     */
    public final void updateSelectState(PackersModel model) {
        if (!model.isSelect()) {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
            stopBreathAnimation();
        } else {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
            startBreathAnimation();
        }
    }

    /**
     * Loads the animation once per holder. Each later call restarts the same instance on the icon.
     */
    public final void startBreathAnimation() {
        if (breathAnimation == null) {
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconImage.startAnimation(breathAnimation);
    }

    /**
     * Does nothing if the animation was never loaded. Otherwise it cancels the animation and
     * detaches it from the icon, so the icon returns to its unanimated state.
     */
    public final void stopBreathAnimation() {
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconImage.clearAnimation();
        }
    }
}
