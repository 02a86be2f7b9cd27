/*
 * Plugs cache setup into the module lifecycle: create installs an HTTP response cache, and init
 * schedules background work that trims each registered disk cache and then deletes expired
 * discarded storage.
 */
package app.storage.cache;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;

import androidx.annotation.NonNull;

import app.ui.common.BaseModule;

import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class CacheInitializer extends BaseModule {
    @Override
    public void attach(@NonNull Context context) {
        super.attach(context);
    }

    @Override
    public void create(@NonNull Application application) {
        super.create(application);
        try {
            // Sized 134217728 bytes (128 MiB) in an "http" subfolder of the cache directory; a
            // failed install is only printed, so startup continues.
            HttpResponseCache.install(new File(application.getApplicationContext().getCacheDir(), "http"), 134217728L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        super.init();
        // After a delay, trim the registered caches and then clear discarded storage in the background.
        Task delayTask = Task.delay(10L);
        Continuation cleanup = task -> {
            CacheManager.runCleanup();
            return null;
        };
        ExecutorService executorService = Task.BACKGROUND_EXECUTOR;
        // onSuccess keeps the order: clearStorage runs only after runCleanup completes without
        // error.
        delayTask.onSuccess(cleanup, executorService).onSuccess(task -> {
            CacheManager.clearStorage();
            return null;
        }, executorService);
    }
}
