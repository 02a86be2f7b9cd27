/*
 * Process-wide singleton created on the first getInstance call, whose static fields hold the
 * shared browser references. isBackKeyHandled closes the weakly referenced browser if it is still
 * alive and visible.
 */
package com.pelvonia.amino.star.article.browser;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ImageViewPagerManager {

    private static ImageViewPagerManager sInstance;
    private static BigPictureBrowser bigPictureBrowser;
    private static WeakReference<BigPictureBrowser> mImageViewRef;
    private static ViewGroup.LayoutParams fulLayoutParams;
    private static ViewGroup fullContainer;

    private ImageViewPagerManager() {
    }

    public static ImageViewPagerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageViewPagerManager();
        }
        return sInstance;
    }


    public boolean isBackKeyHandled() {
        // Returns false when the reference is null or cleared or the browser is not visible;
        // otherwise it hides the browser, which releases its adapter, and consumes the back key.
        if (mImageViewRef != null && mImageViewRef.get() != null && mImageViewRef.get().handleBackPressed()) {
            mImageViewRef.get().setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
