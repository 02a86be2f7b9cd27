/*
 * Shows up to two badge images side by side, loaded from the image URLs of a badge list.
 * Construction inflates the layout and caches both image views, so setImageSize and setBadges can
 * be called at any point afterwards. setImageSize turns a dip size into pixels and writes it into
 * both views' layout params. setBadges picks which views are visible and loads rounded images into
 * them.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

public class FocusBadgesView extends LinearLayout {

    private ImageView ivBadgesOne, ivBadgesTwo;
    /**
     * Kept from construction so that setBadges can hand it to ImageLoader.with for every image
     * load.
     */
    private Context context;

    public FocusBadgesView(Context context) {
        super(context);
        initView(context);
    }

    public FocusBadgesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the parent attaches the layout's children directly, which is
        // why findViewById can find both badge views right after.
        LayoutInflater.from(context).inflate(R.layout.view_badges_focus, this);
        ivBadgesOne = findViewById(R.id.iv_badges_one);
        ivBadgesTwo = findViewById(R.id.iv_badges_two);
    }

    /**
     * 设置图片大小
     *
     * @param widthAndHeight
     */
    public void setImageSize(int widthAndHeight) {
        //修改长宽
        ivBadgesOne.getLayoutParams().width = DisplayUtil.dip2px(getContext(), widthAndHeight);
        // Both badges get the same width and height from one conversion, so they stay square and
        // the same size as each other.
        ivBadgesOne.getLayoutParams().height = DisplayUtil.dip2px(getContext(), widthAndHeight);
        ivBadgesTwo.getLayoutParams().width = DisplayUtil.dip2px(getContext(), widthAndHeight);
        ivBadgesTwo.getLayoutParams().height = DisplayUtil.dip2px(getContext(), widthAndHeight);
    }

    /**
     * A null list changes nothing, so earlier images and visibility stay. An empty list hides both
     * views. One item shows only the first view. Two or more items show both views, and any
     * entries after index 1 are not shown, e.g. a list of three badges displays items 0 and 1
     * only.
     */
    public void setBadges(List<BadgesBeanModel> badgesBeans) {
        if (null != badgesBeans) {
            if (badgesBeans.size() > 0) {
                if (badgesBeans.size() == 1) {
                    ivBadgesOne.setVisibility(VISIBLE);
                    ivBadgesTwo.setVisibility(GONE);
                    ImageLoader.with(context)
                            .asRectRound(1)
                            .url(badgesBeans.get(0).getImg())
                            .into(ivBadgesOne);
                } else {
                    ivBadgesOne.setVisibility(VISIBLE);
                    ivBadgesTwo.setVisibility(VISIBLE);

                    ImageLoader.with(context)
                            .asRectRound(1)
                            .url(badgesBeans.get(0).getImg())
                            .into(ivBadgesOne);
                    ImageLoader.with(context)
                            .asRectRound(1)
                            .url(badgesBeans.get(1).getImg())
                            .into(ivBadgesTwo);
                }
            } else {
                // Hiding both views with GONE lets the row collapse instead of keeping empty space
                // where the badges were.
                ivBadgesOne.setVisibility(GONE);
                ivBadgesTwo.setVisibility(GONE);
            }
        }
    }
}
