/*
 * Process-wide singleton wrapping one EnterRoomModelStore. getCacheFile hands each effect id
 * straight to the store and may return null. clearCache posts work to the RxExecutors.Io executor,
 * which blocks in AppInitializer.waitInit before asking the store to refresh.
 */
package app.enterroom.manager;

import androidx.annotation.Nullable;

import com.cyvozo.gift.enterroom.manager.EnterRoomModelStore;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import app.startup.AppInitializer;

import java.io.File;

public class EnterRoomManager {
    public static final EnterRoomManager instance = new EnterRoomManager();
    public final EnterRoomModelStore store = new EnterRoomModelStore();

    public static EnterRoomManager getInstance() {
        return instance;
    }

    @Nullable
    public File getCacheFile(int effectId) {
        return store.getOrLoadFile(effectId);
    }

    public void clearCache() {
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO executor, so this blocking wait never holds the calling thread.
                AppInitializer.waitInit();
                store.refreshInBackground();
            }
        });
    }
}
