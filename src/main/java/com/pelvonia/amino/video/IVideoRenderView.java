/*
 * A render target that exposes its Surface, takes video size and rotation, and can be released.
 */
package com.pelvonia.amino.video;

import android.view.Surface;

public interface IVideoRenderView {
    Surface getSurface();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void releaseView();
}
