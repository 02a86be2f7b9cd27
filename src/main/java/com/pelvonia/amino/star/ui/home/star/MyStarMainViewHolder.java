package com.pelvonia.amino.star.ui.home.star;

import android.content.Context;
import android.text.TextUtils;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

/**
 * Card for one star in the three-column grid. TYPE_STAR_HISTORY uses a fixed 60x80dp cover and
 * never shows the online count.
 */
public class MyStarMainViewHolder extends MyStarBaseViewHolder {

    /**
     * 15dp in pixels; the unit for both the cover inset and the column margins.
     */
    private int space;
    private Context mContext;
    private int mType = 0;

    public static final int TYPE_STAR_NORMAL = 0;
    public static final int TYPE_STAR_HISTORY = 1;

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

    @BindView(R.id.layout_star_shadow)
    View shadowView;

    @BindView(R.id.rlStarRoot)
    RelativeLayout rlStarRoot;

    @BindView(R.id.layout_star_audio)
    RelativeLayout btnStarAudio;

    @BindView(R.id.txt_star_audio)
    TextView txtStarAudio;

    @BindView(R.id.txt_attendance)
    TextView txtAttendance;

    @BindView(R.id.live_icon)
    SimpleDraweeView iconLive;
    public MyStarMainViewHolder(View itemView, int type) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mType = type;
        space = DisplayUtil.dip2px(itemView.getContext(), 15);
        // Taps on the card and on the audio button are routed to the adapter's child-click
        // listener.
        addOnClickListener(R.id.rlStarRoot);
        addOnClickListener(R.id.layout_star_audio);
    }

    public MyStarMainViewHolder(View itemView) {
        this(itemView, TYPE_STAR_NORMAL);
    }

    @Override
    public void bindData(StarInfoModel info) {

        // Card width is a third of the screen minus one 15dp gap, and the cover is narrower by
        // another 15dp. At 1080px and 3x density: card 345, cover 300, cover height 300*147/105 =
        // 420.
        int itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 15)) / 3;
        rlStarRoot.getLayoutParams().width = itemWidth;

        int coverWidth = itemWidth - space;
        int mCoverHeight = coverWidth * 147 / 105;
        if (mType == TYPE_STAR_HISTORY) {
            coverWidth = DisplayUtil.dip2px(mContext, 60);
            mCoverHeight = DisplayUtil.dip2px(mContext, 80);
        }

        RelativeLayout.LayoutParams shadowlayoutParams =
                (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
        shadowlayoutParams.width = coverWidth;
        // Left margin by column: 0 gives 15dp, 1 gives 10dp, any other value gives 5dp. At 3x
        // density that is 45, 30 and 15 px.
        if (info.column == 0) {
            shadowlayoutParams.leftMargin = space;
        } else if (info.column == 1) {
            shadowlayoutParams.leftMargin = space * 2 / 3;
        } else {
            shadowlayoutParams.leftMargin = space / 3;
        }

        FrameLayout.LayoutParams coverlayoutParams = (FrameLayout.LayoutParams) ivStarCover.getLayoutParams();
        coverlayoutParams.width = coverWidth;
        coverlayoutParams.height = mCoverHeight;

        tvStarname.setText(info.name);
        // Loads at the computed size rather than the measured view size, which may not be laid out
        // yet.
        ImageUtils.loadStarCover(ivStarCover, info.cover, coverWidth, mCoverHeight, false, info.starCoverBg);

        // Any non-zero unread count is shown as the number itself.
        if (info.unreadNum == 0) {
            tvRedDot.setVisibility(View.GONE);
        } else {
            tvRedDot.setVisibility(View.VISIBLE);
            tvRedDot.setText(String.valueOf(info.unreadNum));
        }

        ivMystarSignin.setVisibility(info.isCheckedIn ? View.VISIBLE : View.GONE);


        int mNameMarginBottom;
        // The level badge needs level info, a non-zero level and a joined star. While the badge is
        // shown, the online count is raised to 30dp to clear it; otherwise it sits at 11dp.
        if (info.userLevelInfo != null && info.userLevelInfo.level != 0 && info.joined) {
            tvMystarLevel.setVisibility(View.VISIBLE);
            setLevelView(info);
            mNameMarginBottom = DisplayUtil.dip2px(mContext, 30);
        } else {
            tvMystarLevel.setVisibility(View.GONE);
            mNameMarginBottom = DisplayUtil.dip2px(mContext, 11);
        }


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvOnlineCount
                .getLayoutParams();
        layoutParams.bottomMargin = mNameMarginBottom;

        ivMystarActivityIcon.setVisibility(info.activityNum > 0 ? View.VISIBLE : View.GONE);
        // Only normal cards show the online count, and only when it exceeds 5.
        if (mType == TYPE_STAR_NORMAL && info.onlineNum > 5) {
            tvOnlineCount.setVisibility(View.VISIBLE);
            tvOnlineCount.setText(String.valueOf(info.onlineNum));
        } else {
            tvOnlineCount.setVisibility(View.GONE);
        }

        setAudioRoomUI(info);
    }

    /**
     * Roles 1, 2 and 3 get a text prefix with a trailing space before the level. Any other role
     * gets no prefix.
     */
    private void setLevelView(StarInfoModel info) {
        String role = "";
        if (info.role == 1) {
            role = "星执事 ";
        } else if (info.role == 2) {
            role = "星主 ";
        } else if (info.role == 3) {
            role = "守护者 ";
        }
        String levelStr = mContext.getString(R.string.star_user_level, role, info.userLevelInfo.level);
        tvMystarLevel.setText(levelStr);
        // Level bands: 4 and below green, 5–9 blue, 10–14 purple, 15–20 orange. Levels above 20
        // set no background here.
        if (info.userLevelInfo.level <= 4) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_green));
        } else if (info.userLevelInfo.level <= 9) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_blue));
        } else if (info.userLevelInfo.level <= 14) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_purple));
        } else if (info.userLevelInfo.level <= 20) {
            tvMystarLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_orange));
        }
    }

    /**
     * Hide all audio-room views first, then show them only for a room with a non-empty live_id.
     * Attendance and the live icon also need an attendance above 0.
     */
    private void setAudioRoomUI(StarInfoModel info) {
        btnStarAudio.setVisibility(View.GONE);
        txtAttendance.setVisibility(View.GONE);
        iconLive.setVisibility(View.GONE);
        if (info.roomModel != null && !TextUtils.isEmpty(info.roomModel.live_id)) {
            btnStarAudio.setVisibility(View.VISIBLE);
            txtStarAudio.setText(R.string.btn_star_room);
            if (info.roomModel.live_attendance > 0) {
                txtAttendance.setVisibility(View.VISIBLE);
                iconLive.setVisibility(View.VISIBLE);
                // 加载在线状态动态表情
                ImageCache.updateImageFromResource(iconLive, R.drawable.home_pw_icon_anim, true);

                // Concatenating with "" passes a String. A bare int would be taken as a string
                // resource id.
                txtAttendance.setText("" + info.roomModel.live_attendance);
            }
        }
    }

}
