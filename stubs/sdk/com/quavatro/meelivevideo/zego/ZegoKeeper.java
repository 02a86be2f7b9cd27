// Stand-in for the media SDK's (meelivevideo) ZEGO holder: no ZEGO engine runs here, so releasing
// has nothing to free; it keeps the test-environment flag.
package com.quavatro.meelivevideo.zego;

public class ZegoKeeper {
    private static boolean testEnv;

    public static void setZegoTestEnv(boolean test) {
        testEnv = test;
    }

    public static void releaseZegoSDK() {
    }
}
