/*
 * Presenter contract for the home header: a loading flag, a teardown hook, and an Observable of
 * head recommendations paged by start and count.
 */
package app.home.recommend.view;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;

import rx.Observable;

public interface HomeHeadPresenter {

    void onDestroy();

    boolean isLoading();

    Observable<HomeHeadRecommendResultModel> requestHeadRecommend(int hallId, int dataType, int start, int count);
}
