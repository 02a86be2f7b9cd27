/*
 * Header that shows the total like count and the users who liked, and opens StarTotalLikeActivity
 * when its like row is tapped. bindData fills it from a LikeBean.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.star.activty.StarTotalLikeActivity;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.ixvivo.starstar.R;

public class TotalMsgHeadView extends RelativeLayout {

    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.view_like_user)
    LikeUserView likeUserView;

    public TotalMsgHeadView(Context context) {
        this(context, null);
    }

    public TotalMsgHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every path inflates and binds the layout.
     */
    public TotalMsgHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.star_total_head_msg, this);
        ButterKnife.bind(this);
    }

    public void bindData(StarMessageModel.LikeBean likeBean) {
        // A null bean leaves the previous count and users on screen.
        if (likeBean == null) return;
        // The count is formatted into the like_num string resource.
        tvLikeCount.setText(String.format(getResources().getString(R.string.like_num), likeBean.num));
        likeUserView.setOnlines(likeBean.likeList);
    }

    @OnClick(R.id.ll_like_layout)
    public void onClickEntryNoticeList() {
        StarTotalLikeActivity.start(getContext(), false);
    }
}
