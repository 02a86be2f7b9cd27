package app.config;

import com.quavatro.cyvozo.appconfig.AppConfigManager;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;

/**
 * Declares no members; only binds HttpCallback to an ApiResult wrapping AppConfigModel.
 */
public final class AppConfigCallback implements HttpCallback<ApiResult<AppConfigManager.AppConfigModel>> {
}
