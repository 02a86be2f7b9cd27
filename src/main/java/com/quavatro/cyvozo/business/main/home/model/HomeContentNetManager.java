/*
 * Builds the home screen's network requests as RxJava Observables. Each static method fills a
 * nested ParamEntity subclass, whose @URLBuilder.Path annotation supplies the endpoint key and
 * builder class, and passes it to RequestHelper.sendList along with an ApiResult typed to the
 * expected model. Several methods return that ApiResult stream untouched. The broadcast and notes
 * fetches unwrap it to the bare payload, and the bubble check reduces it to a Boolean. All five
 * broadcast fetchers route through requestBroadcastContent and differ only in the action code and
 * time key they pass; no state is kept between calls.
 */
package com.quavatro.cyvozo.business.main.home.model;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastDeclaredModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;

import rx.Observable;
import rx.functions.Func1;

public class HomeContentNetManager {
  /**
   * Sends the exchange request with no fields set and parses the reply into MyLuckyPointModel, the
   * same model that getMyLuckyPoint returns.
   */
  public static Observable<ApiResult<MyLuckyPointModel>> getMyLuckyPointExchange() {
    return RequestHelper.sendList(new ExchangeLuckyPointRequestParam(),
        new ApiResult<>(MyLuckyPointModel.class), null, (byte) 0);
  }

  /**
   * Action code 1 with the caller's key; fetchBroadcastBefore sends 0 and fetchBroadcastAround
   * sends 2 for the same kind of key.
   */
  public static Observable<HomeBroadcastContentModel> fetchBroadcastAfter(long timeKey) {
    return requestBroadcastContent(timeKey, 1);
  }

  public static Observable<HomeBroadcastContentModel> fetchBroadcastBefore(long timeKey) {
    return requestBroadcastContent(timeKey, 0);
  }

  public static Observable<ApiResult<ConfessionEnterModel>> getConfessionEnter() {
    return RequestHelper.sendList(new ConfessionEnterParam(),
        new ApiResult<>(ConfessionEnterModel.class), null, (byte) 0);
  }

  public static Observable<ApiResult<MyLuckyPointModel>> getMyLuckyPoint() {
    return RequestHelper.sendList(new GetMyLuckyPointRequestParam(),
        new ApiResult<>(MyLuckyPointModel.class), null, (byte) 0);
  }

  public static Observable<ApiResult<UserResultModel>> getUserInfo(int id) {
    UserInfoReqParam userInfoReqParam = new UserInfoReqParam();
    userInfoReqParam.id = id;
    // check is fixed at 1 for every lookup; only id varies with the caller.
    userInfoReqParam.check = 1;
    return RequestHelper.sendList(userInfoReqParam, new ApiResult<>(UserResultModel.class), null,
        (byte) 0);
  }

  /**
   * Copies the four arguments one to one into the matching param fields; content is stored as
   * given, including null.
   */
  public static Observable<ApiResult<ConfessionPublishModel>> publishConfession(int type, int recver,
      int count, String content) {
    ConfessionPulishParam confessionPulishParam = new ConfessionPulishParam();
    confessionPulishParam.content = content;
    confessionPulishParam.count = count;
    confessionPulishParam.recver = recver;
    confessionPulishParam.type = type;
    return RequestHelper.sendList(confessionPulishParam,
        new ApiResult<>(ConfessionPublishModel.class), null, (byte) 0);
  }

  /**
   * Time key 0 with action 4; fetchBroadcastLatest also sends key 0 but with action 3.
   */
  public static Observable<HomeBroadcastContentModel> fetchBroadcastFirst() {
    return requestBroadcastContent(0L, 4);
  }

  /**
   * tag comes first in the signature but is assigned second; the order of assignment has no
   * effect, since both are plain field writes.
   */
  public static Observable<ApiResult<HomeBannerResponseModel>> getHomeBanners(int tag, int type) {
    HomeBannerParam homeBannerParam = new HomeBannerParam();
    homeBannerParam.type = type;
    homeBannerParam.tag = tag;
    return RequestHelper.sendList(homeBannerParam, new ApiResult<>(HomeBannerResponseModel.class),
        null, (byte) 0);
  }

  // action selects which page of broadcasts is fetched relative to time_key
  public static Observable<HomeBroadcastContentModel> requestBroadcastContent(long timeKey, int action) {
    BroadcastContentParam broadcastContentParam = new BroadcastContentParam();
    broadcastContentParam.action = action;
    broadcastContentParam.time_key = timeKey;
    return RequestHelper.sendList(broadcastContentParam,
        new ApiResult<>(HomeBroadcastContentModel.class), null, (byte) 0).map(result -> {
          if (result == null) {
            return null;
          }
          return result.getData();
        });
  }

  public static Observable<ApiResult<HomeBroadcastDeclaredModel>> getBroadcastDeclared() {
    return RequestHelper.sendList(new BroadcastDeclaredParam(),
        new ApiResult<>(HomeBroadcastDeclaredModel.class), null, (byte) 0);
  }

