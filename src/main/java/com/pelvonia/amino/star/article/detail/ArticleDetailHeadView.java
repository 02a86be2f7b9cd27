/*
 * Builds the header of a thread detail screen: author avatar, name, star name, time and city,
 * gender, level, badges, verify mark, role icon and a follow/chat button. The constructor inflates
 * the layout, binds the views and casts the context to ThreadDetailActivity, so the header only
 * works inside that activity. setupSubscribes must be called before a follow tap, since
 * onClickFollow uses the view model it stores. bindData supplies the model that the click handlers
 * read. Follow results arrive through the view model's LiveData and update both this header and
 * the activity.
 */
package com.pelvonia.amino.star.article.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.viewmodel.ThreadDetailViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

public class ArticleDetailHeadView extends LinearLayout {

    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_releaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.iv_user_avater)
    StarAvatarView ivUserAvater;
    @BindView(R.id.sex_view)
    SexTagView sexView;
    @BindView(R.id.level_view)
    LevelView levelView;
    @BindView(R.id.tv_starname)
    TextView tvStarname;

    @BindView(R.id.badges_view)
    BadgesView badgesView;
    @BindView(R.id.thread_detail_top_follow)
    ImageView ivFollow;
    @BindView(R.id.rl_thread_deatil_top)
    RelativeLayout rlThreadDeatilTop;
    @BindView(R.id.iv_avatar_verify)
    ImageView ivAvatarVerify;
    @BindView(R.id.iv_star_master)
    ImageView ivStarMaster;

    /**
     * Set only by setupSubscribes. onClickFollow dereferences it when the author is not yet
     * followed.
     */
    private ThreadDetailViewModel detailViewModel;
    /**
     * Drives both the button icon and what a tap does: true opens chat, false sends a follow
     * request.
     */
    private boolean isFollowed;
    private StarThreadsDetailModel modelData;
    /**
     * Passed in by the caller and used only to decide whether the level icon shows.
     */
    private int origin;
    private ThreadDetailActivity activity;

    public ArticleDetailHeadView(Context context, int origin) {
        this(context, null, origin);
    }

    public ArticleDetailHeadView(Context context, AttributeSet attrs, int origin) {
        this(context, attrs, 0, origin);
    }

    public ArticleDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr, int origin) {
        super(context, attrs, defStyleAttr);
        this.origin = origin;
        inflate(context, R.layout.head_article_detail, this);
        ButterKnife.bind(this);
        // The cast throws ClassCastException for any other context type.
        activity = (ThreadDetailActivity) context;
    }

    public void setupSubscribes(ThreadDetailViewModel detailViewModel) {
        this.detailViewModel = detailViewModel;
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
        // Only Boolean.TRUE counts as followed; null or false show the follow icon.
        detailViewModel.isFollowedSuccess.observe(activity, isFollow -> {
            isFollowed = isFollow == Boolean.TRUE;
            activity.updateDateRelation(isFollowed);
            setFollowText(isFollowed);
        });
    }

    public void bindData(StarThreadsDetailModel modelData) {
        this.modelData = modelData;
        // On the viewer's own thread the button is hidden and isFollowed is not updated, so it
        // keeps its earlier value.
        if (modelData.uid == UserManager.ins().getUid()) {
            ivFollow.setVisibility(GONE);
        } else {
            // Relation values 1 and 3 both count as followed; any other value shows the follow
            // icon.
            isFollowed = modelData.relation == 1 || modelData.relation == 3;
            setFollowText(isFollowed);
        }

        sexView.setSexType(modelData.gender, true);

        tvUserName.setText(modelData.nickname);
        tvStarname.setText(modelData.starName);
        // For example, a city "X" gives "<time> · X", while an empty or null city leaves only the
        // time.
        String addr = "";
        if (!TextUtils.isEmpty(modelData.city)) {
            addr = " · " + modelData.city;
        }
        tvReleaseTime.setText(TimeUtils.showTime(modelData.createTime) + addr);
        // The size is 41 in both branches. The frame variant passes true with photoFrame; the
        // other branch passes false and no frame.
        if (modelData.photoFrame != null) {
            // 头像框
            ivUserAvater.setAvatarUrl(modelData.avatar, 41, null, true, modelData.photoFrame, modelData.avatarBgColor);
        } else {
            ivUserAvater.setAvatarUrl(modelData.avatar, 41, null, false, modelData.avatarBgColor);
        }
        ivUserAvater.setOnlineStatus(modelData.online);
        badgesView.setBadges(modelData.badges);
        // the level icon is hidden for origins 1 and 6
        if (origin == 1 || origin == 6) {
            levelView.setVisibility(GONE);
        } else {
            levelView.setVisibility(VISIBLE);
            levelView.setIcon(modelData.levelIcon);
        }

        if (modelData.isVerify == 1) {                   // 认证
            ivAvatarVerify.setVisibility(VISIBLE);

        } else {
            ivAvatarVerify.setVisibility(GONE);
        }

        // Roles 0 to 3 either hide the icon or pick one of three drawables. Any other value leaves
        // the icon as a previous bind set it.
        if (modelData.role == 0) {
            ivStarMaster.setVisibility(GONE);
        } else if (modelData.role == 1) {
            ivStarMaster.setVisibility(VISIBLE);
            ivStarMaster.setImageDrawable(getResources().getDrawable(R.drawable.star_master_manager));
        } else if (modelData.role == 2) {
            ivStarMaster.setVisibility(VISIBLE);
            ivStarMaster.setImageDrawable(getResources().getDrawable(R.drawable.star_master));
        } else if (modelData.role == 3) {
            ivStarMaster.setVisibility(VISIBLE);
            ivStarMaster.setImageDrawable(getResources().getDrawable(R.drawable.star_master_keeper));
        }
    }


    public void setFollowText(boolean isFollow) {
        if (isFollow) {
            ivFollow.setImageResource(R.drawable.ic_thread_detail_chat);
        } else {
            ivFollow.setImageResource(R.drawable.ic_thread_detail_follow);
        }
    }


    @OnClick(R.id.thread_detail_top_follow)
    public void onClickFollow() {
        // Logged-out users are sent to login before anything else, so a tap before bindData still
        // prompts them to log in.
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(activity);
            return;
        }
        if (modelData == null) {
            return;
        }

        if (isFollowed) {
            TrackerUtility.leaveTrace(activity, "ThreadChatClick");
            MobclickAgent.onEvent(activity, "ThreadChatClick");
            // The shared player from RecordPlayManager is released before the chat screen opens.
            RecordPlayManager.instance().releaseVideoPlayer();
            ChatActivity.Companion.start(activity, modelData.uid, modelData.nickname);
        } else {
            TrackerUtility.leaveTrace(activity, "ThreadFocusClick");
            MobclickAgent.onEvent(activity, "ThreadFocusClick");
            // The icon changes here only when isFollowedSuccess later emits, not right after this
            // call.
            detailViewModel.follow(modelData.uid, activity.getRecommendFrom(), modelData.recommendToken);
        }
    }

    @OnClick(R.id.badges_view)
    public void onClickBadgesView() {
        WebKitParam params = new WebKitParam();
        // The URL is the badge page followed by the logged-in viewer's uid, not the author's, and
        // the token pair's first element as access_token.
        Pair token = TokenManager.getInstance().getToken();
        params.setTitle("徽章中心");
        params.setUrl(HttpHost.H5_BADGES_DETAILS + String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), token.first));
        WebActivity.openLink(getContext(), params, false, false, false, 0);
    }

    @OnClick(R.id.rl_thread_deatil_top)
    public void onClickRootLayout() {
        // Tapping the top row before bindData does nothing.
        if (modelData != null) {
            PersonalInfoActivity.start(activity, modelData.uid);
        }
    }
}
