package com.pelvonia.amino.star.mvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.star.model.StarHomeModel;

/**
 * Callback through which StarHomePresenter delivers star home data, or null on failure.
 */
public interface StarHomeView extends BaseView {
    void showStarHome(StarHomeModel result, boolean refresh);
}
