// Stand-in for the media SDK's (meelivevideo) BuildConfig.
package com.quavatro.meelivevideo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
