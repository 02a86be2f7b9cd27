/*
 * Footer for a leaderboard that inflates one text view and fills it with the ranking rules of the
 * board picked by the type argument: the active board, the sign-in board or the level board.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvivo.starstar.R;

public class LeaderFootView extends LinearLayout {
    public static final int LEADER_FOOT_ACTIVE = 1;
    public static final int LEADER_FOOT_SIGNIN = 2;
    public static final int LEADER_FOOT_LEVEL = 3;
    @BindView(R.id.leader_foot_text_one)
    TextView leaderFootTextOne;

    /**
     * No constructor takes only (Context, AttributeSet), so this view is built in code with a type
     * rather than inflated from XML.
     */
    public LeaderFootView(Context context, int type) {
        this(context, null, type);
    }

    public LeaderFootView(Context context, AttributeSet attrs, int type) {
        this(context, attrs, 0, type);
    }

    public LeaderFootView(Context context, AttributeSet attrs, int defStyle, int type) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_leader_foot, this);
        ButterKnife.bind(this);
        // A type outside the three constants matches no case and leaves the text as the layout
        // sets it.
        switch (type) {
            case LEADER_FOOT_ACTIVE:
                leaderFootTextOne.setText("1.活跃榜按照所有成员在本周获得的经验排行；\n2.活跃榜将在每周一上午10点进行重置；");
                break;
            case LEADER_FOOT_SIGNIN:
                leaderFootTextOne.setText("1、等级榜按照全体成员连续签到的天数排名；\n2、相同天数下按照等级排名；" + " \n3、相同天数和等级下按照经验值排名");
                break;
            case LEADER_FOOT_LEVEL:
                leaderFootTextOne.setText("1.等级榜按照所有成员在本周获得的经验排行；\n2.等级榜将在每周一上午10点进行重置；");
                break;
        }
    }
}
