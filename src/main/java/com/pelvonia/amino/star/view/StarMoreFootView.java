/*
 * Footer panel of a star's detail page: it shows the member count, a row of member avatars and a
 * four-column grid of group chat members, plus actions for messages, notice management, the member
 * list, reporting and leaving. The host calls setData with a StarDetailModel, and the click
 * handlers read it. While it is null those handlers return early, except that the message action
 * shows the login prompt first. setupSubscribes supplies the ShareViewModel that carries out a
 * leave. All navigation runs through the Activity captured at construction.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.activty.StarMemberActivity;
import com.pelvonia.amino.star.activty.StarMessageActivity;
import com.pelvonia.amino.star.activty.StarNoticeManagerActivity;
import com.pelvonia.amino.star.adapter.StarMoreAdapter;
import com.pelvonia.amino.star.model.GroupChatMemberModel;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.utils.StringUtils;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarMoreFootView extends LinearLayout {

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_msg_manager)
    TextView tvMsgMmanager;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_out_star)
    TextView tvOutStar;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.view_members)
    StarMoreMembersView viewMembers;
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set only by setData and null until then; every click handler checks it before reading its id
     * or color.
     */
    private StarDetailModel starDetail;
    /**
     * Host screen that starts every activity opened from this view; it is taken from the
     * constructor's context.
     */
    private Activity activity;
    private StarMoreAdapter mAdapter;
    private ShareViewModel mShareViewModel;
    public StarMoreFootView(Context context) {
        this(context, null);
    }
    public StarMoreFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StarMoreFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before binding, because ButterKnife.bind
        // looks up the annotated ids among its children.
        inflate(context, R.layout.view_star_more_foot, this);
        ButterKnife.bind(this);
        // Throws ClassCastException unless the view is inflated with an AppCompatActivity context.
        activity = (AppCompatActivity)context;
        init();
    }
    private void init() {
        //四列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new StarMoreAdapter();
        recyclerView.setAdapter(mAdapter);
        // Opens the tapped member's profile; entries that are null or have uid 0 are ignored.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(null != mAdapter && !CollectionUtils.isEmpty(mAdapter.getData())) {
                    if(null != mAdapter.getData().get(position) && mAdapter.getData().get(position).uid != 0){
                        Intent intent = new Intent(activity, PersonalInfoActivity.class);
                        intent.putExtra("target_uid", mAdapter.getData().get(position).uid);
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Stores the view model used by the leave confirmation; if this is never called, confirming a
     * leave only closes the dialog.
     */
    public void setupSubscribes(ShareViewModel shareViewModel) {
        mShareViewModel = shareViewModel;
    }

    /**
     * Fills the member count through the star_members format string, and shows the notice-manager
     * and leave actions only when the user has joined.
     */
    public void setData(StarDetailModel starDetail) {
        this.starDetail = starDetail;
        tvTotalCount.setText(activity.getString(R.string.star_members, starDetail.memberCount));
        joinedStar(starDetail.joined);
    }

    private void joinedStar(boolean joinedStar) {
        if (joinedStar) {
            tvMsgMmanager.setVisibility(View.VISIBLE);
            tvOutStar.setVisibility(View.VISIBLE);
        } else {
            tvMsgMmanager.setVisibility(View.GONE);
            tvOutStar.setVisibility(View.GONE);
        }
    }

    public void setMembers(List<StarMemberModel.ListBean> lists) {
        viewMembers.setOnlines(lists);
    }

    /**
     * Counts 1 to 4 fit one row of the four-column grid and get 80dp. Every other count, zero
     * included, gets 160dp; for example, 6 members take two rows. The height is changed on the
     * existing layout params before the new data is set.
     */
    public void setManagerMembers(List<GroupChatMemberModel> members) {
        //根据人数 动态改变recylerView 高度
        if(members.size() >= 1 && members.size() <= 4) {
            recyclerView.getLayoutParams().height = DisplayUtil.dip2px(activity,80);
        }else {
            recyclerView.getLayoutParams().height = DisplayUtil.dip2px(activity, 160);
        }
        mAdapter.setNewData(members);
    }

    /**
     * Returns the star's own color, or red_FF6159 when there is no detail or the parsed value is
     * 0, so a parsed 0 can never be used as a star color.
     */
    private int getMainColor() {
        int mainColor = starDetail != null ? StringUtils.parseColor(starDetail.color) : 0;
        if (mainColor == 0) {
            mainColor = ContextCompat.getColor(getContext(), R.color.red_FF6159);
        }
        return mainColor;
    }

    @OnClick(R.id.tv_msg)
    public void onClickMsg() {
        // Login is checked before the detail, so a logged-out tap opens the login prompt even
        // before setData has run.
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(activity);
            return;
        }
        if (starDetail == null) {
            return;
        }
        Intent intent = new Intent(activity, StarMessageActivity.class);
        intent.putExtra("star_id", starDetail.id);
        // Request code 2 lets the host's onActivityResult tell this result apart from others.
        activity.startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_msg_manager)
    public void onClickMsgManager() {
        if (starDetail == null) {
            return;
        }
        StarNoticeManagerActivity.starMe(activity, starDetail.id);
    }

    @OnClick(R.id.rl_star_members)
    public void onClickMemberList() {
        if (starDetail == null) {
            return;
        }
        Intent intent = new Intent(activity, StarMemberActivity.class);
        intent.putExtra("star_id", starDetail.id);
        // The member screen receives the resolved color, so it gets the fallback red when the star
        // has none.
        intent.putExtra("main_color", getMainColor());
        activity.startActivity(intent);
    }

    @OnClick(R.id.tv_report)
    public void onClickReport() {
        if (starDetail == null) {
            return;
        }
        // Reports the star with source "star" and thread id 0; the login check happens inside
        // startReportStarWeb, after this detail check.
        startReportStarWeb("star", starDetail.id, 0);
    }

    @OnClick(R.id.tv_out_star)
    public void onClickOutStar() {
        // Only the right button leads to leaving; the left button just closes the dialog.
        DialogUtil.showIOSTwoAlertDialog(activity,"真的要与小伙伴们告别吗o(╥﹏╥)o","", true, "放弃","离开", new AminoDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                dialog.dismiss();
                // The view model or the detail may still be missing here, and then the dialog
                // closes with no request.
                if (mShareViewModel != null && starDetail != null) {
                    mShareViewModel.leaveStar(starDetail.id);
                }
            }
        });
    }
    /**
     * Appends the query directly to H5_STAR_REPORT, with no separator added here, for example
     * source=star&star_id=12&thread_id=0&uid=34&access_token=…, then opens it in WebActivity under
     * the title 举报.
     */
    private void startReportStarWeb(String source, int starId, int threadId) {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(activity);
            return;
        }
        // The first element of the token pair is sent as access_token.
        Pair pair = TokenManager.getInstance().getToken();
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setTitle("举报");
        String url = HttpHost.H5_STAR_REPORT + String.format("source=%s&star_id=%d&thread_id=%d&uid=%d&access_token=%s", source, starId, threadId, UserManager.ins().getUid(), pair.first);
        webKitParam.setUrl(url);
        WebActivity.openLink(activity, webKitParam, false, false, false, 0);
    }
}
