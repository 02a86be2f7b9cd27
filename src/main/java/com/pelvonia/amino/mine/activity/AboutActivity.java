/*
 * Shows a screen with a back button and two setting rows. Each row opens a web page in WebActivity
 * with its own title and URL, and the back button closes the screen. initViews styles the toolbar,
 * initData creates the shared WebKitParam and fills the rows, and onViewClicked reuses that param
 * on every tap.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;

public class AboutActivity extends BaseViewModelActivity<BaseViewModel> {

    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.siv_about_us)
    SettingItemView sivAboutUs;
    @BindView(R.id.siv_user_service)
    SettingItemView sivUserService;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    /**
     * Created once in initData and then reused. Each click overwrites its title and URL before
     * opening the page, so a tap before initData has run would hit a null.
     */
    private WebKitParam param;

    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // titleBar offsets the toolbar by the status-bar height so the page content is not drawn
        // under the status bar.
        mImmersionBar
                .titleBar(com.luck.picture.lib.R.id.toolbar)
                .init();
        // 12 dp is converted to pixels and used as the back button's padding on all four sides.
        int padding11 = DisplayUtil.dip2px(this, 12);
        btnPageBack.setPadding(padding11, padding11, padding11, padding11);
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        tvPageTitle.setText("关于我们");
    }

    @Override
    protected void initData() {
        super.initData();
        param = new WebKitParam();
        sivUserService.setContent(5, null);
        sivAboutUs.setContent(12, null);
    }

    /**
     * One handler serves all three views. The view id picks the branch, and any other id falls
     * through to the empty default.
     */
    @OnClick({R.id.siv_user_service, R.id.siv_about_us, R.id.btn_page_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.siv_user_service:
                param.setTitle("用户协议");
                param.setUrl(H5Url.URL_USER.getUrl());
                WebActivity.openLink(AboutActivity.this, param, false);
                break;
            case R.id.siv_about_us:
                param.setTitle("关于我们");
                param.setUrl(H5Url.ABOUT_US.getUrl());
                WebActivity.openLink(AboutActivity.this, param, false);
                break;
            case R.id.btn_page_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Starts the screen with an explicit Intent and no extra flags, so callers must pass an
     * Activity context because FLAG_ACTIVITY_NEW_TASK is not set.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

}
