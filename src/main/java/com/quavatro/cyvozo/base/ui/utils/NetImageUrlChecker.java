/*
 * In debuggable builds only, compares a SimpleDraweeView's layout size with the w and h query
 * parameters of its image URL. It logs a warning when the URL asks for a larger image than the
 * view or gives no size. The check is posted 100 ms later on UiHandler's handler. The debuggable
 * flag is read once from ApplicationInfo and then cached.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;

public class NetImageUrlChecker {

    private static final String TAG = NetImageUrlChecker.class.getName();
    /**
     * Stays null until a non-null context with an ApplicationInfo is seen.
     */
    private static Boolean mIsDebuggable = null; // 是否是debug版本

    /**
     * Returns false while the flag is still unknown; once set, the flag never changes.
     */
    private static boolean isDebuggable(Context context) {
        if (mIsDebuggable == null && context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                mIsDebuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            }
        }
        return mIsDebuggable == null ? false : mIsDebuggable;
    }

    /**
     * Returns at once for a null view or a non-debuggable build, so release builds only pay for
     * the flag lookup.
     */
    public static void checkViewAndUrl(final SimpleDraweeView view, final String url) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (!isDebuggable(context)) {
            return;
        }

        UiHandler.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String viewName = XPathFinder.getXpath(view);
                // These are layout-param sizes. MATCH_PARENT and WRAP_CONTENT are negative, so the
                // size comparison below is skipped for such views.
                int viewWidth = view.getLayoutParams().width;
                int viewHeight = view.getLayoutParams().height;

                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);

                    String uriWidth = uri.getQueryParameter("w");
                    String uriHeight = uri.getQueryParameter("h");

                    int urlWidth = 0;
                    int urlHeight = 0;

                    // Both parameters must be present. A non-integer in either one resets both to
                    // 0, which then counts as a missing size.
                    if (!TextUtils.isEmpty(uriWidth) && !TextUtils.isEmpty(uriHeight)) {
                        try {
                            urlWidth = Integer.parseInt(uriWidth);
                            urlHeight = Integer.parseInt(uriHeight);
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "url width or height is not an integer: " + url);
                            urlWidth = 0;
                            urlHeight = 0;
                        }
                    }

                    // Example: w=600&h=400 on a 300x300 px view logs the check-your-url warning.
                    // w=200&h=200 logs nothing. A missing w or h logs the forget warning with URL
                    // sizes of 0. An empty url logs nothing at all.
                    if (urlWidth != 0 && urlHeight != 0) {
                        if (viewWidth > 0 && viewHeight > 0 && urlWidth > 0 && urlHeight > 0) {
                            if (urlWidth > viewWidth || urlHeight > viewHeight) {
                                printLog("Please check your url's width or height?", viewName, viewWidth, viewHeight, urlWidth, urlHeight);
                            }
                        }
                    } else {
                        printLog("Do you forget to assign url's width or height?", viewName, viewWidth, viewHeight, 0, 0);
                    }
                }

            }
        }, 100);
    }

    private static void printLog(String cause, String viewName, int viewWidth, int viewHeight, int urlWidth, int urlHeight) {
        Log.w(TAG, "《" + cause + "》");
        Log.w(TAG, "view name: " + viewName);
        Log.w(TAG, "view width: " + viewWidth);
        Log.w(TAG, "view height: " + viewHeight);
        Log.w(TAG, "url width: " + urlWidth);
        Log.w(TAG, "url height: " + urlHeight);
    }
}
