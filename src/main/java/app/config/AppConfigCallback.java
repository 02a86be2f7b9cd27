package app.config;

import com.quavatro.cyvozo.appconfig.AppConfigManager;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;

/**
 * Declares no members; only binds HttpCallback to an ApiResult wrapping AppConfigModel, for
 * subclasses that implement its callbacks.
 */
public abstract class AppConfigCallback implements HttpCallback<ApiResult<AppConfigManager.AppConfigModel>> {
}
