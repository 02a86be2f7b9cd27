/*
 * Runs the requests behind a SendConfessDialog through a HomeContentService: loading the
 * confession setup, reading and exchanging lucky points, looking up the target user and publishing
 * a confession. Every request is added to one shared CompositeSubscription, recreated on demand if
 * it is null, and each result reaches the dialog only while the dialog field is still set. Errors
 * thrown by the service are only logged; failures reported inside an ApiResult become toasts.
 * After release the model and dialog are null, so later calls send nothing and results still in
 * flight skip the dialog.
 */
package app.home.presenter;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import app.home.broadcast.HomeContentService;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SendConfessPresenter {

    public HomeContentService model;

    public SendConfessDialog dialog;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public SendConfessPresenter(SendConfessDialog dialog) {
        this.dialog = dialog;
        this.model = new HomeContentService();
    }

    /**
     * The model is reset through init() before being dropped; clear() rather than unsubscribe()
     * keeps the composite reusable, and nulling dialog last makes callbacks still pending skip
     * their dialog updates.
     */
    public void release() {
        if (model != null) {
            model.init();
            model = null;
        }
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        dialog = null;
    }

    public void loadConfessionEnter() {
        // Recreated lazily so each request method works even after subscriptions has been set to
        // null.
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        IKLog.i("SendConfessPresenter", "开始请求发布告白数据");
        // The start message is logged even when the model is gone; without a model nothing is
        // requested.
        if (model != null) {
            subscriptions.add(model.fetchConfessionEnter().subscribe(new Subscriber<ApiResult<ConfessionEnterModel>>() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getConfessionEnterEntity onCompleted  ");
                }

                @Override
                public void onError(Throwable e1) {
                    IKLog.e("SendConfessPresenter getConfessionEnterEntity error  ");
                }

                @Override
                public void onNext(ApiResult<ConfessionEnterModel> modelRspInkeDefault) {
                    // Every level of the response must be present and the dialog still attached,
                    // otherwise the response is ignored without any toast.
                    if (modelRspInkeDefault != null && modelRspInkeDefault.getResult() != null && modelRspInkeDefault.getResult().data != null && dialog != null) {
                        ConfessionEnterModel.ConfessionConfigData data = modelRspInkeDefault.getResult().data;
                        dialog.setConfigs(data.config);
                        dialog.setAccountValue(data.gold);
                        dialog.setExchangeVisible(data.is_luck_exchange_enable);
                        // The lucky-point request is chained here, so this path only starts it
                        // after a successful setup load that has exchange enabled.
                        if (data.is_luck_exchange_enable) {
                            loadLuckyPoint();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Can run from loadConfessionEnter or directly; each call adds another subscription and
     * earlier ones are not cancelled first.
     */
    public void loadLuckyPoint() {
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        if (model != null) {
            subscriptions.add(model.fetchLuckyPointList().subscribe(new Subscriber<ApiResult<MyLuckyPointModel>>() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getLuckyPoint onCompleted  ");
                }

                @Override
                public void onError(Throwable e1) {
                    IKLog.e("SendConfessPresenter getLuckyPoint error  ");
                }

                @Override
                public void onNext(ApiResult<MyLuckyPointModel> modelRspInkeArray) {
                    // Outcomes: success with data updates the point and maximum values, a failed
                    // result toasts its error message, and a null response or detached dialog
                    // toasts empty text; success with null data changes nothing.
                    if (modelRspInkeArray != null && dialog != null) {
                        if (modelRspInkeArray.isSuccess() && modelRspInkeArray.getResult() != null) {
                            MyLuckyPointModel myLuckyPoint = modelRspInkeArray.getResult();
                            if (myLuckyPoint.getData() != null) {
                                dialog.updateExchangeInfo(myLuckyPoint.getData().getPoint(), myLuckyPoint.getData().getMaxHoe());
                            }
                        } else {
                            ToastUtils.show(!TextUtils.isEmpty(modelRspInkeArray.getErrorMessage()) ? modelRspInkeArray.getErrorMessage() : "");
                        }
                    } else {
                        ToastUtils.show("");
                    }
                }
            }));
        }
    }

    public void exchangeHoe() {
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        if (model != null) {
            // Uses fetchLuckyPoint, not the fetchLuckyPointList call behind loadLuckyPoint, but
            // checks the response in the same way.
            subscriptions.add(model.fetchLuckyPoint().subscribe(new Subscriber<ApiResult<MyLuckyPointModel>>() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter convertHoe onCompleted  ");
                }

                @Override
                public void onError(Throwable e1) {
                    // A thrown error leaves the dialog's exchange values as they were; only a log
                    // line is written.
                    IKLog.e("SendConfessPresenter convertHoe error  ");
                }

                @Override
                public void onNext(ApiResult<MyLuckyPointModel> modelRspInkeArray) {
                    if (modelRspInkeArray != null && dialog != null) {
                        if (modelRspInkeArray.isSuccess() && modelRspInkeArray.getResult() != null) {
                            MyLuckyPointModel myLuckyPoint = modelRspInkeArray.getResult();
                            if (myLuckyPoint.getData() != null) {
                                // On success the server's error_msg field is shown as the toast,
                                // then the dialog gets the new values before notifyListener is
                                // called.
                                ToastUtils.show(myLuckyPoint.error_msg);
                                dialog.updateExchangeInfo(myLuckyPoint.getData().getPoint(), myLuckyPoint.getData().getMaxHoe());
                                dialog.notifyListener();
                            }
                        } else {
                            ToastUtils.show(!TextUtils.isEmpty(modelRspInkeArray.getErrorMessage()) ? modelRspInkeArray.getErrorMessage() : "");
                        }
                    } else {
                        ToastUtils.show("");
                    }
                }
            }));
        }
    }

    /**
     * sayTo is final so the anonymous subscriber can hand the same id back to showUserInfo.
     */
    public void loadUserInfo(final int sayTo) {
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        IKLog.i("SendConfessPresenter", "");
        if (model != null) {
            subscriptions.add(model.fetchUserResult(sayTo).subscribe(new Subscriber<ApiResult<UserResultModel>>() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getUserInfo onCompleted  ");
                }

                @Override
                public void onError(Throwable e1) {
                    IKLog.e("SendConfessPresenter getUserInfo error  ");
                }

                @Override
                public void onNext(ApiResult<UserResultModel> modelRspInkeUser) {
                    IKLog.i("SendConfessPresenter", "SendConfessPresenter getUserInfo，结果到了");
                    if (modelRspInkeUser != null && dialog != null) {
                        int code = modelRspInkeUser.getCode();
                        // Code 1003 is checked before the result, so it shows the re-enter message
                        // even if a user object came back; other codes with no user show nothing.
                        if (code == 1003) {
                            ToastUtils.show("用户不存在，请重新输入");
                        } else {
                            UserResultModel data = modelRspInkeUser.getResult();
                            if (data != null && data.user != null) {
                                dialog.showUserInfo(data.user.nick, sayTo, data.user.getPortrait());
                            }
                        }
                    } else {
                        // This failure toast also appears when the dialog has already been
                        // released.
                        ToastUtils.show("查询用户失败");
                    }
                }
            }));
        }
    }

    public void publishConfession(int sayTo, int confessId, int senderHoeNum, String wxId) {
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        // Logs all four arguments before the request; wxId is passed to the service unchanged.
        IKLog.i("SendConfessPresenter", "" + sayTo + ",recever:" + confessId + ",count:" + senderHoeNum + ",content：" + wxId);
        if (model != null) {
            subscriptions.add(model.publishConfession(sayTo, confessId, senderHoeNum, wxId).subscribe(new Subscriber<ApiResult<ConfessionPublishModel>>() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter publishConfession onCompleted  ");
                }

                @Override
                public void onError(Throwable e1) {
                    IKLog.e("SendConfessPresenter publishConfession error  ");
                }

                @Override
                public void onNext(ApiResult<ConfessionPublishModel> modelRspInkeDefault) {
                    if (modelRspInkeDefault != null && dialog != null) {
                        IKLog.i("SendConfessPresenter", "SendConfessPresenter publishConfession，结果到了,code:" + modelRspInkeDefault.getCode() + "," + modelRspInkeDefault.getErrorMessage());
                        // isSuccess and a non-null result are both needed; success with null data
                        // shows nothing and does not confirm the send.
                        if (modelRspInkeDefault.isSuccess() && modelRspInkeDefault.getResult() != null) {
                            ConfessionPublishModel data = modelRspInkeDefault.getResult();
                            if (data.data != null) {
                                ToastUtils.show(data.error_msg);
                                // The numeric point is turned into a string for setAccountValue,
                                // for example 120 becomes "120", and confirmSend runs only after
                                // the balance is updated.
                                String point = data.data.point + "";
                                dialog.setAccountValue(point);
                                dialog.confirmSend();
                            }
                        } else {
                            ToastUtils.show(!TextUtils.isEmpty(modelRspInkeDefault.getErrorMessage()) ? modelRspInkeDefault.getErrorMessage() : "");
                            // The error message is toasted first; code 513 additionally calls
                            // gotoCharge on the dialog.
                            if (modelRspInkeDefault.getCode() == 513) {
                                dialog.gotoCharge();
                            }
                        }
                    } else {
                        IKLog.i("SendConfessPresenter", "SendConfessPresenter publishConfession，结果到了,但:modelRspInkeDefault为null 或者 view 为null");
                        ToastUtils.show("");
                    }
                }
            }));
        }
    }
}
