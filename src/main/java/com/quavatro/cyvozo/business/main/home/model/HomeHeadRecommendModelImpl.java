/*
 * Fetches the head recommendation list and remembers the latest usable result.
 * requestHeadRecommend builds the request through requestRecommend, switches to the computation
 * scheduler, and in its map stores the payload in recommendResult. It stores null instead when the
 * response, its data or the data's lives list is missing. isLoading reads that stored result and
 * onDestroy clears it, so isLoading returns false until the next usable fetch.
 */
package com.quavatro.cyvozo.business.main.home.model;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.home.recommend.view.HomeHeadPresenter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeHeadRecommendModelImpl implements HomeHeadPresenter {
  /**
   * Written from a computation-scheduler thread by requestHeadRecommend and read by isLoading;
   * null means there is no usable result yet, or the presenter was destroyed.
   */
  public HomeHeadRecommendResultModel recommendResult;

  /**
   * Static setter that returns the value it stored, so a caller can assign and return in one
   * expression.
   */
  public static HomeHeadRecommendResultModel saveRecommendResult(HomeHeadRecommendModelImpl impl,
      HomeHeadRecommendResultModel homeHeadRecommendResultModel) {
    impl.recommendResult = homeHeadRecommendResultModel;
    return homeHeadRecommendResultModel;
  }

  public static Observable<ApiResult<HomeHeadRecommendResultModel>> requestRecommend(int count, int tagid,
      int needtag, int page) {
    HomeHeadRecommendParam homeHeadRecommendParam = new HomeHeadRecommendParam();
    homeHeadRecommendParam.count = count;
    homeHeadRecommendParam.tagid = tagid;
    homeHeadRecommendParam.needtag = needtag;
    homeHeadRecommendParam.page = page;
    return RequestHelper.sendList(homeHeadRecommendParam,
        new ApiResult<>(HomeHeadRecommendResultModel.class), null, (byte) 0);
  }

  @Override
  public Observable<HomeHeadRecommendResultModel> requestHeadRecommend(int count, int tagid, int needtag,
      int page) {
    // observeOn comes before map, so the null checks and the field write run on a computation
    // thread rather than on the thread that delivered the response.
    return requestRecommend(count, tagid, needtag, page).observeOn(Schedulers.computation()).map(
        new Func1<ApiResult<HomeHeadRecommendResultModel>, HomeHeadRecommendResultModel>() {
          @Override
          public HomeHeadRecommendResultModel call(
              ApiResult<HomeHeadRecommendResultModel> apiResult) {
            // A response without lives counts as empty: the stored result is cleared and null is
            // emitted, so isLoading turns false.
            if (apiResult == null || apiResult.getData() == null
                || apiResult.getData().lives == null) {
              saveRecommendResult(HomeHeadRecommendModelImpl.this, null);
              return null;
            }
            saveRecommendResult(HomeHeadRecommendModelImpl.this, apiResult.getData());
            return apiResult.getData();
          }
        });
  }

  @Override
  public boolean isLoading() {
    // True only when a result is stored and its hasMore() returns true.
    return this.recommendResult != null && this.recommendResult.hasMore();
  }

  @Override
  public void onDestroy() {
    this.recommendResult = null;
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/link/room_all"
  )
  public static class HomeHeadRecommendParam extends ParamEntity {
    public int count;
    public int needtag;
    public int page;
    public int tagid;

    private HomeHeadRecommendParam() {

    }
  }
}
