/*
 * Base view for tabs that holds shared constants and an empty pullRefresh hook, which subclasses
 * can override to reload their content.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.business.audio.base.CyvoZoBaseView;

public class BaseTabView extends CyvoZoBaseView {

    private static final String TAG = "BaseTabView";
    public static final String KEYWORD = "search_keyword";
    public static final int REFRESH_DELAY_TIME = 200;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pullRefresh() {
    }
}
