/*
 * Leaderboard card for a star, showing a cover image, a rank crown, the star's name and a value
 * text. initView inflates the layout, finds the child views, and makes the inner container
 * clickable. A tap is forwarded to the optional listener set through setOnAvaterClick. setContext
 * fills the card and can be called again to update it.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class LeaderboardStarView extends RelativeLayout{

    private ImageView ivLeaderboardStarBg;
    private ImageView ivLeaderStar;
    private TextView tvLeaderStar;
    private TextView tvLeaderStarValue;
    /**
     * Typed as LeaderboardAvatarView.OnAvaterClick, the same type setOnAvaterClick accepts. While
     * it is null, taps are only reported to VdsAgent.
     */
    private LeaderboardAvatarView.OnAvaterClick onAvaterClick;
    private Context context;




    public LeaderboardStarView(Context context) {
        super(context);
        initView(context);
    }

    public LeaderboardStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_leaderboard_star,this);
        ivLeaderboardStarBg = findViewById(R.id.iv_leaderboard_star_bg);
        ivLeaderStar = findViewById(R.id.iv_leader_star);
        tvLeaderStar = findViewById(R.id.tv_leader_star);
        tvLeaderStarValue = findViewById(R.id.tv_leader_star_value);
        RelativeLayout rlStarLeader = findViewById(R.id.rl_star_leader);
        // The listener field is read on each tap, so a listener set after initView still takes
        // effect.
        rlStarLeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onAvaterClick!=null){
                    onAvaterClick.avaterClick();
                }
            }
        });
    }

    /**
     * The cover is requested at the image view's current width and height. These are 0 if the view
     * has not been laid out yet. An empty name or value keeps the previous text. A leaderPage of 1
     * to 3 picks the crown, and any other value keeps the current image.
     */
    public void setContext(int leaderPage,String url,String starName,String starValue){
        ImageUtils.loadStarCover(ivLeaderboardStarBg,url,ivLeaderboardStarBg.getWidth(),ivLeaderboardStarBg.getHeight(),false);
        if(!TextUtils.isEmpty(starName)){
            tvLeaderStar.setText(starName);
        }
        if(!TextUtils.isEmpty(starValue)){
            tvLeaderStarValue.setText(starValue);
        }

        switch (leaderPage){
            case 1:
                ivLeaderStar.setImageDrawable(getResources().getDrawable(R.drawable.king_one));
                break;
            case 2:
                ivLeaderStar.setImageDrawable(getResources().getDrawable(R.drawable.king_two));
                break;
            case 3:
                ivLeaderStar.setImageDrawable(getResources().getDrawable(R.drawable.king_three));
                break;
        }

    }


    public void setOnAvaterClick(LeaderboardAvatarView.OnAvaterClick onAvaterClick){
        this.onAvaterClick = onAvaterClick;
    }

    public interface OnAvaterClick{
        void avaterClick();
    }
}
