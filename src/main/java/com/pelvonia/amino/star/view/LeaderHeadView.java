/*
 * Leaderboard header that shows the top three users in three LeaderboardAvatarView slots over a
 * colored band. The constructor inflates the layout, binds the fields with ButterKnife, puts each
 * slot in its empty state for its rank, and picks the band color from the page type. setLeaderData
 * then fills the slots in list order and remembers each user's uid. A click on a slot opens that
 * user's personal info page through jumpToPersonal, which ignores a uid of 0, so a slot that was
 * never filled does nothing.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

/**
 * 排行榜头部view
 */
public class LeaderHeadView extends RelativeLayout{

    /**
     * Page types passed to the constructor. Here they pick the header color, and in
     * LeaderboardAvatarView.bindData they pick the caption: experience, or sign-in streak.
     */
    public final static int LEADER_HEADER_ACTIVE=1;
    public final static int LEADER_HEADER_SIGNIN=2;
    public final static int LEADER_HEADER_LEVEL=3;


    @BindView(R.id.lba_head_two)
    LeaderboardAvatarView lbaTwo;
    @BindView(R.id.lba_head_one)
    LeaderboardAvatarView lbaOne;
    @BindView(R.id.lba_head_three)
    LeaderboardAvatarView lbaThree;
    @BindView(R.id.iv_leader_step)
    ImageView ivLeaderStep;
    @BindView(R.id.rl_leader_head_top)
    RelativeLayout rlLeaderHeadTop;

    private Context context;
    private int leaderPage;

    /**
     * Uids for rank slots one to three. Each stays 0 until setLeaderData fills its slot, and
     * jumpToPersonal treats 0 as no user.
     */
    private int numOne = 0;
    private int numTwo = 0;
    private int numThree = 0;


    public LeaderHeadView(Context context, int leaderPage) {
        this(context,null,leaderPage);

    }

    public LeaderHeadView(Context context, AttributeSet attrs, int leaderPage) {
        this(context, attrs, 0,leaderPage);

    }

    public LeaderHeadView(Context context, AttributeSet attrs, int defStyleAttr,int leaderPage) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = View.inflate(context, R.layout.view_leader_head, this);
        // Binding must happen before the setLeaderData calls below, because the avatar fields are
        // null until it does.
        ButterKnife.bind(this,view);
        lbaOne.setLeaderData(1);
        lbaTwo.setLeaderData(2);
        lbaThree.setLeaderData(3);
        this.leaderPage = leaderPage;
        // A page value other than the three constants keeps the layout's own background.
        switch (leaderPage){
            case LEADER_HEADER_ACTIVE:
                rlLeaderHeadTop.setBackgroundColor(getResources().getColor(R.color.red_FF5453));
                break;
            case LEADER_HEADER_SIGNIN:
                rlLeaderHeadTop.setBackgroundColor(getResources().getColor(R.color.blue_3c75f2));
                break;
            case LEADER_HEADER_LEVEL:
                rlLeaderHeadTop.setBackgroundColor(getResources().getColor(R.color.yellow_FFA600));
                break;
        }


    }

    /**
     * A null list returns with nothing changed. A short list fills only the first slots and leaves
     * the rest, and their uids, as they were; two entries fill ranks one and two only. Entries
     * after the third are ignored.
     */
    public void setLeaderData(List<LeaderUserModel.ListBean> data){
        if(data==null){
            return;
        }
        if(data.size()>0){
            LeaderUserModel.ListBean listBean = data.get(0);
            lbaOne.bindData(1,leaderPage,listBean);
            numOne = listBean.getUid();
        }
        if(data.size()>1){
            LeaderUserModel.ListBean listBean = data.get(1);
            lbaTwo.bindData(2,leaderPage,listBean);
            numTwo = listBean.getUid();

        }
        if(data.size()>2){
            LeaderUserModel.ListBean listBean = data.get(2);
            lbaThree.bindData(3,leaderPage,listBean);
            numThree = listBean.getUid();
        }

    }

    @OnClick({R.id.lba_head_two, R.id.lba_head_one, R.id.lba_head_three})
    public void onClick(View view) {
        // The click is reported to VdsAgent before it is routed by view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.lba_head_one:
                jumpToPersonal(numOne);
                break;
            case R.id.lba_head_two:
                jumpToPersonal(numTwo);
                break;
            case R.id.lba_head_three:
                jumpToPersonal(numThree);
                break;
        }
    }

    private void jumpToPersonal(int uid) {
        if(uid==0){
            return;
        }
        PersonalInfoActivity.start(context,uid);
    }
}
