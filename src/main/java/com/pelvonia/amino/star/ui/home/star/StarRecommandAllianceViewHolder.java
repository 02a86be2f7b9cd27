package com.pelvonia.amino.star.ui.home.star;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

/**
 * Star cell with cover, name, unread badge, check-in mark, level badge, activity icon and online
 * count. The type sets the cover size and whether the online count can show.
 */
public class StarRecommandAllianceViewHolder extends MyStarBaseViewHolder {

    @BindView(R.id.iv_mystar_img)
    ImageView ivStarCover;

    @BindView(R.id.iv_mystar_signin)
    ImageView ivMystarSignin;

    @BindView(R.id.tv_mystar_level)
    TextView tvMystarLevel;

    @BindView(R.id.tv_online_count)
    TextView tvOnlineCount;

    @BindView(R.id.iv_mystar_activity_icon)
    ImageView ivMystarActivityIcon;

    @BindView(R.id.tv_starname)
    TextView tvStarname;

    @BindView(R.id.tv_red_dot)
    TextView tvRedDot;

    @BindView(R.id.ll_starname)
    LinearLayout llStarname;

    private Context mContext;

    /**
     * Normal cells size to a three-column grid; history cells use a fixed 60 by 80 dp cover.
     */
    public static final int TYPE_STAR_NORMAL = 0;
    public static final int TYPE_STAR_HISTORY = 1;

    private int mType = TYPE_STAR_NORMAL;

    public StarRecommandAllianceViewHolder(View itemView) {
        this(itemView, TYPE_STAR_NORMAL);
    }

    public StarRecommandAllianceViewHolder(View itemView, int type) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mType = type;
    }


    @Override
    public void bindData(StarInfoModel model) {
        // A null model leaves the cell showing whatever it showed before.
        if (model == null) {
            return;
        }
        // Three columns with four 15 dp gaps and a 107:145 cover. At 1080 px and density 3: (1080
        // - 4*45) / 3 = 300 px wide, 300*145/107 = 406 px tall.
        int itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 15) * 4) / 3;
        int itemHeight = itemWidth * 145 / 107;


        if (mType == TYPE_STAR_HISTORY) {
            itemWidth = DisplayUtil.dip2px(mContext, 60);
            itemHeight = DisplayUtil.dip2px(mContext, 80);
        }

        // The cover's parent must be a FrameLayout and the name row's a RelativeLayout, or these
        // casts throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivStarCover.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        ivStarCover.setLayoutParams(params);

        RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) llStarname.getLayoutParams();
        ivLayoutParams.width = itemWidth;
        llStarname.setLayoutParams(ivLayoutParams);

        tvStarname.setText(model.name);

        ImageUtils.loadStarCover(ivStarCover, model.cover, ivStarCover.getWidth(), ivStarCover.getHeight(), false, model.starCoverBg);

        // Only a count of exactly zero hides the badge; any other value, negative included, is
        // shown as text.
        if (model.unreadNum == 0) {
            tvRedDot.setVisibility(View.GONE);
        } else {
            tvRedDot.setVisibility(View.VISIBLE);
            tvRedDot.setText(String.valueOf(model.unreadNum));
        }

        ivMystarSignin.setVisibility(model.isCheckedIn ? View.VISIBLE : View.GONE);

        // The online count sits 11 dp from the bottom, or 30 dp when the level badge shows.
        int marginBottom = DisplayUtil.dip2px(mContext, 11);
        // The level badge needs level info, a non-zero level and a joined star.
        if (model.userLevelInfo == null || model.userLevelInfo.level == 0 || !model.joined) {
            tvMystarLevel.setVisibility(View.GONE);
        } else {
            tvMystarLevel.setVisibility(View.VISIBLE);
            marginBottom = DisplayUtil.dip2px(mContext, 30);
            setLevelView(model);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvOnlineCount.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;

        ivMystarActivityIcon.setVisibility(model.activityNum > 0 ? View.VISIBLE : View.GONE);


        // Shown only in normal cells and only for more than 5 online; history cells never show it.
        if (mType == TYPE_STAR_NORMAL && model.onlineNum > 5) {
            tvOnlineCount.setVisibility(View.VISIBLE);
            tvOnlineCount.setText(String.valueOf(model.onlineNum));
        } else {
            tvOnlineCount.setVisibility(View.GONE);
        }

    }

    /**
     * set data to level view
     */
    private void setLevelView(StarInfoModel model) {
        // Roles 1 to 3 put a label with a trailing space before the level; any other role adds
        // nothing.
        String role = "";
        if (model.role == 1) {
            role = "星执事 ";
        } else if (model.role == 2) {
            role = "星主 ";
        } else if (model.role == 3) {
            role = "守护者 ";
        }
        String txt = mContext.getString(R.string.star_user_level, role, model.userLevelInfo.level);
        tvMystarLevel.setText(txt);
        // Badge colour by level: up to 4 green, 5 to 9 blue, 10 to 14 purple, 15 to 20 orange.
        if (model.userLevelInfo.level <= 4) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_green));
        } else if (model.userLevelInfo.level <= 9) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_blue));
        } else if (model.userLevelInfo.level <= 14) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_purple));
        } else if (model.userLevelInfo.level <= 20) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_orange));
        }
    }

}
