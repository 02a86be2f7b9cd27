/*
 * Connects a UserInfoView to MineNetManager for loading and saving the profile and for token
 * refresh. Each method starts a request, subscribes straight away and adds the Subscription to the
 * inherited subscriptions collection. Callbacks pass the data on when rd is non-null and success
 * is true, and pass null otherwise or on error. While view is null the callbacks skip it entirely,
 * so setView has to come first.
 */
package com.pelvonia.amino.mine.mvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Subscription;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoView view;

    public void setView(UserInfoView view) {
        this.view = view;
    }

    /**
     * Always requests puid 0 rather than taking an id as MinePresenter.loadUserInfo does.
     */
    public void loadUserInfo() {
        Subscription subscription = MineNetManager.getUserInfo(0,
                new NetworkCallback<RspDefault<UserInfoOutModel>>() {
                    @Override
                    public void onSuccess(RspDefault<UserInfoOutModel> rd) {
                        if (rd != null && rd.success) {
                            UserInfoOutModel userInfo = rd.getData();
                            if (view != null) {
                                view.onUserInfoLoaded(userInfo);
                            }
                        } else {
                            if (view != null) {
                                view.onUserInfoLoaded(null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) {
                            view.onUserInfoLoaded(null);
                        }
                    }
                }).subscribe();
        // Kept with the other subscriptions in the collection inherited from BasePresenter.
        subscriptions.add(subscription);
    }

    /**
     * The sex argument is fixed at 1, so every signature update also sends gender 1, while
     * nickname, avatar, background and birthday go out as empty strings.
     */
    public void setSignature(String signature) {
        // 更新个性签名，其它字段传空或默认值
        saveProfile(1, "", "", "", "", signature);
    }

    /**
     * The fourth argument, avatarfile, fills setUserInfo's bgImage slot. For example,
     * saveProfile(2, "n", "a", "b", "d", "s") sends gender 2, nickname n, avatar a, bg_image b,
     * birthday d, signature s and source 0.
     */
    public void saveProfile(int sex, String nickname, String avatar, String avatarfile,
                            String birthday, String signature) {
        Subscription subscription = MineNetManager.setUserInfo(sex, nickname, avatar, avatarfile,
                birthday, signature, new NetworkCallback<RspDefault<UserInfoOutModel>>() {
                    @Override
                    public void onSuccess(RspDefault<UserInfoOutModel> rd) {
                        if (rd != null && rd.success) {
                            UserInfoOutModel model = rd.getData();
                            if (view != null) {
                                view.onProfileSaved(model);
                            }
                        } else {
                            if (view != null) {
                                view.onProfileSaved(null);
                            }
                        }
                    }

                    // Error details are dropped; the view only learns that saving failed through a
                    // null model.
                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) {
                            view.onProfileSaved(null);
                        }
                    }
                }).subscribe();
        subscriptions.add(subscription);
    }

    /**
     * refresh_token travels as the code field of RefreshTokenParams. The new RefreshTokenModel, or
     * null on any failure, goes to onTokenRefreshed.
     */
    public void refreshToken(String refresh_token) {
        Subscription subscription = MineNetManager.refreshToken(refresh_token,
                new NetworkCallback<RspDefault<RefreshTokenModel>>() {
                    @Override
                    public void onSuccess(RspDefault<RefreshTokenModel> rd) {
                        if (rd != null && rd.success) {
                            RefreshTokenModel model = rd.getData();
                            if (view != null) {
                                view.onTokenRefreshed(model);
                            }
                        } else {
                            if (view != null) {
                                view.onTokenRefreshed(null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) {
                            view.onTokenRefreshed(null);
                        }
                    }
                }).subscribe();
        subscriptions.add(subscription);
    }
}
