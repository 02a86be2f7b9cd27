/*
 * Builds a BaseTabView for a given Context.
 */
package app.ui.common.tab;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

public interface TabViewFactory {
    BaseTabView createTabView(Context context);
}
