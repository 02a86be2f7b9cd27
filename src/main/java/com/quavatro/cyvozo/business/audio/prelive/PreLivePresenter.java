/*
 * Drives the create-room step before going live. prepareToAudioLive returns silently when no user
 * is logged in; otherwise it shows loading and asks PreLiveModelImpl to create the room. The model
 * reports back through the listener field, which forwards each callback to the IPreLiveView after
 * a null check. Bind-phone and real-name cases are handled here instead of in the view: a
 * confirmation dialog is shown on the view's Context, and its right button opens the binding
 * screen or the certification web page.
 */
package com.quavatro.cyvozo.business.audio.prelive;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.activity.BindAccountActivity;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;

/**
 * 开房前的创建直播流程
 */
public class PreLivePresenter {
    private IPreLiveView mIPreLiveView;
    private FromEntity from;
    private IPreLiveModel mIPreLiveModel = new PreLiveModelImpl();

    public PreLivePresenter(IPreLiveView iPreLiveView, FromEntity from) {
	mIPreLiveView = iPreLiveView;
	this.from = from;
    }

    public void prepareToAudioLive() {
	if (!UserManager.ins().isUserLoggedIn()) {
	    return;
	}
	// Field initialisers run before the constructor body, so the listener is already set here;
	// loading is shown through it before the request goes out.
	IHomeViewListener.showLoadingView();
	mIPreLiveModel.requestCreateLive(IHomeViewListener, from);
    }

    /**
     * Inner instance tied to this presenter; each callback reads mIPreLiveView at call time and
     * does nothing when it is null.
     */
    private final PreLiveModelImpl.ICreateRoomViewListener IHomeViewListener = new PreLiveModelImpl.ICreateRoomViewListener() {
	@Override
	public void showLoadingView() {
	    if (mIPreLiveView != null) {
		mIPreLiveView.showLoadingView();
	    }
	}

	@Override
	public void hideLoadingView() {
	    if (mIPreLiveView != null) {
		mIPreLiveView.hideLoadingView();
	    }
	}

	@Override
	public void showWarnDialog(String msg) {
	    if (mIPreLiveView != null) {
		mIPreLiveView.showWarnDialog(msg);
	    }
	}

	@Override
	public void openLiveFailure(int errorCode, String errorMsg) {
	    if (mIPreLiveView != null) {
		mIPreLiveView.openLiveFailure(errorCode, errorMsg);
	    }
	}

	@Override
	public void gotoCreateRoom(LiveModel liveModel, FromEntity from) {
	    if (mIPreLiveView != null) {
		mIPreLiveView.gotoCreateRoom(liveModel, from);
	    }
	}

	@Override
	public void gotoBindPhone() {
		// Without a view or a Context no dialog is shown and the flow ends quietly; the model
		// still calls hideLoadingView right after this returns.
		if (mIPreLiveView == null) {
			return;
		}
		final Context context = mIPreLiveView.getContext();
		if (context == null) {
			return;
		}
		DialogUtil.showAlertDialogNoCloseButtonWithColor(context, "提示", "绑定手机后才能开房间哦", "取消", "绑定", -1, context.getResources().getColor(R.color.inke_color_1),
				new InkeAlertDialog.OnDialogBtnClickListener() {
					@Override
					public void onLeftBtnClicked(InkeAlertDialog dlg) {
						dlg.dismiss();
					}

					@Override
					public void onRightBtnClicked(InkeAlertDialog dlg) {
						BindAccountActivity.start(context);
						dlg.dismiss();
					}
				});
	}

	@Override
	public void gotoRealNameCertificate() {
		if (mIPreLiveView == null) {
			return;
		}
		final Context context = mIPreLiveView.getContext();
		if (context == null) {
			return;
		}
		DialogUtil.showAlertDialogNoCloseButtonWithColor(context, "提示", "实名认证后才能开房间哦", "取消", "立即认证", -1, context.getResources().getColor(R.color.amino_ui_base_color_1),
				new InkeAlertDialog.OnDialogBtnClickListener() {
					@Override
					public void onLeftBtnClicked(InkeAlertDialog dlg) {
						dlg.dismiss();
					}

					@Override
					public void onRightBtnClicked(InkeAlertDialog dlg) {
						WebKitParam param = new WebKitParam();
						param.setNeedAtom(true);
						// The query "closePage=1" is appended to the certification URL before it
						// opens in the in-app web activity.
						param.setUrl(H5Url.REAL_NAME_CERTIFICATE.getUrl() + "?closePage=1&");
						WebActivity.openLink(context, param, false, false);
					}
				});
	}
    };
}
