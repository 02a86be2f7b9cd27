/*
 * Process-wide singleton wrapping an EnterRoomModelStore. init() schedules the store's load on the
 * RxExecutors IO executor at background thread priority and returns without waiting for it.
 * getEnterRoomModelSvga asks the store for the SVGA file of a resource id.
 */
package com.cyvozo.gift.enterroom.manager;

import com.pelvonia.amino.base.utils.concurrent.ThreadPools;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.io.File;

public class EnterRoomResManager {


    private static final EnterRoomResManager INSTANCE = new EnterRoomResManager();


    private EnterRoomResManager() {
    }

    public static EnterRoomResManager get() {
        return INSTANCE;
    }

    private final EnterRoomModelStore mEnterRoomStore = new EnterRoomModelStore();

    public void init() {
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                ThreadPools.setBgThreadPriority();
                mEnterRoomStore.load();
            }
        });

    }

    public File getEnterRoomModelSvga(int mSvgaResId) {
        return mEnterRoomStore.getSvgaFile(mSvgaResId);
    }
}
