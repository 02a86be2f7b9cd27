/*
 * Runs the update check over HTTP and reports only a newer, complete upgrade. The request carries
 * the installed version name and code. It executes on the io scheduler and delivers its result on
 * the Android main thread. Each response then passes through a chain of early returns, and only a
 * response that clears every check reaches IUpdateListener.onUpdateFound. Errors and filtered
 * responses produce no callback at all.
 */
package com.pelvonia.amino.update.model;

import android.content.Context;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.android.PackageUtils;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.update.entity.UpdateModel;
import com.pelvonia.amino.update.util.DeprecatedStringUtils;
import com.pelvonia.amino.update.util.StringUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateModelImpl implements IUpdateModel {
    @Override
    public void checkUpdate(final Context context, final IUpdateListener listener) {
        RequestCheckUpdateParam requestCheckUpdateParam = new RequestCheckUpdateParam();
        // vn is the installed version name; vc is the version code, sent as a string.
        requestCheckUpdateParam.vn = PackageUtils.getVersionName(GlobalContext.getApplication().getApplicationContext());
        requestCheckUpdateParam.vc = String.valueOf(PackageUtils.getVersionCode(GlobalContext.getApplication().getApplicationContext()));
        HttpUtil.executeDefault(requestCheckUpdateParam, new RspDefault(UpdateModel.class),
                (byte) 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleResponse((RspDefault) o);
            }

            public void handleResponse(RspDefault<UpdateModel> rsp) {
                if (rsp == null || !rsp.isSuccess())
                    return;
                UpdateModel data = rsp.getData();
                if (data == null)
                    return;

                // A nonzero dm_error means the server reported a failure, even though the HTTP
                // exchange succeeded.
                if (data.dm_error != 0) {
                    return;
                }
                if (data.upgrade == null)
                    return;

                // All four fields are needed to download and verify the package; a missing one
                // drops the whole update.
                if (DeprecatedStringUtils.isEmpty(data.upgrade.version) || DeprecatedStringUtils.isEmpty(data.upgrade.url) || DeprecatedStringUtils.isEmpty(data.upgrade
                        .desc) || DeprecatedStringUtils.isEmpty(data.upgrade.md5))
                    return;

                // Equal or older versions are ignored, so only a strictly newer version reaches
                // the listener.
                if (StringUtil.parseVersion(data.upgrade.version) <= StringUtil.getCurrentVersion())
                    return;

                listener.onUpdateFound(context, data);
            }

        });
    }



    /**
     * The annotation selects the URL builder and cache key used to resolve the endpoint for this
     * request.
     */
    @URLBuilder.Path(cacheKey = "MEDUSA_UPGRADE_INFO", builderClass = AminoDefaultURLBuilder.class)
    static class RequestCheckUpdateParam extends ParamEntity {
        public String vn;
        public String vc;
    }




}
