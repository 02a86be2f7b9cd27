/*
 * Callbacks for a video render view becoming ready or being destroyed.
 */
package com.pelvonia.amino.video;

public interface IVideoRenderListener {
    void onRenderViewDestroy();

    void onRenderViewReady();
}
