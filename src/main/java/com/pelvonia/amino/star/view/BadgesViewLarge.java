/*
 * Larger two-badge display. initView inflates view_badges_large into this view and caches both
 * image views. setBadges then shows, hides and loads them through ImageLoader, using the context
 * stored during construction.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

public class BadgesViewLarge extends LinearLayout {
    private ImageView ivBadgesOne;// 勋章一
    private ImageView ivBadgesTwo;// 勋章二
    /**
     * Kept for ImageLoader.with in setBadges.
     */
    private Context context;

    public BadgesViewLarge(Context context) {
        super(context);
        initView(context);
    }

    public BadgesViewLarge(Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_badges_large, this);
        ivBadgesOne = findViewById(R.id.iv_badges_one);
        ivBadgesTwo = findViewById(R.id.iv_badges_two);
    }


    /**
     * A null list changes nothing and an empty list hides both images. One entry shows only the
     * first image. Two or more entries load items 0 and 1 with rounding 1 and ignore the rest, so
     * a list of five still fills just the two slots.
     */
    public void setBadges(List<BadgesBeanModel> list) {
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
