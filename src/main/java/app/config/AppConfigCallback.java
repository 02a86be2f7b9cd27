package app.config;

import com.quavatro.cyvozo.appconfig.AppConfigManager;

import app.net.http.HttpCallback;
import app.net.http.model.ApiResult;

/**
 * Declares no members; only binds HttpCallback to an ApiResult wrapping AppConfigModel.
 */
public final class AppConfigCallback implements HttpCallback<ApiResult<AppConfigManager.AppConfigModel>> {
}
