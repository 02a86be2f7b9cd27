/*
 * Shows the user's invitation code and offers three actions: copying the code, opening
 * InvitationCodeActivity, and sharing an invitation link. initViews creates ShareViewModel and
 * requests the invitation share content. setupSubscribers observes that content and writes its
 * code into tvCoinVcode. The share sheet reads the same LiveData value when an item is picked, so
 * both the copy-link and share actions need the content to have loaded.
 */
package com.pelvonia.amino.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.star.model.ShareContentModel;
import com.pelvonia.amino.star.viewmodel.CoinVcodeViewModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.YMshareUtil;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoinVcodeActivity extends BaseViewModelActivity<CoinVcodeViewModel> {

    @BindView(R.id.tv_coin_vcode)
    TextView tvCoinVcode;
    @BindView(R.id.tv_editvcode)
    TextView tvEditvcode;
    @BindView(R.id.tv_sendbtn)
    TextView tvSendbtn;

    /**
     * Created in initViews and observed in setupSubscribers, so initViews must run before
     * setupSubscribers.
     */
    private ShareViewModel shareViewModel;

    public static void starMe(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, CoinVcodeActivity.class);
        ContextCompat.startActivity(context, mIntent);
    }

    @Override
    protected Class<CoinVcodeViewModel> getViewModelClass() {
        return CoinVcodeViewModel.class;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_vcode;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.statusBarDarkFont(true, 0.2f).init();

        mImmersionBar
                .titleBar(com.luck.picture.lib.R.id.toolbar)
                .init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        shareViewModel = ViewModelProviders.of(CoinVcodeActivity.this, BaseViewModelFactory.getInstance(CoinVcodeActivity.this)).get(ShareViewModel.class);
        shareViewModel.getShareContent("invitation", 0, 0, -1, "");

        // Records the page visit with both trackers each time initViews runs.
        TrackerUtility.leaveTrace(this, "GiftPage");
        MobclickAgent.onEvent(this, "GiftPage");
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        shareViewModel.shareContent.observe(CoinVcodeActivity.this, shareContent -> {
            // 初始化分享内容
            if (shareContent != null) {
                tvCoinVcode.setText(shareContent.code);
            }
        });
    }

    @OnClick({R.id.btn_page_back, R.id.tv_coin_vcode, R.id.tv_editvcode, R.id.tv_sendbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.tv_coin_vcode:
                // Copies whatever tvCoinVcode currently shows, which is the layout's text if the
                // share content has not arrived yet. The toast appears only when the clipboard
                // service is found.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", tvCoinVcode.getText()));
                    HqToastUtils.showToast("复制成功");
                }
                break;
            case R.id.tv_editvcode:
                InvitationCodeActivity.start(this);
                break;
            case R.id.tv_sendbtn:
                // The array is copied into a new ArrayList because Arrays.asList is fixed-size and
                // the copy-link entry has to be appended.
                List<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.web_share_items)));
                items.add(getResources().getString(R.string.copy_link));
                BottomSheetUtil dialog = new BottomSheetUtil(this);
                dialog.addSheetItem(items, index -> {
                    ShareContentModel shareContent = shareViewModel.shareContent.getValue();
                    // Picks made before the share content has loaded do nothing.
                    if (shareContent == null) return;
                    // The appended copy-link entry is always last. With three share items the list
                    // holds four, so index 3 copies the URL and indices 0 to 2 go to postShare as
                    // the chosen item.
                    if (index == items.size() - 1) {
                        // 复制链接
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("", shareContent.url);
                        manager.setPrimaryClip(clipData);
                        HqToastUtils.showToast(getResources().getString(R.string.copy_success));
                    } else {
                        YMshareUtil.getInstance().postShare(this, index, shareContent.title, shareContent.content, shareContent.url, shareContent.icon, 2);
                    }
                }).show();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views once
        // super.onCreate has returned.
        ButterKnife.bind(this);

    }

}
