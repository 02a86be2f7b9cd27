/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate;

import android.content.Context;
import android.text.TextUtils;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;
import com.galleza.common.appupdate.entity.UpdateError;

import java.util.HashMap;
import java.util.Map;

import common.appupdate.listener.NoNewVersionListener;
import common.appupdate.listener.UpdateFailureListener;
import common.appupdate.logs.UpdateLog;
import common.appupdate.proxy.UpdateHttpService;
import common.appupdate.proxy.UpdateParser;
import common.appupdate.proxy.UpdatePrompter;

/**
 * One update check: asks the URL through the HTTP service, parses the answer with the parser set
 * on AppUpdate, and hands a newer version to the prompter (tagged with promptTag).
 */
public class UpdateBuilder {

    private final Context mContext;
    private final Map<String, Object> mParams = new HashMap<>();
    private UpdatePrompter mPrompter;
    private String mPromptTag = "";
    private NoNewVersionListener mNoNewVersionListener;
    private UpdateHttpService mHttpService;
    private String mUpdateUrl;

    UpdateBuilder(Context context) {
        mContext = context;
    }

    public UpdateBuilder param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public UpdateBuilder updatePrompter(UpdatePrompter prompter) {
        mPrompter = prompter;
        return this;
    }

    public UpdateBuilder promptTag(String tag) {
        mPromptTag = tag;
        return this;
    }

    public UpdateBuilder setOnNoNewVersionListener(NoNewVersionListener listener) {
        mNoNewVersionListener = listener;
        return this;
    }

    /** The service for this check; without one the service set on AppUpdate is used. */
    public UpdateBuilder httpService(UpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public UpdateBuilder updateUrl(String url) {
        mUpdateUrl = url;
        return this;
    }

    public void update() {
        AppUpdate settings = AppUpdate.get();
        UpdateHttpService service = mHttpService != null ? mHttpService : AppUpdate.getHttpService();
        if (service == null || TextUtils.isEmpty(mUpdateUrl)) {
            fail(new UpdateError(UpdateError.CHECK_NO_SERVICE, "no update url or http service"));
            return;
        }
        UpdateLog.i("check update: " + mUpdateUrl);
        service.request(!settings.isGet(), mUpdateUrl, mParams, new UpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                parse(result);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(throwable.getMessage())));
            }
        });
    }

    private void parse(String json) {
        UpdateParser parser = AppUpdate.get().getUpdateParser();
        if (parser == null) {
            fail(new UpdateError(UpdateError.CHECK_PARSE, "no update parser"));
        } else if (parser.isAsyncParser()) {
            parser.parseJson(json, this::onParsed);
        } else {
            onParsed(parser.parseJson(json));
        }
    }

    private void onParsed(UpdateEntity entity) {
        if (entity == null) {
            fail(new UpdateError(UpdateError.CHECK_PARSE, "unreadable update answer"));
        } else if (!entity.isHasUpdate()) {
            if (mNoNewVersionListener != null) {
                mNoNewVersionListener.onNoNewVersion();
            } else {
                fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no new version"));
            }
        } else if (mPrompter != null) {
            mPrompter.onPrompt(entity, new DownloadUpdateProxy(mContext), new PromptEntity().setTag(mPromptTag));
        }
    }

    private void fail(UpdateError error) {
        UpdateFailureListener listener = AppUpdate.get().getFailureListener();
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
