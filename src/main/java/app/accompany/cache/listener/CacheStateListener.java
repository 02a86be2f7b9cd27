/*
 * Per-track callbacks for a cache run: start, progress, an error carrying a code and a percent,
 * and finish.
 */
package app.accompany.cache.listener;

/**
 * <P>
 * This class 缓存过程的状态回调
 */

public interface CacheStateListener {
    void onStart(int trackId);

    void onProgressChanged(int trackId, int progress);

    void onError2(int trackId, int errorCode, String error, int percent);

    void onFinish(int trackId);
}
