/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.proxy;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;

/** Shows the prompt for a found update; the proxy starts its download. */
public interface UpdatePrompter {

    void onPrompt(UpdateEntity updateEntity, UpdateProxy updateProxy, PromptEntity promptEntity);
}
