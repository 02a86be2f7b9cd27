/*
 * Shows up to two badge images, an optional gift badge and a club level icon, all inflated from
 * one layout. Both constructors run initView, which inflates view_badges into this view and caches
 * the four image views. The setters then show, hide or load each image through ImageLoader using
 * the stored context, so they can only be used once construction has finished.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

public class BadgesView extends LinearLayout {
    private ImageView ivBadgesOne;// 勋章一
    private ImageView ivBadgesTwo;// 勋章二
    private ImageView ivBadgesLiveGift;// 礼物勋章
    private ImageView ivClubLevel;// 团队等级
    /**
     * Captured in initView and passed to ImageLoader.with by every loading setter.
     */
    private Context context;

    public BadgesView(Context context) {
        super(context);
        initView(context);
    }

    public BadgesView(Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_badges, this);
        ivBadgesOne = findViewById(R.id.iv_badges_one);
        ivBadgesTwo = findViewById(R.id.iv_badges_two);
        ivBadgesLiveGift = findViewById(R.id.iv_badges_live_gift);
        ivClubLevel = findViewById(R.id.ivHeaderClubLevelIcon);
    }

    /**
     * Converts dp to pixels and writes the result into the layout params of the two badge images
     * only, so the gift and club images keep their layout size; a value of 20 makes both badges
     * 20dp square.
     */
    public void setImageSize(int dp){
        this.ivBadgesOne.getLayoutParams().width = DisplayUtil.dip2px(getContext(),dp);
        this.ivBadgesOne.getLayoutParams().height = DisplayUtil.dip2px(getContext(),dp);

        this.ivBadgesTwo.getLayoutParams().width = DisplayUtil.dip2px(getContext(),dp);
        this.ivBadgesTwo.getLayoutParams().height = DisplayUtil.dip2px(getContext(),dp);
    }

    /**
     * 设置团队等级
     */
    public void setClubLevelIcon(int level,String url){
        // A level of zero or below hides the icon without loading anything, so the url is only
        // used when the level is positive.
        if (level > 0){
            ivClubLevel.setVisibility(VISIBLE);
            ImageLoader.with(context).url(url).into(ivClubLevel);
        } else {
            ivClubLevel.setVisibility(GONE);
        }
    }


    public void setGiftBadges(String giftImgUrl) {
        // A null or empty url hides the gift badge; any other url shows it and loads it with a
        // rounded-rectangle setting of 1.
        if (TextUtils.isEmpty(giftImgUrl)) {
            ivBadgesLiveGift.setVisibility(GONE);
        } else {
            ivBadgesLiveGift.setVisibility(VISIBLE);
            ImageLoader.with(context).asRectRound(1).url(giftImgUrl).into(ivBadgesLiveGift);
        }
    }

    public void setBadges(List<BadgesBeanModel> list) {
        // A null list leaves both badges as they were and an empty list hides both. A list longer
        // than two shows only its first two entries: three badges put item 0 in ivBadgesOne and
        // item 1 in ivBadgesTwo.
        if (list != null) {
            if (list.size() > 0) {
                if (list.size() == 1) {
                    ivBadgesOne.setVisibility(VISIBLE);
                    ivBadgesTwo.setVisibility(GONE);
                    ImageLoader.with(context).asRectRound(1).url(list.get(0).getImg()).into(ivBadgesOne);
                } else {
                    ivBadgesOne.setVisibility(VISIBLE);
                    ivBadgesTwo.setVisibility(VISIBLE);
                    ImageLoader.with(context).asRectRound(1).url(list.get(0).getImg()).into(ivBadgesOne);
                    ImageLoader.with(context).asRectRound(1).url(list.get(1).getImg()).into(ivBadgesTwo);
                }
            } else {
                ivBadgesOne.setVisibility(GONE);
                ivBadgesTwo.setVisibility(GONE);
            }

        }
    }
}
