/*
 * Receives home-page data, or null when loading failed, plus whether it was a refresh.
 */
package com.pelvonia.amino.mainpage.mvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.mainpage.model.MainPageModel;

public interface MainView extends BaseView {
    void showMainPage(MainPageModel mainPageModel, boolean isRefresh);
}
