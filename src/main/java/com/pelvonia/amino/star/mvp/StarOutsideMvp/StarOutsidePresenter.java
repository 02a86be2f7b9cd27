/*
 * Each public method calls one StarOutsideNetManager method with an anonymous NetworkCallback,
 * subscribes to the returned Observable, and adds the Subscription to the mSubscription inherited
 * from BasePresenter. Results reach the view only through the view field, which every callback
 * checks for null. A result is treated as success only when rd is non-null and rd.success is true.
 * Otherwise the view gets a failure result, and the list loaders still pass back their clearData
 * flag.
 */
package com.pelvonia.amino.star.mvp.StarOutsideMvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;

import rx.Subscription;

/**
 * Presenter for the star listing, detail and creation screens. Each method starts one request,
 * reports the outcome to the view and keeps the subscription. Failures reach the view as null data,
 * except a failed star creation, which keeps the code and msg from onError.
 */
public class StarOutsidePresenter extends BasePresenter {

    /**
     * This field stays null until setView is called. A result that arrives while it is null is
     * dropped silently.
     */
    private StarOutsideView view;

    public void setView(StarOutsideView view) {
        this.view = view;
    }

    public void loadStarDetail(int star) {
        Subscription subscription = StarOutsideNetManager.getStarDetail(star, new NetworkCallback<RspDefault<StarDetailModel>>() {
            @Override
            public void onSuccess(RspDefault<StarDetailModel> rd) {
                // An unsuccessful response and a transport error both end in showStarDetail(null),
                // so the view cannot tell them apart.
                if (rd != null && rd.success) {
                    StarDetailModel data = rd.getData();
                    if (view != null) {
                        view.showStarDetail(data);
                    }
                } else {
                    if (view != null) {
                        view.showStarDetail((StarDetailModel) null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.showStarDetail((StarDetailModel) null);
                }
            }
        }).subscribe();
        // The subscription is kept in mSubscription rather than returned, so a caller has no
        // handle to cancel this one request.
        mSubscription.add(subscription);
    }

    public void loadStarsList(int category, int after, int count, boolean clearData) {
        // The category argument is forwarded but is not included in the request. clearData is
        // captured by the callback and echoed unchanged: for example, a failed loadStarsList(0,
        // 20, 10, false) ends in showStarsList(null, false).
        Subscription subscription = StarOutsideNetManager.getStarsList(category, after, count, new NetworkCallback<RspDefault<StarsListModel>>() {
            @Override
            public void onSuccess(RspDefault<StarsListModel> rd) {
                if (rd != null && rd.success) {
                    StarsListModel data = rd.getData();
                    if (view != null) {
                        view.showStarsList(data, clearData);
                    }
                } else {
                    if (view != null) {
                        view.showStarsList((StarsListModel) null, clearData);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.showStarsList((StarsListModel) null, clearData);
                }
            }
        }).subscribe();
        this.mSubscription.add(subscription);
    }

    public void loadStarsListCategories() {
        Subscription subscription = StarOutsideNetManager.getStarsListCategories(new NetworkCallback<RspDefault<StarsListCategoriesModel>>() {
            @Override
            public void onSuccess(RspDefault<StarsListCategoriesModel> rd) {
                // As with the other loaders, a missing or unsuccessful response is reported the
                // same way as onError.
                if (rd != null && rd.success) {
                    StarsListCategoriesModel data = rd.getData();
                    if (view != null) {
                        view.showStarsListCategories(data);
                    }
                } else {
                    if (view != null) {
                        view.showStarsListCategories((StarsListCategoriesModel) null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.showStarsListCategories((StarsListCategoriesModel) null);
                }
            }
        }).subscribe();
        mSubscription.add(subscription);
    }

    /**
     * A non-null CreatStarModel with dm_error 0 is success. An error reaches the view as a model
     * with its code and message, so the view can tell a taken name (2014) from a sensitive word
     * (2015).
     */
    public void createStar(int uid, String name, String intro, int category) {
        Subscription subscription = StarOutsideNetManager.createStar(uid, name, intro, category, new NetworkCallback<RspDefault<CreatStarModel>>() {

            @Override
            public void onSuccess(RspDefault<CreatStarModel> rd) {
                if (rd != null && rd.success) {
                    CreatStarModel data = rd.getData();
                    if (view != null) {
                        view.onCreateStarResult(data);
                    }
                } else {
                    // An unsuccessful response that still reaches onSuccess yields null here, not
                    // a model with a code. The view must therefore handle both null and an error
                    // model.
                    if (view != null) {
                        view.onCreateStarResult((CreatStarModel) null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    // The new model carries only code and msg, and its other fields keep their
                    // defaults. For example, onError(2014, msg) delivers a model with dm_error
                    // 2014 and error_msg msg.
                    CreatStarModel failed = new CreatStarModel();
                    failed.dm_error = code;
                    failed.error_msg = msg;
                    view.onCreateStarResult(failed);
                }
            }
        }).subscribe();
        mSubscription.add(subscription);
    }
    public void loadStarsHomePageList(int tab, int after, int count, boolean clearData) {
        // This works like loadStarsList, with tab in place of category. Here tab is actually sent,
        // and clearData is echoed on every path.
        Subscription subscription = StarOutsideNetManager.getStarsHomePageList(tab, after, count, new NetworkCallback<RspDefault<StarsHomePageListModel>>() {
            @Override
            public void onSuccess(RspDefault<StarsHomePageListModel> rd) {
                if (rd != null && rd.success) {
                    StarsHomePageListModel data = rd.getData();
                    if (view != null) {
                        view.showStarsHomePageList(data, clearData);
                    }
                } else {
                    if (view != null) {
                        view.showStarsHomePageList((StarsHomePageListModel) null, clearData);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.showStarsHomePageList((StarsHomePageListModel) null, clearData);
                }
            }
        }).subscribe();
        this.mSubscription.add(subscription);
    }
    public void sendArticle(int star_id, String title, Object content) {
        // Unlike createStar, both failure paths here pass null, so the code and msg from onError
        // are discarded.
        Subscription subscription = StarOutsideNetManager.sendArticle(star_id, title, content, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> rd) {
                if (rd != null && rd.success) {
                    BaseModel data = rd.getData();
                    if (view != null) {
                        view.onSendArticleResult(data);
                    }
                } else {
                    if (view != null) {
                        view.onSendArticleResult((BaseModel) null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onSendArticleResult((BaseModel) null);
                }
            }
        }).subscribe();
        mSubscription.add(subscription);
    }
    public void loadStarsHomeTabCategories() {
        // There are no parameters, so repeated calls send identical requests. Each call adds
        // another subscription to mSubscription.
        Subscription subscription = StarOutsideNetManager.getStarsHomeTabCategories(new NetworkCallback<RspDefault<StarsHomeTabCategoriesModel>>() {
            @Override
            public void onSuccess(RspDefault<StarsHomeTabCategoriesModel> rd) {
                if (rd != null && rd.success) {
                    StarsHomeTabCategoriesModel data = rd.getData();
                    if (view != null) {
                        view.showStarsHomeTabCategories(data);
                    }
                } else {
                    if (view != null) {
                        view.showStarsHomeTabCategories((StarsHomeTabCategoriesModel) null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.showStarsHomeTabCategories((StarsHomeTabCategoriesModel) null);
                }
            }
        }).subscribe();
        mSubscription.add(subscription);
    }
}
