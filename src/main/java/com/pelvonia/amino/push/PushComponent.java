/*
 * Sets up push at app start and ties the push alias to the user's state. init disables SDK debug
 * logging, stops the SDK's crash handler, then binds the user id as alias if the user is logged in
 * or deletes the alias otherwise, and only then initialises the SDK. Coming to the foreground
 * binds the alias again; going to the background deletes it.
 */
package com.pelvonia.amino.push;

import android.app.Application;
import androidx.annotation.NonNull;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.base.UserManager;

/**
 * 初始化推送相关代码
 */
public class PushComponent extends ComponentLifeCycle {

    private static final String TAG = "PushComponent";

    @Override
    public void init(@NonNull Application application) {
        super.init(application);
        JPushInterface.setDebugMode(false);//改为true，可以开启消息推送log
        JPushInterface.stopCrashHandler(GlobalContext.getAppContext());
        if (UserManager.getInstance().isLogin()) {//如果用户已经登录，绑定推送别名
            bindAlias();
        } else {//解绑推送别名
            clearAlias();
        }

        JPushInterface.init(GlobalContext.getAppContext());
    }


    private void clearAlias() {
        Log.i(TAG, "deleteAlias() called");
        JPushInterface.deleteAlias(GlobalContext.getAppContext(), 2);
    }

    private void bindAlias() {
        Log.i(TAG, "setAlias: " + UserManager.getInstance().getUid());
        // The alias is the numeric uid as a string, so pushes addressed to that uid reach this
        // device.
        JPushInterface.setAlias(GlobalContext.getAppContext(), 1, String.valueOf(UserManager.getInstance().getUid()));

    }

    @Override
    public void onForeground() {
        super.onForeground();
        bindAlias();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // While the app is in the background no alias is bound, so pushes sent by alias do not
        // reach the device until it returns to the foreground.
        clearAlias();
    }
}
