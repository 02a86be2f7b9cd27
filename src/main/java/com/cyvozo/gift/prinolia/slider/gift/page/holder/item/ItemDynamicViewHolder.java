/*
 * Binds a gift whose icon changes with a growth level. Besides the label, type badge and price, it
 * prints the level, fills an experience bar and picks the icon picture for the current level from
 * giftDynamics. The holder remembers the last level and experience it saw. When a rebind brings a
 * higher level, it builds a chain of scale and alpha animators and plays them. The holder listens
 * to those animators itself, swapping the icon and revealing the two upgrade hint images as
 * individual steps start.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.gift.repository.GiftRepository;
import app.prinolia.model.GiftLevelImage;
import app.prinolia.model.GiftLevelInfo;
import app.fresco.util.PicLoadUtils;

public class ItemDynamicViewHolder extends BaseItemViewHolder implements Animator.AnimatorListener {

    public static final int layoutId = R.layout.refactor_layout_gift_page_item_dynamic;

    public GiftModel giftModel;
    //礼物价格类型
    public ImageView balanceIcon;
    //价格值
    public TextView valueText;
    //背包的即期礼物图标
    public ImageView typeIcon;
    //新、热
    public SimpleDraweeView labelImage;


    //更新提示
    public ImageView updateImage;
    //升级动画时显示
    public ImageView updateImage2;
    //当前等级
    public TextView gradeText;
    //当前等级经验进度
    public ProgressBar progressBar;


    /**
     * Level and experience from the previous updateLevel call; both are 0 until the first bind
     * with level data, which updateLevel treats as first display.
     */
    public int lastGiftLevel;
    /**
     * Level whose picture showDynamicIcon loads; during a level-up it is set before the animation
     * so the mid-animation swap uses it.
     */
    public int currentLevel;

    public int lastLevelExp;



    /**
     * Rebuilt by each playLevelUpAnimation call and started by playAnimatorSet; the animators
     * below are fields so the listener callbacks can tell by identity which step is firing.
     */
    public AnimatorSet animatorSet;
    public ObjectAnimator scaleXShrinkAnimator;
    public ObjectAnimator scaleYShrinkAnimator;
    public ObjectAnimator scaleXRestoreAnimator;
    public ObjectAnimator scaleYRestoreAnimator;
    public ObjectAnimator scaleXBounceAnimator;
    public ObjectAnimator scaleYBounceAnimator;
    public ObjectAnimator scaleXGrowAnimator;
    public ObjectAnimator scaleYOutAnimator;
    public ObjectAnimator alphaOutAnimator;
    public ObjectAnimator scaleXInAnimator;
    public ObjectAnimator scaleYInAnimator;
    public ObjectAnimator scaleXExpandAnimator;
    public ObjectAnimator scaleYExpandAnimator;
    public ObjectAnimator alphaFadeAnimator;

    public String iconUrl;

    public ItemDynamicViewHolder(View itemView) {
        super(itemView);

        valueText = itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = itemView.findViewById(R.id.img_balance_icon);
        typeIcon = itemView.findViewById(R.id.gift_type_icon);
        // Looked up into a local only; this holder does nothing further with the bag count view.
        TextView bagNumText = itemView.findViewById(R.id.gift_bag_num);
        labelImage = itemView.findViewById(R.id.img_gift_label);
        updateImage = itemView.findViewById(R.id.img_gift_update);
        updateImage2 = itemView.findViewById(R.id.img_gift_update2);
        gradeText = (TextView) findView(R.id.txt_gift_grade);
        progressBar = (ProgressBar) findView(R.id.progress_upgrade);
    }

    @Override
    public void bindData(Object model, int position) {
        super.bindData(model, position);
        if (model == null) {
            return;
        }
        // Kept in a field for showDynamicIcon and updateLevel; super.bindData has already loaded
        // the plain image, which updateLevel may replace with the level picture.
        giftModel = (GiftModel) model;
        GiftLabelResourceModel giftLabel;
        //设置新热图标
        if (giftModel.gift_icon_id != null && giftModel.gift_icon_id.length > 0) {
            giftLabel = GiftRepository.getInstance().getGiftLabel(giftModel.gift_icon_id[0]);
            if (giftLabel != null) {
                PicLoadUtils.loadPicDefaultHeight(giftLabel.icon_pic, labelImage);
                labelImage.setVisibility(View.VISIBLE);
            } else {
                labelImage.setVisibility(View.GONE);
            }
        } else {
            labelImage.setVisibility(View.GONE);
        }

        //是否为即期礼物
        if (giftModel.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
        }

        // 设置货币类型
        // 设置价格
        if (giftModel.gold_type == 1) {
            valueText.setTextColor(Color.parseColor("#FF6793"));
            balanceIcon.setImageResource(R.drawable.pay_diamond);
            balanceIcon.setVisibility(View.VISIBLE);

            valueText.setText(String.valueOf(giftModel.gold));
        } else if (giftModel.gold_type == 2 || giftModel.gold_type == 3) {
            // 星光
            valueText.setTextColor(Color.parseColor("#F6D79A"));
            balanceIcon.setImageResource(R.drawable.gift_account_starlight);
            balanceIcon.setVisibility(View.VISIBLE);

            valueText.setText(String.valueOf(giftModel.second_currency));
        }

        // 更新成长等级
        updateLevel(giftModel);
    }

    public final void updateLevel(GiftModel giftModel) {
        // Gifts without level data keep the plain picture from the base bind and leave the level
        // text, bar and last-seen values untouched.
        if (giftModel.level_info == null) {
            return;
        }

        // 展示等级文案
        GiftLevelInfo levelInfo = giftModel.level_info;

        // Lv.X
        setLevelText(levelInfo.giftLevel);
        // Level 2 after 1 plays the upgrade animation, and level 1 after 0 is the first display,
        // loading the icon directly. Otherwise a rise in experience, e.g. 30 to 50 within one
        // level, refreshes bar and icon. Anything else only reloads the icon and leaves the bar as
        // it was.
        if (levelInfo.giftLevel > lastGiftLevel) {
            if (lastGiftLevel != 0) {
                // 升级动画
                playLevelUpAnimation(levelInfo.giftLevel);
                // The icon is not swapped here; onAnimationStart swaps it when the restore step
                // begins, while the icon is at its smallest scale.
                playAnimatorSet();
            } else {
                // 首次显示
                currentLevel = this.giftModel.level_info == null ? 1 : this.giftModel.level_info.giftLevel;
                showDynamicIcon(currentLevel);
            }

            // 经验进度
            setProgress(levelInfo.fullLevelExp, levelInfo.curLevelExp);
        } else if (levelInfo.curLevelExp > lastLevelExp) {
            // 经验进度
            setProgress(levelInfo.fullLevelExp, levelInfo.curLevelExp);

            // 更新基础图标
            currentLevel = this.giftModel.level_info == null ? 1 : this.giftModel.level_info.giftLevel;
            showDynamicIcon(currentLevel);
        } else {
            currentLevel = this.giftModel.level_info == null ? 1 : this.giftModel.level_info.giftLevel;
            showDynamicIcon(currentLevel);
        }

        IKLog.d("doUpdateAnim() last_gift_level=%s, last_level_exp=%s"
                , lastGiftLevel, lastLevelExp);

        // 更新等级
        lastGiftLevel = levelInfo.giftLevel;
        // Stored after the comparisons above, so the next bind of this holder compares against
        // them whichever gift it then carries.
        lastLevelExp = levelInfo.curLevelExp;
    }

    public void playLevelUpAnimation(final int dstLevel) {

        // Set first so the icon swap in onAnimationStart loads the new level's picture.
        currentLevel = dstLevel;
        // 1.主图缩小，更新提示显示
        // 2.主图放大，更新提示晴空
        // 3.更新提示1移出，提示2移入
        // 4.更新提示2扩散消失

        animatorSet = new AnimatorSet();
        // Once played, the icon shrinks to 0.4 for 200 ms, then grows back for 200 ms while
        // updateImage bounces from 0.6 to 1 in 100 ms and fades over 200 ms. At 300 ms updateImage
        // grows to 1.6 and updateImage2 grows from 0.6 to 1.2. At 500 ms updateImage2 expands to 2
        // over 600 ms, while its fade, with its own 200 ms delay, runs to 900 ms.
        float zoomOutValue = 0.4f;
        scaleXShrinkAnimator = ObjectAnimator.ofFloat(iconImage, View.SCALE_X, 1.0f, zoomOutValue);
        scaleXShrinkAnimator.setInterpolator(new LinearInterpolator());
        scaleXShrinkAnimator.setDuration(200L);

        scaleYShrinkAnimator = ObjectAnimator.ofFloat(iconImage, View.SCALE_Y, 1.0f, zoomOutValue);
        scaleYShrinkAnimator.setInterpolator(new LinearInterpolator());
        scaleYShrinkAnimator.setDuration(200L);

        scaleXRestoreAnimator = ObjectAnimator.ofFloat(iconImage, View.SCALE_X, zoomOutValue, 1.0f);
        scaleXRestoreAnimator.setInterpolator(new LinearInterpolator());
        scaleXRestoreAnimator.setDuration(200L);

        scaleYRestoreAnimator = ObjectAnimator.ofFloat(iconImage, View.SCALE_Y, zoomOutValue, 1.0f);
        scaleYRestoreAnimator.setInterpolator(new LinearInterpolator());
        scaleYRestoreAnimator.setDuration(200L);

        float zoomInUpdateValue = 0.6f;
        scaleXBounceAnimator = ObjectAnimator.ofFloat(updateImage, View.SCALE_X, zoomInUpdateValue, 1.0f);
        scaleXBounceAnimator.setInterpolator(new LinearInterpolator());
        scaleXBounceAnimator.setDuration(100L);

        scaleYBounceAnimator = ObjectAnimator.ofFloat(updateImage, View.SCALE_Y, zoomInUpdateValue, 1.0f);
        scaleYBounceAnimator.setInterpolator(new LinearInterpolator());
        scaleYBounceAnimator.setDuration(100L);

        float growUpdateValue = 1.6f;
        scaleXGrowAnimator = ObjectAnimator.ofFloat(updateImage, View.SCALE_X, 1.0f, growUpdateValue);
        scaleXGrowAnimator.setInterpolator(new LinearInterpolator());
        scaleXGrowAnimator.setDuration(200L);

        scaleYOutAnimator = ObjectAnimator.ofFloat(updateImage, View.SCALE_Y, 1.0f, growUpdateValue);
        scaleYOutAnimator.setInterpolator(new LinearInterpolator());
        scaleYOutAnimator.setDuration(200L);

        alphaOutAnimator = ObjectAnimator.ofFloat(updateImage, View.ALPHA, 1.0f, 0.0f);
        alphaOutAnimator.setInterpolator(new LinearInterpolator());
        alphaOutAnimator.setDuration(200L);

        float zoomInUpdateValue2 = 0.6f;
        scaleXInAnimator = ObjectAnimator.ofFloat(updateImage2, View.SCALE_X, zoomInUpdateValue2, 1.20f);
        scaleXInAnimator.setInterpolator(new LinearInterpolator());
        scaleXInAnimator.setDuration(200L);

        scaleYInAnimator = ObjectAnimator.ofFloat(updateImage2, View.SCALE_Y, zoomInUpdateValue2, 1.20f);
        scaleYInAnimator.setInterpolator(new LinearInterpolator());
        scaleYInAnimator.setDuration(200L);

        float growUpdateValue2 = 2.0f;
        scaleXExpandAnimator = ObjectAnimator.ofFloat(updateImage2, View.SCALE_X, 1.2f, growUpdateValue2);
        scaleXExpandAnimator.setInterpolator(new LinearInterpolator());
        scaleXExpandAnimator.setDuration(600L);

        scaleYExpandAnimator = ObjectAnimator.ofFloat(updateImage2, View.SCALE_Y, 1.2f, growUpdateValue2);
        scaleYExpandAnimator.setInterpolator(new LinearInterpolator());
        scaleYExpandAnimator.setDuration(600L);

        alphaFadeAnimator = ObjectAnimator.ofFloat(updateImage2, View.ALPHA, 1.0f, 0.0f);
        alphaFadeAnimator.setInterpolator(new LinearInterpolator());
        alphaFadeAnimator.setStartDelay(200L);
        alphaFadeAnimator.setDuration(400L);

        addAnimatorListeners();
    }

    /**
     * Only the four animators that onAnimationStart and onAnimationEnd check get the listener.
     */
    public final void addAnimatorListeners() {
        scaleXRestoreAnimator.addListener(this);
        scaleXBounceAnimator.addListener(this);
        scaleXInAnimator.addListener(this);
        alphaFadeAnimator.addListener(this);
    }


    /**
     * 设置等级文案
     *
     * @param level
     */
    public void setLevelText(int level) {
        // Levels 1 to 3 get their own label; every other value, including 0 or 4, shows "Lv.1".
        switch (level) {
            case 1:
                gradeText.setText("Lv.1");
                break;
            case 2:
                gradeText.setText("Lv.2");
                break;
            case 3:
                gradeText.setText("Lv.3");
                break;
            default:
                gradeText.setText("Lv.1");
                break;
        }
    }

    /**
     * 设置成长进度
     *
     * @param maxExp       满级经验值
     * @param currentLevel 当前等级经验值
     */
    public void setProgress(int maxExp, int currentLevel) {
        // The second argument is experience within the current level, since updateLevel passes
        // curLevelExp against fullLevelExp; 40 of 100 fills the bar to 40 percent.
        progressBar.setMax(maxExp);
        progressBar.setProgress(currentLevel);
    }


    /**
     * Must follow playLevelUpAnimation, which creates animatorSet and every animator chained here;
     * updateLevel calls the two in that order.
     */
    public void playAnimatorSet() {

        // 1.主图缩小，更新提示显示
        // 2.主图放大，更新提示晴空
        // 3.更新提示1移出，提示2移入
        // 4.更新提示2扩散消失

        animatorSet.play(scaleXShrinkAnimator).with(scaleYShrinkAnimator);
        animatorSet.play(scaleXRestoreAnimator).with(scaleYRestoreAnimator).after(scaleXShrinkAnimator);
        animatorSet.play(scaleXBounceAnimator).with(scaleYBounceAnimator).with(alphaOutAnimator).after(scaleXShrinkAnimator);
        animatorSet.play(scaleXGrowAnimator).with(scaleYOutAnimator).after(scaleXBounceAnimator);
        animatorSet.play(scaleXInAnimator).with(scaleYInAnimator).with(alphaFadeAnimator).after(scaleXBounceAnimator);
        animatorSet.play(scaleXExpandAnimator).with(scaleYExpandAnimator).after(scaleXInAnimator);
        animatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When the icon starts growing back from 0.4, its picture switches to the level in
        // currentLevel.
        if (animation.equals(scaleXRestoreAnimator)) {
            showDynamicIcon(currentLevel);
        }

        if (animation.equals(scaleXBounceAnimator)) {
            // Made visible and reset to full alpha as their steps begin, because the fades of a
            // previous run leave the hint images at alpha 0.
            updateImage.setVisibility(View.VISIBLE);
            updateImage.setAlpha(1.0f);
        }

        if (animation.equals(scaleXInAnimator)) {
            updateImage2.setVisibility(View.VISIBLE);
            updateImage2.setAlpha(1.0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation.equals(alphaFadeAnimator)) {
            // The fade ends at 900 ms, so cancelling the set here stops updateImage2's expand,
            // which would otherwise run until 1100 ms.
            animatorSet.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void showDynamicIcon(int currentLevel) {
        //设置当前等级图标
        for (GiftLevelImage image : giftModel.giftDynamics) {
            if (currentLevel == image.level) {
                iconUrl = image.image;
            }
        }

        // 加载礼物图片
        if (!TextUtils.isEmpty(iconUrl)) {
            // An empty iconUrl leaves the current picture in place, unlike the base bind, which
            // clears it.
            PicLoadUtils.loadPicDp(iconUrl, iconImage, 0, 70, 44);
        }
    }

}
