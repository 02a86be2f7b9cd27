/*
 * Loads the star home data for a view. loadStarHome asks StarHomeNetManager for the data,
 * subscribes at once, and keeps the Subscription in the compositeSubscription inherited from
 * BasePresenter. Results reach the view set through setView by way of showStarHome.
 */
package com.pelvonia.amino.star.mvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarHomeModel;

import rx.Subscription;

public class StarHomePresenter extends BasePresenter {
    private StarHomeView view;

    public void setView(StarHomeView view) {
        this.view = view;
    }

    /**
     * The view gets the model only when the response is non-null and marked success. A failed
     * response and a network error both yield null, and errorCode and the message are dropped.
     * refresh is not sent to the server; it is handed back unchanged with either outcome.
     */
    public void loadStarHome(int typeId,int page,boolean refresh){
        Subscription subscription = StarHomeNetManager.getStarHome(typeId,page, new NetworkCallback<RspDefault<StarHomeModel>>() {
            @Override
            public void onSuccess(RspDefault<StarHomeModel> result) {
                if (result!=null&&result.success) {
                    StarHomeModel articleListModel = result.getData();
                    if(view!=null){
                        view.showStarHome(articleListModel,refresh);
                    }
                }else {
                    if(view!=null){
                        view.showStarHome(null,refresh);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if(view!=null){
                    view.showStarHome(null,refresh);
                }
            }
        }).subscribe();
        this.compositeSubscription.add(subscription);
    }
}
