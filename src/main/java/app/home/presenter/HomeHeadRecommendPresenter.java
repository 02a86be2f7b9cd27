/*
 * Requests head recommendations for a tag through a HomeHeadRecommendModelImpl and routes each
 * result to a HomeRecommendView on the Android main thread. The mode argument chooses what is
 * shown: mode 1 shows the result's tags, and any other mode shows its lives. Every new request
 * clears the previous subscription first, so only the latest one reaches the view. release clears
 * pending requests and destroys the model, while onDestroy only destroys the model.
 */
package app.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.home.recommend.view.HomeHeadPresenter;
import app.home.recommend.view.HomeRecommendView;

import modules.base.common.kit.app.utils.ListUtils;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class HomeHeadRecommendPresenter {

    public HomeHeadPresenter model;
    public HomeRecommendView view;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public HomeHeadRecommendPresenter(HomeRecommendView view) {
        this.view = view;
        model = new HomeHeadRecommendModelImpl();
    }

    public void onDestroy() {
        model.onDestroy();
    }

    public boolean hasCache() {
        return model.isLoading();
    }

    public void requestRecommend(final int tagId, int page, final int mode, final int more) {
        // clear() unsubscribes the old requests but leaves the composite open, so the add below
        // still works; unsubscribe() would make every later add cancel at once.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        this.subscriptions.add(model.requestHeadRecommend(tagId, page, mode, more)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<HomeHeadRecommendResultModel>() {
                    @Override
                    public void onCompleted() {
                        IKLog.e("HomeHeadRecommendPresenter request recommend completed");
                    }

                    @Override
                    public void onError(Throwable e1) {
                        // Errors end in view.showEmpty(); under RxJava rules onCompleted is not
                        // called after onError.
                        IKLog.e("HomeHeadRecommendPresenter request recommend error");
                        if (view != null) {
                            view.showEmpty();
                        }
                        e1.printStackTrace();
                    }

                    @Override
                    public void onNext(HomeHeadRecommendResultModel recommendModel) {
                        IKLog.e("HomeHeadRecommendPresenter request recommend onNext");
                        if (view == null) {
                            return;
                        }
                        // For example, mode 1 calls showTagList(tags), while mode 2 with more 1
                        // calls showLiveList(lives, true) and with more 0 passes false.
                        if (mode == 1) {
                            IKLog.i("HomeRecommendSlideView-refresh-tags:" +
                                    (ListUtils.isEmpty(recommendModel.tags) ? "empty" : recommendModel.tags.size()));
                            view.showTagList(recommendModel.tags);
                        } else {
                            view.showLiveList(recommendModel.lives, more == 1);
                        }
                    }
                }));
    }

    public void release() {
        if (null != subscriptions && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        if (null != model) {
            model.onDestroy();
        }
    }
}
