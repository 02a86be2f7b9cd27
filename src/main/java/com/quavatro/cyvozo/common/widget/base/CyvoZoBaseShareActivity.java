/*
 * Routes QQ SDK share results from onActivityResult into one listener. The listener posts the
 * outcome through MessageDispatcher as 50002 or 50003, chosen by QqShareManager's shareType, and
 * shows a toast. arg1 is 1 for success, 2 for cancel and 4 for error. When shareType is neither 0
 * nor 1, nothing is posted.
 */
package com.quavatro.cyvozo.common.widget.base;

import com.quavatro.cyvozo.common.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.room.model.MessageDispatcher;
import app.ui.common.qq.QqShareManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

@Deprecated
public abstract class CyvoZoBaseShareActivity extends CyvoZoBaseActivity {

    /**
     * One instance serves both request codes, so its debounce state is shared between them.
     */
    public final IUiListener shareListener = new IUiListener() {
        // -1 means no completion has been accepted yet, so the first callback always passes.
        public long lastCompleteTime = -1;

        @Override
        public void onCancel() {
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 2, 0, "用户取消分享");
                    ToastUtils.show(getString(R.string.share_cancel));
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 2, 0, "用户取消分享");
                    ToastUtils.show(getString(R.string.share_cancel));
                    break;
            }
        }

        @Override
        public void onComplete(Object o) {
            long curTime = System.currentTimeMillis();
            // ignore repeated callbacks arriving within 300 ms
            if (-1 != lastCompleteTime && curTime - lastCompleteTime < 300) {
                return;
            }
            // The window is measured from the last accepted callback. With calls at 1000, 1200 and
            // 1350 ms, the second is dropped (200 < 300) and the third passes (350 ms after 1000).
            lastCompleteTime = System.currentTimeMillis();
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 1, 0, "分享成功");
                    ToastUtils.show(getString(R.string.share_success));
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 1, 0, "分享成功");
                    ToastUtils.show(getString(R.string.share_success));
                    break;
            }
        }

        @Override
        public void onError(UiError uiError) {
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 4, 0, uiError.errorMessage);
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 4, 0, uiError.errorMessage);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the SDK only for these two request codes and only with RESULT_OK;
        // any other result code never reaches shareListener.
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, shareListener);
        }

        if (requestCode == 10104 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, shareListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
