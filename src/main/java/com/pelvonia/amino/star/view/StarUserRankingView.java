/*
 * Shows up to three overlapping avatars from the given list and places the count block just past
 * the last one. Tapping either area opens LeaderboardActivity for the star id from the latest
 * setOnlines call. The constructor must finish inflating and binding before setOnlines runs, and
 * each setOnlines call rebuilds the whole avatar row.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.activty.LeaderboardActivity;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarUserRankingView extends FrameLayout {
    private Activity activity;
    /**
     * Edge of one avatar in dp; avatarSize adds SHADOW_DIP_SIZE, so each ImageView is laid out at
     * 32dp before conversion.
     */
    private static int AVATAR_DIP_SIZE = 30;
    private static int SHADOW_DIP_SIZE = 2;

    private int avatarSize;
    @BindView(R.id.online_user_avatar_layout)
    FrameLayout avatarContainer;
    @BindView(R.id.online_user_avatar_count_layout)
    LinearLayout countLayout;
    @BindView(R.id.online_user_avatar_rank)
    TextView tvOnlineRank;

    /**
     * Stays 0 until setOnlines runs, so a tap before then sends a starId extra of 0.
     */
    private int mStarId;

    public StarUserRankingView(Context context) {
        this(context, null);
    }

    public StarUserRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarUserRankingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_user_ranking, this);
        ButterKnife.bind(this);
        avatarSize = DisplayUtil.dip2px(context, AVATAR_DIP_SIZE + SHADOW_DIP_SIZE);
        // The context must be an AppCompatActivity or this cast throws ClassCastException; it is
        // kept to start the leaderboard screen.
        this.activity = (AppCompatActivity) context;
    }

    @OnClick({R.id.online_user_avatar_layout, R.id.online_user_avatar_count_layout})
    public void onClickRanking() {
        Intent intent = new Intent();
        intent.setClass(activity, LeaderboardActivity.class);
        intent.putExtra("starId", mStarId);
        activity.startActivity(intent);
    }

    public void setOnlines(List<LeaderUserModel.ListBean> onlines,int starId) {
        this.mStarId=starId;
        // Clearing first makes repeated calls replace the row instead of stacking more avatars.
        avatarContainer.removeAllViews();
        int onLength = 3;
        int onsize;
        // With null or empty data, three default-image placeholders fill slots 0 to 2 and the
        // count block is placed as for three avatars.
        if (onlines == null || CollectionUtils.isEmpty(onlines)) {
            addAvatar(null, 0);
            addAvatar(null, 1);
            addAvatar(null, 2);
            ((FrameLayout.LayoutParams) countLayout.getLayoutParams()).leftMargin =
                    getLeftMargin(onLength) - DisplayUtil.dip2px(getContext(), 10);
        } else {
            onsize = onlines.size();
            // Caps the row at three: a list of 5 shows items 0 to 2, and a list of 2 shows items 0
            // and 1.
            if (onsize <= onLength) {
                onLength = onsize;
            }
            // Adds from the last slot to the first; FrameLayout draws later children on top, so
            // item 0 overlaps the others.
            for (int i = onLength - 1; i >= 0; i--) {
                addAvatar(onlines.get(i), i);
            }
            ((FrameLayout.LayoutParams) countLayout.getLayoutParams()).leftMargin =
                    getLeftMargin(onLength) - DisplayUtil.dip2px(getContext(), 10);

        }

    }

    private void addAvatar(LeaderUserModel.ListBean item, int index) {
        ImageView imageView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        lp.leftMargin = getLeftMargin(index);

        imageView = new ImageView(getContext());
        avatarContainer.addView(imageView, lp);
        imageView.setBackgroundResource(R.drawable.bg_online_avatar);
        imageView.setImageResource(R.drawable.default_avater);
        // Insets the picture inside its background; the loader is given the 30dp edge minus this
        // padding.
        int shadowPadding = DisplayUtil.dip2px(getContext(), SHADOW_DIP_SIZE + 1);
        imageView.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        if (item != null && !TextUtils.isEmpty(item.getAvatar()))
            ImageUtils.loadUserAvatar(imageView, item.getAvatar(), DisplayUtil.dip2px(getContext(), AVATAR_DIP_SIZE) - shadowPadding,
                    DisplayUtil.dip2px(getContext(), 1), com.webank.mbank.ocr.R.color.white, item.avatarBgColor);
    }

    private int getLeftMargin(int index) {
        // The dp value reduces to 20 × index + 10, so indexes 0, 1 and 2 give 10, 30 and 50dp and
        // the 32dp avatars overlap by 12dp. For three avatars the count block gets 70 − 10 = 60dp.
        return DisplayUtil.dip2px(getContext(), (AVATAR_DIP_SIZE * index) - ((index - 1) * 10));
    }
}
