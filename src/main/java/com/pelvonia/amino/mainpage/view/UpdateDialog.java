/*
 * Full-screen upgrade prompt that shows an upgrade's title and content and passes the button tap
 * to a listener from the caller. For a forced upgrade (is_force equal to 1) the dialog cannot be
 * cancelled or closed. In that case update and updateFail drive its button as a progress bar, and
 * the downSuccess, startDown and downFail flags decide whether a tap installs, is ignored or
 * restarts the download. A non-forced dialog dismisses after passing the tap on. Showing without a
 * URL does nothing.
 */
package com.pelvonia.amino.mainpage.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.mainpage.model.StartUpModel;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.appupdate.AppUpdateManager;
import com.ixvivo.starstar.appupdate.InstallPackageActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class UpdateDialog extends CommonDialog{

    private  String mUrl;
    /**
     * 1 marks a forced upgrade, and any other value is treated as optional.
     */
    private int mIsForce;
    private Unbinder bind;

    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_bottom)
    ProgressButton pgBottom;
    private View.OnClickListener mClickUpdateListener;
    /**
     * These flags track download state and are only consulted or changed when the upgrade is
     * forced.
     */
    private boolean downSuccess = false;
    private boolean startDown = false;
    private boolean downFail = false;
    private String path;
    /**
     * The last progress value drawn, used to skip identical updates.
     */
    private int lastProgress;

    public UpdateDialog(Context context){
        super(context);
        View view = View.inflate(context, R.layout.dialog_update, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bind = ButterKnife.bind(this, view);
    }

    /**
     * Sets the URL and force flag that show() checks, so call this before show(). It rebinds views
     * if a previous dismiss released them.
     */
    public void show(StartUpModel.UpgradeBean upgrade,View.OnClickListener clickUpdateListener) {
        mClickUpdateListener = clickUpdateListener;
        if(bind == null){
            bind = ButterKnife.bind(this);
        }
        tvDes.setText(upgrade.getContent());
        tvTitle.setText(upgrade.getTitle());
        mUrl = upgrade.getUrl();
        mIsForce = upgrade.getIs_force();
        if(mIsForce == 1){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // An exception thrown while showing is printed rather than passed to the caller.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void show(){
        /**
         * 弹框显示前检查一下url是否为空
         */
        if(TextUtils.isEmpty(mUrl)){
            // A null or empty URL leaves the dialog hidden without any error.
            return ;
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    @Override
    public void dismiss(){
        // An exception during dismissal or unbinding is printed, and the Unbinder may then stay
        // set.
        try {
            super.dismiss();
            if(bind != null){
                bind.unbind();
                bind = null;
            }
            mClickUpdateListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.bt_bottom, R.id.iv_close, R.id.rl_content})
    public void onViewClicked(View view) {
        if (BtnClickUtils.isFastDoubleClick(1000)) return;
        switch (view.getId()) {
            case R.id.bt_bottom:
                // For a forced upgrade, handleForce may consume the tap by installing, ignoring it
                // or restarting the download.
                if(handleForce()) return;
                if(mClickUpdateListener != null){
                    // startDown is set before the listener runs, so handleForce ignores taps while
                    // the download is under way.
                    startDown = true;
                    mClickUpdateListener.onClick(view);
                }
            // A button tap falls through to here: a non-forced dialog closes after passing the tap
            // on, and a forced one stays open.
            case R.id.iv_close:
            case R.id.rl_content:
                //强制更新不允许关闭
                if(mIsForce == 1) return ;
                dismiss();
                break;
        }
    }

    /**
     * Returns true when it has handled the tap. Example for a forced upgrade: the first tap
     * returns false and the listener starts the download. Taps during the download return true.
     * After update(100, p) a tap opens the installer, and after updateFail a tap restarts the
     * download from mUrl.
     */
    private boolean handleForce() {
        if(mIsForce != 1) return false;
        if(downSuccess){
            gotoInstall();
            return true;
        }
        if(startDown) return true;
        if(downFail){
            startDown = true;
            AppUpdateManager.startDownload(mUrl);
            return true;
        }
        return false;
    }

    /**
     * 升级提示框内
     * @param progress
     */
    public void update(int progress,String path) {
        // Progress is shown only for forced upgrades, and any update clears a previous failure.
        if(mIsForce != 1) return;
        downFail = false;
        startDown = true;
        // Example: progress 40 arriving twice with an empty path is drawn once.
        if(progress == lastProgress && "".equals(path)){
            return;
        }
        // At 100 the download counts as finished and the path is saved for gotoInstall; any other
        // value shows the loading text with that percentage.
        if(progress == 100){
            startDown = false;
            downSuccess = true;
            pgBottom.setText("前往安装");
            this.path = path;
        }else{
            pgBottom.setText(GlobalContext.getString(R.string.shake_log_loading_text, progress));
        }
        pgBottom.updateProgress(progress);
        lastProgress = progress;
    }

    public void updateFail(){
        if(mIsForce != 1) return;
        // Fills the bar and shows a retry label, so the next tap restarts the download through
        // handleForce.
        pgBottom.updateProgress(100);
        downFail = true;
        startDown = false;
        pgBottom.setText("下载失败，重新下载");
    }

    public void gotoInstall() {
        // path is null until update has reported 100.
        InstallPackageActivity.start(getContext(),path,123123);
    }
}
