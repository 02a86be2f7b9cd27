/*
 * Binds a PackersModel to a packer cell: a title and subtitle from the item's type name and name,
 * a shade plus a breathing icon animation for selection, and a tag shown while the item is in use.
 * The only constructor is protected and passes null to the base holder, so only subclasses or
 * classes in this package can create it. bindData relies on the public view fields being assigned
 * first.
 */
package com.cyvozo.gift.prinolia.slider.packers.page.holder;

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

    public TextView titleText;

    public ImageView iconImage;

    public TextView typeTag;

    public TextView subtitleText;

    public View shadeView;

    public Animation breathAnimation;

    protected PackersItemNormalViewHolder() {
        super(null);
    }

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
        // Unselected cells get no shade background at all. Only a selected cell gets
        // packers_wall_item_pressed and the breathing animation.
        if (!model.isSelect()) {
            shadeView.setBackgroundDrawable(null);
            stopBreathAnimation();
        } else {
            shadeView.setBackgroundResource(R.drawable.packers_wall_item_pressed);
            startBreathAnimation();
        }
        // For any using value other than 1 the tag is INVISIBLE, not GONE, so its space stays
        // reserved.
        if (model.getUsing() == 1) {
            typeTag.setVisibility(View.VISIBLE);
        } else {
            typeTag.setVisibility(View.INVISIBLE);
        }
    }

    public final void startBreathAnimation() {

        if (breathAnimation == null) {
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconImage.startAnimation(breathAnimation);
    }

    /**
     * Does nothing until startBreathAnimation has loaded the animation.
     */
    public final void stopBreathAnimation() {
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconImage.clearAnimation();
        }
    }

}
