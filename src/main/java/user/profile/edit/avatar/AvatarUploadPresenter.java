/*
 * Handles the reply to an avatar file upload, then pushes the new avatar to the user profile. The
 * reply is parsed as JSON; on success the local file is moved to the image cache path for the
 * returned url, and uploadTarget picks which updateUserPortrait call sends it. For target 0 the
 * profile reply reaches resultCallback, which copies the cached file to a new image, posts its
 * file URI as an AvatarPathEvent, updates the session user and dispatches a notice. Upload
 * failures show a toast and start retryRunnable. setPendingPath must be called before a reply
 * arrives.
 */
package user.profile.edit.avatar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;

import app.storage.AppDirs;
import app.util2.ImageCacheKey;
import app.util2.ProfileViewHelper;
import app.util2.StringUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.fresco.util.FrescoLoader;
import app.link.ErrorMessageMapper;
import app.login.UserSessionManager;
import app.network2.FileUploader.UploadCallback;
import app.room.model.MessageDispatcher;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.user.home.view.AvatarPathEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadPresenter implements UploadCallback {
    public Context context;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the presenter must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();
    public LoadingDialog loadingDialog;
    public String pendingPath;
    public boolean showLoading = true;
    public int uploadTarget = 0;
    public Runnable retryRunnable = new Runnable() {
        // Lives in the runnable and is never reset, so across all failures it re-posts itself at
        // most three times, one second apart, then removes itself.
        public int retryCount = 0;

        @Override
        public void run() {
            if (this.retryCount < 3) {
                this.retryCount++;
                AvatarUploadPresenter.this.handler.postDelayed(AvatarUploadPresenter.this.retryRunnable, 1000);
                return;
            }
            AvatarUploadPresenter.this.handler.removeCallbacks(AvatarUploadPresenter.this.retryRunnable);
        }
    };
    public HttpCallback<ApiResult<UserModifyResult>> resultCallback = new HttpCallback<ApiResult<UserModifyResult>>() {
        @Override
        public void onSuccess(ApiResult<UserModifyResult> apiResult) {
            String errorMessage;
            // A null body or null data shows the generic error string, and no avatar is posted.
            if (apiResult == null) {
                errorMessage = AppContext.getString(R.string.uz);
                ToastUtils.show(errorMessage);
                return;
            }
            UserModifyResult userModifyResult = apiResult.getData();
            if (userModifyResult == null) {
                errorMessage = AppContext.getString(R.string.uz);
                ToastUtils.show(errorMessage);
                return;
            }
            // Runs before the session update and reads pendingPath as already moved by
            // onSuccess(int, String).
            AvatarUploadPresenter.this.copyAndPostAvatar();
            if (userModifyResult.getUser() != null) {
                UserSessionManager.getInstance().updateUser(userModifyResult.getUser());
            }
            MessageDispatcher.getInstance().post(50103, 1, 0, null);
        }

        @Override
        public void onFail(int code, String message) {
            // Fallback order: the server message, then the text mapped from code, then the generic
            // error string.
            String text = message;
            if (TextUtils.isEmpty(text)) {
                text = ErrorMessageMapper.getErrorMessage(code);
                if (StringUtils.isEmpty(text)) {
                    text = AppContext.getString(R.string.uz);
                }
            }
            ToastUtils.show(text);
        }
    };

    public AvatarUploadPresenter(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * Precondition: pendingPath is set, or new File throws. The file is copied, not moved, to a
     * name built from System.currentTimeMillis() plus .jpg in the image directory.
     */
    public final void copyAndPostAvatar() {
        String uri;
        File file = new File(this.pendingPath);
        if (file.exists()) {
            File file2 = new File(AppDirs.getImageDir() + String.valueOf(System.currentTimeMillis()) + ".jpg");
            FrescoLoader.copyFile(file, file2);
            uri = "file://" + file2.getAbsolutePath();
            EventBus.getDefault().post(new AvatarPathEvent(uri));
            return;
        }
        // When the file is missing, a string resource is shown instead of posting an event.
        uri = AppContext.getString(R.string.acp);
        ToastUtils.show(uri);
    }

    @Override
    public void onSuccess(int code, String response) {
        JSONObject json;
        try {
            // Unparsable text leaves json null and takes the same failure path as a non-zero
            // dm_error.
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        // optInt returns 0 for a missing key, so a reply without dm_error counts as success.
        if (json == null || json.optInt("dm_error") != 0) {
            if (this.showLoading) {
                ProfileViewHelper.dismissSafely(this.loadingDialog);
            }
            ToastUtils.show(AppContext.getString(R.string.aq));
            this.handler.postDelayed(this.retryRunnable, 1000);
            return;
        }
        try {
            // A successful reply stops any pending retry.
            this.handler.removeCallbacks(this.retryRunnable);
            String optString = json.optString("url");
            if (!StringUtils.isEmpty(optString)) {
                // Move the local file to the cache path of the uploaded url
                String cachePath = new ImageCacheKey(optString, 10, 2).getCachePath();
                File file = new File(cachePath);
                new File(this.pendingPath).renameTo(file);
                // Later steps read the file from its cache location.
                this.pendingPath = cachePath;
                // Only targets 0, 1 and 2 send the url; 0 routes the reply to resultCallback,
                // while 1 and 2 pass the url in different argument slots of the context overload.
                if (this.uploadTarget == 0) {
                    UserInfoCtrl.updateUserPortrait(this.resultCallback, optString, "set");
                } else if (this.uploadTarget == 1) {
                    UserInfoCtrl.updateUserPortrait(this.context, false, null, null, optString, null, "set");
                } else if (this.uploadTarget == 2) {
                    UserInfoCtrl.updateUserPortrait(this.context, false, null, null, null, optString, "set");
                }
            }
            // The dialog is dismissed even when url is empty, in which case no profile update is
            // sent.
            if (this.showLoading) {
                ProfileViewHelper.dismissSafely(this.loadingDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.showLoading) {
                ProfileViewHelper.dismissSafely(this.loadingDialog);
            }
        }
    }

    public void setPendingPath(String path) {
        this.pendingPath = path;
    }

    @Override
    public void onError(int code, String message, Throwable error) {
        if (this.showLoading) {
            ProfileViewHelper.dismissSafely(this.loadingDialog);
        }
        ToastUtils.show(AppContext.getString(R.string.aq));
        this.handler.postDelayed(this.retryRunnable, 1000);
    }

    /**
     * target selects the branch taken in onSuccess(int, String).
     */
    public void setUploadTarget(int target, String value) {
        this.uploadTarget = target;
    }
}
