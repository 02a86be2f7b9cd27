/*
 * Declares the callbacks that StarOutsidePresenter uses to deliver results. Any of them may
 * receive null when a request fails. onCreateStarResult may instead receive a model holding the
 * error code and message. The two list callbacks also get back the clearData flag that the load
 * was started with.
 */
package com.pelvonia.amino.star.mvp.StarOutsideMvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;

public interface StarOutsideView extends BaseView {

    void showStarDetail(StarDetailModel data);

    void showStarsList(StarsListModel data, boolean clearData);

    void showStarsListCategories(StarsListCategoriesModel data);

    void onCreateStarResult(CreatStarModel data);

    void showStarsHomePageList(StarsHomePageListModel data, boolean clearData);

    void onSendArticleResult(BaseModel data);

    void showStarsHomeTabCategories(StarsHomeTabCategoriesModel data);
}
