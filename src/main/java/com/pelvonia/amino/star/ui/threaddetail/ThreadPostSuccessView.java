/*
 * Full-screen overlay shown after a thread is posted: it reports the experience gained, loads
 * share content for the new post, and lets the user share it, read posting tips, open the star
 * page or finish. setupSubscribes must run before show, because show and share call the
 * ShareViewModel it creates. A share tapped before the content arrives is remembered in
 * selectIndex and replayed by the shareContent observer. A reported share result finishes the host
 * with RESULT_OK. The context is cast to Activity throughout, so the view must be inflated in one.
 */
package com.pelvonia.amino.star.ui.threaddetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.event.ShareResultEvent;
import com.pelvonia.amino.star.model.PostArticleResultModel;
import com.pelvonia.amino.star.model.ShareContentModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.YMshareUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ThreadPostSuccessView extends RelativeLayout {
    private ShareViewModel mShareViewModel;
    @BindView(R.id.tv_post_success_exp_add)
    TextView tvExpAdd;
    private PostArticleResultModel mPostArticleResultModel;
    private int starId;
    /**
     * Index of a share waiting for content, or -1 when none is pending.
     */
    private int selectIndex = -1;
    private ShareContentModel mShareContentModel;

    public ThreadPostSuccessView(Context context) {
        this(context, null);
    }

    public ThreadPostSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadPostSuccessView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        View view = inflate(context, R.layout.view_thread_post_success, this);
        ButterKnife.bind(this, view);
        // Consume all touches so views underneath this overlay stay untouched
        setOnTouchListener((v, event) -> true);
    }

    public void setupSubscribes(FragmentActivity activity) {
        mShareViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(ShareViewModel.class);
        // Any share result, null included, finishes the activity; the event is posted only when
        // the result carries experience data.
        mShareViewModel.shareResult.observe(activity, resultBean -> {
            onClickSure();
            if (resultBean != null && resultBean.getAction_exp() != null) {
                ShareResultEvent event = new ShareResultEvent(resultBean);
                EventBus.getDefault().post(event);
            }
        });
        mShareViewModel.shareContent.observe(activity, shareContentModel -> {
            if (shareContentModel == null) {
                return;
            }
            mShareContentModel = shareContentModel;
            // Replays a share tapped while content was loading, then clears the pending index so
            // later content updates do not share again.
            if (selectIndex != -1) {
                share(selectIndex);
                selectIndex = -1;
            }
        });
    }

    public void show(PostArticleResultModel postArticleResultModel, int starId) {
        setVisibility(View.VISIBLE);
        // Experience stays 0 when the result has no actionExp, which also skips the level dialog
        // below.
        int exp = 0;
        if (postArticleResultModel.actionExp != null) {
            exp = postArticleResultModel.actionExp.getExp();
        }
        tvExpAdd.setText(getContext().getString(R.string.exp_add, exp));
        this.mPostArticleResultModel = postArticleResultModel;
        this.starId = starId;
        // Reset for each post so content or a pending tap from an earlier show is not reused
        // before the new fetch returns.
        selectIndex = -1;
        mShareContentModel = null;
        mShareViewModel.getShareContent("thread", starId, postArticleResultModel.id, -1, "");
        // Share completions from YMshareUtil trigger a share-result request, whose answer reaches
        // the shareResult observer.
        YMshareUtil.getInstance().setOnShareResult(() -> mShareViewModel.getShareResult());

        String traceName = "SendThreadSuccessShareView";
        TrackerUtility.leaveTrace((Activity) getContext(), traceName);
        MobclickAgent.onEvent(getContext(), traceName);
        if (exp > 0) {
            AnimationDialogManager shareDialogManager = new AnimationDialogManager();
            shareDialogManager.showUpdateDialog((Activity) getContext(), postArticleResultModel.actionExp, postArticleResultModel.gold);
        }
    }

    public void onDestroy() {
        // Replaces the callback set in show, so a later share completion no longer calls into this
        // view's view model.
        YMshareUtil.getInstance().setOnShareResult(null);
    }

    @OnClick(R.id.tv_post_success_sure)
    public void onClickSure() {
        Activity activity = (Activity) getContext();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @OnClick(R.id.tv_check_strategy)
    public void onClickStrategy() {
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setTitle("发帖攻略");
        webKitParam.setUrl(HttpHost.H5_STAR_STRATEGY);
        WebActivity.openLink(getContext(), webKitParam, false, false);
    }

    @OnClick(R.id.tv_qq)
    public void onClickQQ() {
        // The share click handlers pass fixed indices 0 to 4 to share, which forwards them
        // unchanged to postShare.
        share(0);
    }

    @OnClick(R.id.tv_qq_square)
    public void onClickSquare() {
        share(1);
    }

    @OnClick(R.id.tv_wechat)
    public void onClickWeChatt() {
        share(2);
    }

    @OnClick(R.id.tv_wechat_square)
    public void onClickWechatSquare() {
        share(3);
    }

    @OnClick(R.id.tv_weibo)
    public void onClickWeibo() {
        share(4);
    }

    private void share(int index) {
        // Recorded before the check so the shareContent observer knows which target to resume; a
        // second tap while loading overwrites it and requests content again.
        selectIndex = index;
        if (mShareContentModel == null) {
            // Content not loaded yet; sharing resumes once it arrives
            mShareViewModel.getShareContent("thread", starId, mPostArticleResultModel.id, -1, "");
            return;
        }
        YMshareUtil.getInstance().postShare(getContext(), index, mShareContentModel.title, mShareContentModel.content,
                mShareContentModel.url, mShareContentModel.icon, 1, 4);
    }

    @OnClick(R.id.view_star_thread)
    public void onClickViewStarThread() {
        ((Activity) getContext()).finish();
        // Finishes the current activity, then opens the star page for the starId saved by show.
        StarActivity.start(getContext(), starId);
    }
}
