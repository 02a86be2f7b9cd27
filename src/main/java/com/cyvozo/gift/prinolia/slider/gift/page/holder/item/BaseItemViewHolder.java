/*
 * Binds one gift entry to a grid cell. The constructor looks up the icon, title and shade views
 * and sizes the icon. bindData loads the picture and name from a GiftModel, then calls
 * updateSelection. That method switches the shade background and starts or stops a breathing
 * animation on the icon; the animation is loaded once and kept in breathAnimation. Subclasses call
 * super.bindData first and add their own price, label and badge views on top.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder.item;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import app.fresco.util.PicLoadUtils;

public abstract class BaseItemViewHolder extends BaseRecycleViewHolder {

    //礼物图标
    public SimpleDraweeView iconImage;
    //礼物名称
    public TextView titleText;
    //遮罩图层
    public View shadeView;
    //呼吸动画
    public Animation breathAnimation;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
        // initViews is final, so this call from the constructor cannot reach a subclass override
        // running before the subclass's own fields are assigned.
        initViews(itemView);
    }

    @Override
    public void bindData(Object model, int position) {
        IKLog.d("BaseItemViewHolder:setModel:: %s", model);
        // A null model returns before any view is touched, so the cell keeps what an earlier bind
        // showed; subclasses repeat this check after calling super.
        if (model == null) {
            return;
        }
        GiftModel giftModel = (GiftModel) model;
        // 加载礼物图片
        if (!TextUtils.isEmpty(giftModel.image)) {
            // An empty image URL skips the load and clears the previously loaded picture. The 70
            // and 44 are the same figures used for the icon's size ratio in initViews.
            PicLoadUtils.loadPicDp(giftModel.image, iconImage, 0, 70, 44);
        } else {
            iconImage.setImageURI((String) null);
        }

        // 加载名称
        titleText.setText(giftModel.name);

        // Called last so the shade and animation follow isSelected on every rebind; an override
        // such as ItemNormalViewHolder's is reached through this call.
        updateSelection(giftModel);
    }

    /**
     * 初始化视图资源
     */
    public final void initViews(View itemView) {
        titleText = itemView.findViewById(R.id.txt_gift_name);
        iconImage = itemView.findViewById(R.id.img_gift_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
        // The width is derived from this height: for a height of 100 px the width is (int)(100 *
        // 70 / 44.0) = 159 px, with the fraction truncated.
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_dip_50);
        // 图标宽高按 70:44 比例
        layoutParams.width = (int) (h * (70.0 / 44));
        layoutParams.height = h;
        iconImage.setLayoutParams(layoutParams);

        // 遮罩视图
        shadeView = itemView.findViewById(R.id.gift_wall_item_shade);
    }

    public void updateSelection(GiftModel giftModel) {
        IKLog.d("onChooseGift:giftModel:: %s", giftModel);
        if (giftModel == null) {
            return;
        }

        if (!giftModel.isSelected) {
            shadeView.setBackground(null);
            stopBreathAnimation();
        } else {
            shadeView.setBackgroundResource(R.drawable.gift_wall_item_pressed);
            startBreathAnimation();
        }
    }

    /**
     * 开启呼吸动画
     */
    public void startBreathAnimation() {
        // The resource is loaded on the first start only, and the same Animation object is reused
        // for every later start.
        if (breathAnimation == null) {

            // 加载呼吸动画文件
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconImage.startAnimation(breathAnimation);
    }


    /**
     * 关闭呼吸动画
     */
    public void stopBreathAnimation() {
        // Nothing to stop if the animation was never loaded; otherwise it is cancelled and then
        // detached from the icon with clearAnimation.
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconImage.clearAnimation();
        }
    }


}
