/*
 * Header of a star's detail page showing the logo, member and thread counts, name, introduction
 * and cover image. setData fills every field from one StarDetailModel. The cover is loaded only
 * when a background URL is present, so with an empty one the cover is left as it was.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

public class StarMoreHeadView extends RelativeLayout {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_thread_count)
    TextView tvThreadCount;
    @BindView(R.id.tv_star_content)
    TextView tvStarContent;
    @BindView(R.id.tv_star_name)
    TextView tvStarName;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    public StarMoreHeadView(Context context) {
        this(context, null);
    }

    public StarMoreHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarMoreHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_star_more_head, this);
        ButterKnife.bind(this);
    }

    public void setData(StarDetailModel starDetail){
        // The logo is requested at 60dp converted to pixels.
        int dip = DisplayUtil.dip2px(getContext(), 60);
        ImageUtils.loadStarAvatar(ivLogo, starDetail.logo, dip, true);
        tvNumber.setText(String.valueOf(starDetail.memberCount));
        tvThreadCount.setText(String.valueOf(starDetail.threadCount));
        // String.valueOf turns a null name or intro into the text "null" instead of throwing.
        tvStarName.setText(String.valueOf( starDetail.name));
        tvStarContent.setText(String.valueOf(starDetail.intro));
        if(!TextUtils.isEmpty(starDetail.background)) {
            String color = starDetail.backgroundColor;
            // The cover is bounded to the screen width and a 150dp height, and the background
            // color string is passed to the loader along with it.
            int maxWidth = DisplayUtil.getScreenWidth(getContext());
            int maxHeight = DisplayUtil.dip2px(getContext(), 150);
            ImageUtils.loadStarBackground(ivCover, starDetail.background,maxWidth, maxHeight, color);
        }

    }
}
