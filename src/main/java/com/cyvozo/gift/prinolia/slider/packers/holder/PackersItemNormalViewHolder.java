/*
 * Binds a PackersModel to a packer-wall cell: a title from item_type_name, a subtitle from
 * item_name, a selection shade with a breathing icon animation, and a tag marking the item in use.
 * The constructor looks up the child views once. bindData sets each of them on every call, so a
 * recycled holder keeps no state from an earlier item.
 */
package com.cyvozo.gift.prinolia.slider.packers.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class PackersItemNormalViewHolder extends BaseRecycleViewHolder<PackersModel> {
    public static final int layoutRes = R.layout.packers_refactor_layout_gift_page_item_normal;

    public TextView titleText;

    public ImageView iconImage;

    public TextView typeTag;

    public TextView subtitleText;

    public View shadeView;

    public Animation breathAnimation;

    public PackersItemNormalViewHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.txt_packers_title);
        iconImage = (ImageView) itemView.findViewById(R.id.img_gift_icon);
        typeTag = (TextView) itemView.findViewById(R.id.gift_type_icon);
        subtitleText = (TextView) itemView.findViewById(R.id.txt_packers_subtitle);
        shadeView = itemView.findViewById(R.id.packers_wall_item_shade);
    }

    /**
     * An empty or null name hides its TextView instead of leaving blank space.
     */
    @Override
    public void bindData(PackersModel model, int position) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getItem_type_name())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(model.getItem_type_name());
        }
        if (TextUtils.isEmpty(model.getItem_name())) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(model.getItem_name());
        }
        // Selection swaps the shade background and starts the breathing animation. Deselection
        // stops it, which does nothing if the animation never ran.
        if (!model.isSelect()) {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
            stopBreathAnimation();
        } else {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
            startBreathAnimation();
        }
        // Only a using value of 1 shows the tag. INVISIBLE rather than GONE keeps its space, so
        // the layout does not shift between items.
        if (model.getUsing() == 1) {
            typeTag.setVisibility(View.VISIBLE);
        } else {
            typeTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The animation is loaded on first use and reused after that.
     */
    public final void startBreathAnimation() {
        if (breathAnimation == null) {
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconImage.startAnimation(breathAnimation);
    }

    public final void stopBreathAnimation() {
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconImage.clearAnimation();
        }
    }
}