  /**
   * Emits a single Boolean in place of the payload; for example, a successful response whose
   * GameBubbleEnter data is null emits false.
   */
  public static Observable<Boolean> checkBubbleEnter() {
    return RequestHelper.sendList(new BubbleEnterParam(), new ApiResult<>(GameBubbleEnter.class),
        null, (byte) 0).map(new Func1<ApiResult<GameBubbleEnter>, Boolean>() {
      @Override
      public Boolean call(ApiResult<GameBubbleEnter> apiResult) {
        // && short-circuits left to right, so getData and isSuccess are never called on a null
        // result.
        return apiResult != null && apiResult.getData() != null && apiResult.isSuccess();
      }
    });
  }

  public static Observable<HomeBroadcastContentModel> fetchBroadcastAround(long timeKey) {
    return requestBroadcastContent(timeKey, 2);
  }

  /**
   * Each argument goes into the snake_case field with the matching name; both sync keys are longs
   * and are passed through without range checks.
   */
  public static Observable<HomeNotesContentModel> getNotesContent(long syncKeyPull, long syncKeyPoll,
      int noNewTime, int count, int tagId, int viewId) {
    NotesContentParam notesContentParam = new NotesContentParam();
    notesContentParam.sync_key_pull = syncKeyPull;
    notesContentParam.sync_key_poll = syncKeyPoll;
    notesContentParam.no_new_time = noNewTime;
    notesContentParam.count = count;
    notesContentParam.tag_id = tagId;
    notesContentParam.view_id = viewId;
    return RequestHelper.sendList(notesContentParam, new ApiResult<>(HomeNotesContentModel.class),
        null, (byte) 0).map(result -> {
          if (result == null) {
            return null;
          }
          return result.getData();
        });
  }

  public static Observable<ApiResult<HomeContentResultModel>> getHomeRecent() {
    return RequestHelper.sendList(new HomeRecentParam(),
        new ApiResult<>(HomeContentResultModel.class), null, (byte) 0);
  }

  public static Observable<HomeBroadcastContentModel> fetchBroadcastLatest() {
    return requestBroadcastContent(0L, 3);
  }

  /**
   * This param and BubbleEnterParam are the only ones here that omit isRetry; every other param
   * sets it to true.
   */
  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      urlKey = "App/api/bubble/exchange"
  )
  public static class ExchangeLuckyPointRequestParam extends ParamEntity {
    /**
     * The private constructor still lets HomeContentNetManager's factory methods create instances,
     * because Java lets an outer class reach its nested classes' private members.
     */
    private ExchangeLuckyPointRequestParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/bubble/luck_point"
  )
  public static class GetMyLuckyPointRequestParam extends ParamEntity {
    private GetMyLuckyPointRequestParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/user/info"
  )
  public static class UserInfoReqParam extends ParamEntity {
    /**
     * Always set to 1 by getUserInfo.
     */
    public int check;
    public int id;

    private UserInfoReqParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/confession/publish"
  )
  public static class ConfessionPulishParam extends ParamEntity {
    public String content;
    public int count;
    public int recver;
    public int type;

    private ConfessionPulishParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/confession/enter"
  )
  public static class ConfessionEnterParam extends ParamEntity {
    private ConfessionEnterParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/homepage/get_letter_list"
  )
  public static class NotesContentParam extends ParamEntity {
    public int count;
    public int no_new_time;
    public long sync_key_poll;
    public long sync_key_pull;
    public int tag_id;
    public int view_id;

    private NotesContentParam() {

    }
  }

  /**
   * Uses InkeURLBuilder rather than InkeDefaultURLBuilder, as BubbleEnterParam does too.
   */
  @URLBuilder.Path(
      builder = InkeURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/all/app_rank_top3"
  )
  public static class HomeRankingIconsParam extends ParamEntity {
    private HomeRankingIconsParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/hall/radio_rule"
  )
  public static class BroadcastDeclaredParam extends ParamEntity {
    private BroadcastDeclaredParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeURLBuilder.class,
      urlKey = "App/api/bubble/enter"
  )
  public static class BubbleEnterParam extends ParamEntity {
    private BubbleEnterParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/hall/radio"
  )
  public static class BroadcastContentParam extends ParamEntity {
    /**
     * Set by requestBroadcastContent: 0, 1 and 2 come with a caller-supplied time_key; 3 and 4
     * come with time_key 0.
     */
    public int action;
    public long time_key;
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/activity/banner_list"
  )
  public static class HomeBannerParam extends ParamEntity {
    public int tag;
    public int type;

    private HomeBannerParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/link/past_view"
  )
  public static class HomeRecentParam extends ParamEntity {
    private HomeRecentParam() {

    }
  }

  @URLBuilder.Path(
      builder = InkeDefaultURLBuilder.class,
      isRetry = true,
      urlKey = "App/api/link/fetch_v2"
  )
  public static class HomeContentParam extends ParamEntity {
    public int count;
    public int direction;
    public long sync_key;

    private HomeContentParam() {

    }
  }
}
