/*
 * Profile footer with three actions: follow or unfollow, start a private chat, and like the user's
 * card. init supplies the two view models and the host activity and must precede any tap. For
 * following, changeFollowStatus asks PersonalInfoViewModel to follow or unfollow,
 * onFollowStatusChanged turns the outcome into a new relation code, and updateByRelation redraws
 * the label and writes the code back into UserInfoModel. The like control appears only for an
 * approved card; a tap calls ExpandColumnViewModel.uploadColumnFavorite, and
 * onBindExpandFavoriteData then shows the card as liked.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.fragment.PersonalInfoFragment;
import com.pelvonia.amino.mine.model.CardModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.PersonalInfoViewModel;
import com.pelvonia.amino.star.model.ExpandFavoriteModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.ExpandColumnViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardLikeClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackPrivateChatClick;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalInfoNewBottomView extends LinearLayout {

    /**
     * Relation codes held in relation; only 0 to 3 change the follow button, while 4 and 5 take
     * the default drawing and are ignored by changeFollowStatus.
     */
    public static final int ATTENTION = 0;

    public static final int ATTENTION_HAVE = 1;

    public static final int ATTENTION_SINGLE = 2;

    public static final int FRIEND = 3;

    public static final int MINEBLACKFRIEND = 4;

    public static final int BLACKFRIEND = 5;

    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.iv_icon_attention)
    ImageView ivIconAttention;
    @BindView(R.id.ll_card_love)
    LinearLayout llCardLove;
    @BindView(R.id.iv_icon_love)
    ImageView ivIconLove;
    @BindView(R.id.tv_love)
    TextView tvLove;

    @BindView(R.id.tv_chat)
    TextView tvChat;

    private PersonalInfoViewModel viewModel;
    private ExpandColumnViewModel expandColumnViewModel;

    /**
     * Current relation code, kept in step with userInfoModel by updateByRelation.
     */
    private int relation;
    private UserInfoModel userInfoModel;
    /**
     * Card last passed to onBindCardData; when it is null the like control is hidden and like taps
     * do nothing.
     */
    private CardModel cardModel;
    private FragmentActivity mActivity;


    public PersonalInfoNewBottomView(Context context) {
        this(context, null);
    }

    public PersonalInfoNewBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalInfoNewBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before ButterKnife.bind so the @BindView ids can
        // be found.
        inflate(context, R.layout.view_personal_info_bottom, this);
        ButterKnife.bind(this);
    }


    public void init(PersonalInfoFragment fragment, PersonalInfoViewModel viewModel, ExpandColumnViewModel expandColumnViewModel) {
        this.viewModel = viewModel;
        this.expandColumnViewModel = expandColumnViewModel;
        mActivity = fragment.getActivity();
    }


    /**
     * userModel must be non-null; its relation sets the initial follow label.
     */
    public void onBindData(UserInfoModel userModel) {
        userInfoModel = userModel;
        updateByRelation(userModel.getRelation());
    }

    public void onBindCardData(CardModel card) {
        cardModel = card;
        // A null card or any check value other than 2 hides the control entirely. A liked card
        // gets the filled icon with color_ff6868 text, otherwise the outline icon with text_color.
        if (card != null && card.getCheck() == 2) { //过审之后才能点赞
            llCardLove.setVisibility(VISIBLE);
            //设置点赞状态
            if (card.isLike()) {
                ivIconLove.setImageResource(R.drawable.icon_love_like);
                tvLove.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6868));
            } else {
                ivIconLove.setImageResource(R.drawable.icon_love_dislike);
                tvLove.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            }
        } else {
            llCardLove.setVisibility(GONE);
        }
    }


    /**
     * The response data is not read; the view switches to the liked look and flags cardModel so
     * later like taps are ignored. cardModel must already be set by onBindCardData.
     */
    public void onBindExpandFavoriteData(ExpandFavoriteModel data) {
        ivIconLove.setImageResource(R.drawable.icon_love_like);
        tvLove.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6868));
        cardModel.setLike(true);
    }


    @OnClick(R.id.tv_chat)
    public void onClickSendMsg() {
        // Logged-out users are sent to login, and no chat event is tracked then.
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        if (userInfoModel != null) {
            RecordPlayManager.instance().releaseVideoPlayer();
            ChatActivity.Companion.start(mActivity, userInfoModel.toUserModel());
            // The chat-click event is sent only after the chat screen has been started, carrying
            // the target's uid as text.
            reportPrivateChatClickEvent(String.valueOf(userInfoModel.getUid()));
        }
    }

    @OnClick(R.id.tv_attention)
    public void onClickFollow() {
        // Both analytics calls run before the login check inside changeFollowStatus, so logged-out
        // taps are counted too.
        TrackerUtility.leaveTrace(mActivity, "PersonalPageFollow");
        MobclickAgent.onEvent(mActivity, "PersonalPageFollow");
        changeFollowStatus();
    }


    @OnClick(R.id.ll_card_love)
    public void onClickLikeExpand() {
        // Drops taps that ClickUtils judges too fast, then uploads only if the card is not yet
        // liked, so an already liked card never sends a second request.
        if (ClickUtils.isFastDoubleClick(this)) {
            return;
        }
        if (cardModel != null && !cardModel.isLike()) {
            expandColumnViewModel.uploadColumnFavorite(cardModel.getId());
            reportEventExpLikeClick(cardModel);
        }
    }


    public void changeFollowStatus() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        if (null == userInfoModel) {
            return;
        }
        // ATTENTION and ATTENTION_SINGLE follow directly; ATTENTION_HAVE and FRIEND ask first;
        // MINEBLACKFRIEND, BLACKFRIEND and unknown codes do nothing.
        switch (relation) {
            case ATTENTION:
                viewModel.relationsFollow(userInfoModel.getUid());
                break;
            case ATTENTION_SINGLE:
                // 直接关注
                viewModel.relationsFollow(userInfoModel.getUid());
                break;
            case ATTENTION_HAVE:
            case FRIEND:
                // confirm unfollow
                DialogUtil.showIOSTwoAlertDialog(mActivity, "真的要取消关注吗 (/ﾟДﾟ)/", "",
                        true, "放弃", "确定",
                        new AminoDialogTwoButton.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                                dialog.dismiss();
                                // userInfoModel is read when the button is pressed, so a model
                                // rebound while the dialog is open is the one that gets
                                // unfollowed.
                                viewModel.relationsUnFollow(userInfoModel.getUid());
                            }
                        });
                break;
        }
    }

    public void onFollowStatusChanged(boolean follow) {
        // Follow turns ATTENTION into ATTENTION_HAVE and ATTENTION_SINGLE into FRIEND; unfollow
        // reverses these. Example: FRIEND (3) with follow=false becomes ATTENTION_SINGLE (2) and
        // the label returns to "关注". Other codes keep their value, but the toast still appears.
        int relationTmp = relation;
        if (follow) {
            switch (relationTmp) {
                case ATTENTION:
                    relationTmp = ATTENTION_HAVE;
                    break;
                case ATTENTION_SINGLE:
                    relationTmp = FRIEND;
                    break;
            }
            HqToastUtils.showToast("关注成功ヾ(≧O≦)〃");
        } else {
            HqToastUtils.showToast("道不同不相为谋！");
            switch (relationTmp) {
                case ATTENTION_HAVE:
                    relationTmp = ATTENTION;
                    break;
                case FRIEND:
                    relationTmp = ATTENTION_SINGLE;
                    break;
            }
        }
        updateByRelation(relationTmp);
    }

    @SuppressWarnings("WeakerAccess")
    public int getRelation() {
        return relation;
    }

    private void updateByRelation(int relation) {
        this.relation = relation;
        if (null != userInfoModel) {
            userInfoModel.setRelation(relation);
        }
        // default shares the plain "关注" style, so codes 4, 5 and unknown values look like not
        // followed; FRIEND and ATTENTION_HAVE hide ivIconAttention and use amino_ui_base_color_34
        // text.
        switch (relation) {
            case ATTENTION:
            case ATTENTION_SINGLE:
            default:
                ivIconAttention.setVisibility(VISIBLE);
                tvAttention.setText("关注");
                tvAttention.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                break;
            case FRIEND:
                ivIconAttention.setVisibility(GONE);
                tvAttention.setText("相互关注");
                tvAttention.setTextColor(ContextCompat.getColor(getContext(), R.color.amino_ui_base_color_34));
                break;
            case ATTENTION_HAVE:
                ivIconAttention.setVisibility(GONE);
                tvAttention.setText("已关注");
                tvAttention.setTextColor(ContextCompat.getColor(getContext(), R.color.amino_ui_base_color_34));
                break;
        }

    }


    /**
     * targetId is the profile owner's uid, converted to text by the caller.
     */
    private void reportPrivateChatClickEvent(String targetId) {
        TrackPrivateChatClick trackPrivateChatClick = new TrackPrivateChatClick();
        trackPrivateChatClick.uid = targetId;
        Trackers.sendTrackData(trackPrivateChatClick);
    }

    /**
     * Sends the card id, type "2" and the uid from UserManager, not the profile owner's uid.
     */
    private void reportEventExpLikeClick(CardModel cardModel) {
        TrackExpCardLikeClick trackExpCardLikeClick = new TrackExpCardLikeClick();
        trackExpCardLikeClick.card_id = String.valueOf(cardModel.getId());
        trackExpCardLikeClick.type = "2";
        trackExpCardLikeClick.uid = String.valueOf(UserManager.ins().getUid());
        Trackers.sendTrackData(trackExpCardLikeClick);
    }
}
