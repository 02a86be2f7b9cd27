// Stand-in for the Cocos2d-x / Spine renderer (native, not served): a picture to put on a named bone of a Spine animation.
package org.cocos2dx.lib;

import android.graphics.Bitmap;

public class SpineHeadEntity {
    public String boneName;
    public String spineName;
    public Bitmap bitmap;
}
