/*
 * Shows the notice options for one star in four StarMoreNoticeView rows. initData reads the star
 * id from the intent and asks NoticeViewModel for the notice info. The observer in
 * setupSubscribers hands each returned NoticeModel to the row matching its type, passing along the
 * view model and the star id.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.model.NoticeModel;
import com.pelvonia.amino.star.view.StarMoreNoticeView;
import com.pelvonia.amino.star.viewmodel.NoticeViewModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarNoticeManagerActivity extends BaseViewModelActivity<NoticeViewModel> {


    private static final String STAR_ID = "star_id";
    /**
     * Type codes compared with NoticeModel.type. A model with any other type is skipped by the
     * observer.
     */
    private static final int NOTICE_TYPE_THREAD = 1;
    private static final int NOTICE_TYPE_COMMENT = 2;
    private static final int NOTICE_TYPE_LIKE = 3;
    private static final int NOTICE_TYPE_LIKE_COMMENT = 4;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.siv_new_thread_notice)
    StarMoreNoticeView sivNewThreadNoticeView;

    @BindView(R.id.siv_comment_notice)
    StarMoreNoticeView sivCommentNoticeView;

    @BindView(R.id.siv_like_notice)
    StarMoreNoticeView sivLikeNoticeView;

    @BindView(R.id.siv_like_comment_notice)
    StarMoreNoticeView sivLikeCommentNoticeView;

    /**
     * It is 0 when the intent carries no star id, and 0 is still sent to getStarNoticeInfo.
     */
    private int mStarId;

    @Override
    protected Class<NoticeViewModel> getViewModelClass() {
        return NoticeViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_notice_manager;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark text, on top of the base class's immersion bar setup.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registers the toolbar as the immersion bar's title bar, then gives it a white background
        // and a fixed title.
        mImmersionBar.titleBar(R.id.toolbar).init();
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText("通知管理");
    }

    @Override
    protected void initData() {
        super.initData();
        mStarId = getIntent().getIntExtra(STAR_ID, 0);
        activityViewModel.getStarNoticeInfo(mStarId);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.noticeModel.observe(this, new Observer<List<NoticeModel>>() {
            @Override
            public void onChanged(List<NoticeModel> noticeModels) {
                // A null or empty result leaves every row as it was.
                if (CollectionUtils.isEmpty(noticeModels)) {
                    return;
                }
                // Each model is matched against all four types independently. If a type appears
                // twice, the same row is bound twice and the later model wins. A row with no
                // matching model stays unbound.
                for (NoticeModel model : noticeModels) {
                    if (model.type == NOTICE_TYPE_THREAD) {
                        sivNewThreadNoticeView.bindData(model,activityViewModel,mStarId);
                    }
                    if (model.type == NOTICE_TYPE_COMMENT) {
                        sivCommentNoticeView.bindData(model,activityViewModel,mStarId);

                    }
                    if (model.type == NOTICE_TYPE_LIKE) {
                        sivLikeNoticeView.bindData(model,activityViewModel,mStarId);
                    }
                    if (model.type == NOTICE_TYPE_LIKE_COMMENT) {
                        sivLikeCommentNoticeView.bindData(model,activityViewModel,mStarId);
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_page_back)
    public void onClickBack(){
        finish();
    }

    /**
     * Opens this page for the given star id. The id is stored under STAR_ID, which initData reads.
     */
    public static void starMe(Context context, int starId) {
        Intent intent = new Intent();
        intent.setClass(context, StarNoticeManagerActivity.class);
        intent.putExtra(STAR_ID, starId);
        context.startActivity(intent);
    }
}
