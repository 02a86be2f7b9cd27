/*
 * Loads one page of home-page data through MainNetManager and pushes the result to the attached
 * MainView. setView must be called first for results to be shown; with no view attached, results
 * are dropped. Server failure and network error both end in a showMainPage call with null, which
 * stands for no data. The isRefresh flag is passed through unchanged.
 */
package com.pelvonia.amino.mainpage.mvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.mainpage.model.MainPageModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Subscription;

public class MainPresenter extends BasePresenter {
    private MainView view;

    public void setView(MainView view) {
        this.view = view;
    }

    /**
     * page and isRefresh are final so the anonymous callback can use them; id is only forwarded.
     */
    public void loadMainPage(int id, final int page, final boolean isRefresh) {
        Subscription subscription = MainNetManager
                .fetchMainPage(id, page, new NetworkCallback<RspDefault<MainPageModel>>() {
                                       @Override
                                       public void onSuccess(RspDefault<MainPageModel> rspMainPageModel) {

                                           // A null response or a false success flag is handled
                                           // like an error, so the view receives null.
                                           if (rspMainPageModel != null && rspMainPageModel.success) {
                                               MainPageModel mainPageModel = rspMainPageModel.getData();
                                               if (view != null) {
                                                   view.showMainPage(mainPageModel, isRefresh);
                                               }
                                           } else {
                                               if (view != null) {
                                                   view.showMainPage(null, isRefresh);
                                               }
                                           }

                                       }

                                       @Override
                                       public void onError(int code, String msg) {
                                           if (view != null) {
                                               view.showMainPage(null, isRefresh);
                                           }
                                       }
                                   }
                ).subscribe();
        // Keeps the subscription in the inherited mSubscription collection.
        mSubscription.add(subscription);
    }

}
