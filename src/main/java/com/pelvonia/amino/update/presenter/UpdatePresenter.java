/*
 * Connects the update view to UpdateModelImpl. checkUpdate returns at once when there is no
 * network. Otherwise it resets the "updataDialogIsShow" preference flag and starts the model's
 * check. Any update found is forwarded to IUpdateView.showUpdate, on the main thread that the
 * model delivers on.
 */
package com.pelvonia.amino.update.presenter;

import android.content.Context;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.update.entity.UpdateModel;
import com.pelvonia.amino.update.model.IUpdateListener;
import com.pelvonia.amino.update.model.IUpdateModel;
import com.pelvonia.amino.update.model.UpdateModelImpl;
import com.pelvonia.amino.update.view.IUpdateView;

public class UpdatePresenter {
    private IUpdateModel model;
    private IUpdateView view;

    public UpdatePresenter(IUpdateView view) {
        model = new UpdateModelImpl();
        this.view = view;
    }

    /**
     * 检测更新状态
     */
    public void checkUpdate(final Context context) {
        // Without a network, the check is skipped and the flag is left unchanged.
        if (!Network.isConnected(GlobalContext.getAppContext()))
            return;
        // 重置更新弹窗已显示的标记
        PreferenceStore.ofBoolean("updataDialogIsShow", false).set(false);

        model.checkUpdate(context, new IUpdateListener() {
            @Override
            public void onUpdateFound(Context context, UpdateModel data) {
                view.showUpdate(context, data);
            }
        });
    }

    /**
     * 是否有网络
     */
    private boolean isNetworkConnected() {
        return Network.isConnected(PhoneInfoConfig.appContext);
    }

}
