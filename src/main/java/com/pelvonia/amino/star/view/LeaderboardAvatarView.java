/*
 * Leaderboard slot that shows one user: a rank badge, avatar, name, sex tag, level icon, owner
 * mark, verification badge and a score caption. The constructors inflate the layout and look up
 * the child views. LeaderHeadView first calls setLeaderData to show an empty slot for its rank. It
 * then calls bindData with the user and the page type, and the page type decides whether the
 * caption shows experience or a sign-in streak.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.ixvivo.starstar.R;

/**
 * 排行榜头像和用户信息的view
 */
public class LeaderboardAvatarView extends RelativeLayout{
    private ImageView ivLeaderboard_bg;
    private StarAvatarView ivDefAvater;
    private LevelView llvLeader;
    private TextView tvName;
    private SexTagView tvSex;
    private StarOwnerView sovLeaderUser;
    private TextView tvLeaderExp;
    private OnAvaterClick onAvaterClick;

    /**
     * This is the only field filled by ButterKnife; the others are looked up directly in initView.
     */
    @BindView(R.id.iv_avatar_verify)
    ImageView ivAvatarVerify;

    public LeaderboardAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public LeaderboardAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind and the findViewById
     * calls, or they find nothing.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leaderboard_avater,this);
        ButterKnife.bind(this);
        ivLeaderboard_bg = findViewById(R.id.iv_leaderboard_bg);
        ivDefAvater = findViewById(R.id.iv_def_avater);
        llvLeader = findViewById(R.id.llv_leader);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        sovLeaderUser = findViewById(R.id.sov_leader_user);
        tvLeaderExp = findViewById(R.id.tv_leader_exp);
        // The slot shows a gray placeholder avatar until bindData loads a real one.
        ivDefAvater.setAvatarDrawable(66,R.drawable.default_sofa_gray);
    }

    /**
     * Puts the slot in its empty state. A rank of 1 to 3 picks the badge image, and any other
     * value keeps the current one. The owner mark, level icon and sex tag are hidden.
     */
    public void setLeaderData(int leaderType){
        switch (leaderType){
            case 1:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_one_r));
                break;
            case 2:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_two_r));
                break;
            case 3:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_three_r));
                break;
        }
        sovLeaderUser.setShow(false);
        llvLeader.setVisibility(GONE);
        tvSex.setVisibility(GONE);
    }
    /**
     * Null data returns and leaves the empty state in place. Otherwise the badge is chosen as in
     * setLeaderData. The level icon shows only when its URL is non-empty, the verify badge only
     * when isVerify is 1, and the owner mark only when role is 2.
     */
    public void bindData(int leaderType,int leaderPage, LeaderUserModel.ListBean data){
        if(data==null){
            return;
        }
        switch (leaderType){
            case 1:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_one_r));
                break;
            case 2:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_two_r));
                break;
            case 3:
                ivLeaderboard_bg.setImageDrawable(getResources().getDrawable(R.drawable.king_three_r));
                break;
        }
        if (!TextUtils.isEmpty(data.getLevel_icon())){
            llvLeader.setVisibility(VISIBLE);
        }else {
            llvLeader.setVisibility(GONE);
        }
        if(data.isVerify == 1){
            ivAvatarVerify.setVisibility(VISIBLE);
        }else{
            ivAvatarVerify.setVisibility(GONE);
        }

        ivDefAvater.setAvatarUrl( data.getAvatar(), 66, null, true
                , data.photoFrame, 110, data.avatarBgColor);
        ivDefAvater.setOnlineStatus(data.isOnline());
        tvSex.setVisibility(VISIBLE);
        llvLeader.setIcon(data.getLevel_icon());
        tvName.setText(data.getNickname());
        tvSex.setSexType(data.getGender());
        sovLeaderUser.setShow(data.getRole() == 2);

        // With an exp of 120, the active page shows "+120经验" and the level page shows "120经验".
        // With a streak of 5, the sign-in page shows "连续签到5天". Any other page leaves the caption
        // unchanged.
        if(leaderPage==LeaderHeadView.LEADER_HEADER_ACTIVE){
            tvLeaderExp.setText("+"+String.valueOf(data.getExp())+"经验");
        }else if(leaderPage==LeaderHeadView.LEADER_HEADER_LEVEL){
            tvLeaderExp.setText(String.valueOf(data.getExp())+"经验");
        }else if(leaderPage==LeaderHeadView.LEADER_HEADER_SIGNIN){
            tvLeaderExp.setText("连续签到"+String.valueOf(data.streak)+"天");
        }

    }
    /**
     * Callback for a tap. LeaderboardStarView also stores its listener under this type.
     */
    public interface OnAvaterClick{
        void avaterClick();
    }

    public void setOnAvaterClick(OnAvaterClick onAvaterClick){
        this.onAvaterClick = onAvaterClick;
    }

}
