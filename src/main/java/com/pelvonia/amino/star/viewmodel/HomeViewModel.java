/*
 * Starts or reopens the user's own audio room from the home screen. createOrOpenSelfRoom first
 * sends a logged-out user to LoginActivity. It then stops unless the club manager is unset or
 * released; otherwise it shows loading and fires the create-live request. createLiveResultListener
 * handles the reply. On success it caches the room and opens AudioRoomActivity; on failure it maps
 * the error code to a dialog, to one of the two LiveData signals, or to a toast. Both callbacks
 * first hide the loading indicator shown before the request.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.prelive.PreLiveModelCacheManager;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.audio.util.UMengTrackUtil;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

public class HomeViewModel extends BaseViewModel {


    public MutableLiveData<Void> certificationData = new MutableLiveData<>();//认证
    public MutableLiveData<Void> binePhoneData = new MutableLiveData<>();//绑定手机
    public HomeViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public void createOrOpenSelfRoom() {
        if (!UserManager.ins().isUserLoggedIn()) {
            //未登录跳转登录页
            startActivity(LoginActivity.class);
            return;
        }
        // Proceeds only when isUnset() or isRelease() is true. Any other club state returns
        // silently, before any loading indicator is shown.
        if (!ClubManagerInstance.getInstance().isUnset() && !ClubManagerInstance.getInstance().isRelease()) {
            // 不是【null】和【未加入】的状态
            return;
        }
        showLoading();
        // The result is handled by the listener field below. That field is initialized when the
        // object is constructed, so it exists before this method can run.
        LiveNetManager.createLive(createLiveResultListener).subscribe();
    }


    /**
     * 创建房间请求回调
     */
    private final NetworkCallback<RspInkeDefault<LiveModel>> createLiveResultListener = new NetworkCallback<RspInkeDefault<LiveModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<LiveModel> rsp) {
            hideLoading();
            LiveModel liveModel = rsp.getResultEntity();
            if (liveModel == null) {
                HqToastUtils.showToast(R.string.live_createroom_failure);
                return;
            }
            // A missing creator is filled in from the logged-in user's info before the model is
            // cached and passed to the room screen.
            if (liveModel.creator == null) {
                liveModel.creator = UserManager.ins().getUserInfo().toUserModel();
            }
            //保存自己创建的房间信息
            PreLiveModelCacheManager.ins().setOwnerLiveModel(liveModel);

            startActivity(AudioRoomActivity.class, AudioRoomActivity.getStartIntent(liveModel, FromEntityConfig.INSTANCE.getLeftTop(), 0));

            //上报创建房间成功
            ThreadPoolManager.submit(() -> UMengTrackUtil.uploadCreateRoomSuccess(String.valueOf(liveModel.show_id), "left_top"));
        }

        @Override
        public void onFail(int error, String msg) {
            hideLoading();
            if (10001 == error) {//  创建失败的错误
                // For this code, an empty message shows nothing at all. Otherwise the dialog
                // carries the message as its content and the "known" string as its button text.
                if (!TextUtils.isEmpty(msg)) {
                    Intent loginDailogIntent = new Intent();
                    loginDailogIntent.putExtra("content", msg);
                    loginDailogIntent.putExtra("btn_des", getString(R.string.known));
                    showDialog(3,loginDailogIntent);
                }
            } else if (1100 == error) {//绑定手机
                binePhoneData.postValue(null);
            } else if(1101 == error) {
                // Both signals are LiveData<Void> posted with null, so observers react only to
                // being notified.
                certificationData.postValue(null);
            }else {
                if (TextUtils.isEmpty(msg)) {
                    msg = GlobalContext.getString(R.string.live_createroom_failure);
                }
                HqToastUtils.showToast(msg);
            }
        }
    };
}
