/*
 * Sends a get_raw request for the key and turns the answer into a string. The callback receives
 * that string on the main thread, or defaultJson when the request fails or holds no data.
 */
package com.quavatro.cyvozo.appconfig;

import com.google.gson.JsonElement;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.http.result.ApiResult;
import app.network2.RequestHelper;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reads one app config entry by key from the server and hands its raw JSON to the callback, on
 * the main thread. When the request fails or the entry has no data, the callback gets
 * defaultJson.
 */
public final class AppConfigManager {

    public interface AppConfigCallback {
        void onData(String json);
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/appconfig/get_raw", isRetry = true)
    public static final class AppConfigParam extends ParamEntity {
        public String key;
    }

    /** The answer of get_raw: data holds the config entry. */
    public static class AppConfigModel extends BaseModel {
        /**
         * Kept as a raw JsonElement so that any JSON shape can be passed on as text.
         */
        public JsonElement data;
    }

    private AppConfigManager() {
    }

    public static void load(String key, final String defaultJson, final AppConfigCallback callback) {
        AppConfigParam param = new AppConfigParam();
        param.key = key;
        // The result is observed on the main thread, so the callback may touch views.
        RequestHelper.sendList(param, new ApiResult<>(AppConfigModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ApiResult<AppConfigModel>>("AppConfigManager.load " + key) {
                    @Override
                    public void onNext(ApiResult<AppConfigModel> result) {
                        AppConfigModel model = result.getResultEntity();
                        // A failed result, a missing model, absent data or JSON null data all fall
                        // back to defaultJson.
                        if (!result.isSuccess() || model == null || model.data == null || model.data.isJsonNull()) {
                            callback.onData(defaultJson);
                        } else if (model.data.isJsonPrimitive()) {
                            // A primitive gives its plain text: the JSON string "abc" gives abc,
                            // where toString would keep the quotes, and the number 5 gives 5.
                            callback.onData(model.data.getAsString());
                        } else {
                            // Objects and arrays are passed on as compact JSON text, for example
                            // {"a":1}.
                            callback.onData(model.data.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // After the base handling, a network or parse error also yields
                        // defaultJson.
                        callback.onData(defaultJson);
                    }
                });
    }
}
