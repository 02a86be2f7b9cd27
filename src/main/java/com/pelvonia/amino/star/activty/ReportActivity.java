/*
 * Shows the report screen: a white toolbar with a back button and a fixed title, and nothing else
 * set up here. startMe opens it, the back button finishes it, and ReportViewModel is the view
 * model type it declares.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.viewmodel.ReportViewModel;
import com.luck.picture.lib.R;

public class ReportActivity extends BaseViewModelActivity<ReportViewModel> {

    @BindView(com.ixvivo.starstar.R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(com.ixvivo.starstar.R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected Class<ReportViewModel> getViewModelClass() {
        return ReportViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return com.ixvivo.starstar.R.layout.activity_report;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons. The toolbar under the status bar is made white in initViews.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Makes the toolbar the immersion title bar. Then the back icon, white background and
        // title text are applied to the bound views.
        mImmersionBar.titleBar(R.id.toolbar).init();
        btnPageBack.setImageResource(com.ixvivo.starstar.R.drawable.btn_back_w_b);
        toolbar.setBackgroundColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        tvPageTitle.setText("举报");
    }

    @OnClick(com.ixvivo.starstar.R.id.btn_page_back)
    public void onViewClicked(View view) {
        // Only the back button is routed here. Any other id does nothing.
        if (view.getId() == com.ixvivo.starstar.R.id.btn_page_back) {
            finish();
        }
    }

    /**
     * Builds an explicit Intent with setClass. No extras are passed, so the screen needs no input.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        context.startActivity(intent);
    }
}
