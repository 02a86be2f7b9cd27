/*
 * Footer bar for a user's profile page, offering a message button and a follow control whose look
 * follows a relation code. init must run before any tap, since it supplies the view model and the
 * activity used to start login, chat and dialogs. onBindData seeds the relation from the user
 * model. Follow taps go through changeFollowStatus to the view model. onFollowStatusChanged takes
 * the outcome, computes the new code and commits it to both this view and the UserInfoModel via
 * updateByRelation.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.fragment.PersonalInfoFragment;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.PersonalInfoViewModel;
import com.pelvonia.amino.star.view.AttentionStatusView;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalInfoBottomView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in the constructor, after the footer layout has been inflated
     * into this view.
     */
    @BindView(R.id.asv_status)
    AttentionStatusView asvStatus;
    @BindView(R.id.cv_status)
    CardView cvStatus;
    private PersonalInfoViewModel viewModel;

    /**
     * Current relation code, mirrored into userInfoModel by updateByRelation; only the values 0 to
     * 3 are acted on.
     */
    private int relation;
    private UserInfoModel userInfoModel;
    private FragmentActivity mActivity;


    public PersonalInfoBottomView(Context context) {
        this(context, null);
    }

    public PersonalInfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalInfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before bind, because binding looks the ids up among this view's
        // children.
        inflate(context, R.layout.footer_personal_info, this);
        ButterKnife.bind(this);
    }

    public void init(PersonalInfoFragment fragment, PersonalInfoViewModel viewModel) {
        this.viewModel = viewModel;
        mActivity = fragment.getActivity();
    }


    /**
     * Expects a non-null model; the stored reference is later updated in place whenever the
     * relation changes.
     */
    public void onBindData(UserInfoModel userModel) {
        userInfoModel = userModel;
        updateByRelation(userModel.getRelation());
    }


    @OnClick(R.id.tv_personal_send_msg)
    public void onClickSendMsg() {
        // Logged-out users are sent to login and no chat opens.
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        if (userInfoModel != null) {
            // The RecordPlayManager video player is released before moving to the chat screen.
            RecordPlayManager.instance().releaseVideoPlayer();
            ChatActivity.Companion.start(mActivity, userInfoModel.toUserModel());
        }
    }

    @OnClick(R.id.asv_status)
    public void onClickFollow() {
        // Both analytics calls run before the login check, so taps by logged-out users are counted
        // as well.
        TrackerUtility.leaveTrace(mActivity, "PersonalPageFollow");
        MobclickAgent.onEvent(mActivity, "PersonalPageFollow");
        changeFollowStatus();
    }


    // relation: 0 none, 1 following, 2 followed by them, 3 mutual
    public void changeFollowStatus() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        if (null == userInfoModel) {
            return;
        }
        // Codes 0 and 2 follow at once, codes 1 and 3 ask for confirmation before unfollowing, and
        // any other code does nothing.
        switch (relation) {
            case 0:
                viewModel.relationsFollow(userInfoModel.getUid());
                break;
            case 2:
                // 直接关注
                viewModel.relationsFollow(userInfoModel.getUid());
                break;
            case 1:
            case 3:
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
        // Works on a copy so relation keeps its old value until updateByRelation commits the new
        // one. Example: relation 2 with follow=true becomes 3; relation 3 with follow=false
        // becomes 2; codes not in a switch keep their value, though the toast still shows.
        int relationTmp = relation;
        if (follow) {
            switch (relationTmp) {
                case 0:
                    asvStatus.setShowView(1);
                    relationTmp = 1;
                    break;
                case 2:
                    asvStatus.setShowView(3);
                    relationTmp = 3;
                    break;
            }
            HqToastUtils.showToast("关注成功ヾ(≧O≦)〃");
        } else {
            HqToastUtils.showToast("道不同不相为谋！");
            switch (relationTmp) {
                case 1:
                    asvStatus.setShowView(0);
                    relationTmp = 0;
                    break;
                case 3:
                    asvStatus.setShowView(2);
                    relationTmp = 2;
                    break;
            }
        }
        updateByRelation(relationTmp);
    }

    @SuppressWarnings("WeakerAccess")
    public int getRelation() {
        return relation;
    }

    /**
     * Codes 1 and 3, where the viewer follows the user, hide cvStatus; every other code shows it.
     * Example: following from 0 sets the code to 1 and the card disappears.
     */
    private void updateByRelation(int relation) {
        this.relation = relation;
        if (null != userInfoModel) {
            userInfoModel.setRelation(relation);
        }
        asvStatus.setShowView(relation);
        if (relation == 1 || relation == 3) {
            cvStatus.setVisibility(GONE);
        } else {
            cvStatus.setVisibility(VISIBLE);
        }
    }
}
