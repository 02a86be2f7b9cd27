/*
 * Base class for vendor push adapters: the public register and unregister calls forward directly
 * to the abstract onRegister and onUnregister hooks that each vendor implements, and getPushType
 * names the vendor channel used when reporting results.
 */
package app.push.provider;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

/**
 * 推送SDK厂商适配接口
 */
public abstract class PushProvider {


    /**
     * The type returned here is the one each subclass passes to the dispatcher with its results.
     */
    public abstract InkePushType getPushType();

    public abstract void onRegister(Context context, InkePushConfig pushConfig);

    public abstract void onUnregister(Context context);

    /**
     * 注册
     *
     * @param pushConfig SDK配置信息
     */
    public void register(Context context, InkePushConfig pushConfig) {
        onRegister(context, pushConfig);
    }

    /**
     * 注销
     */
    public void unregister(Context context) {
        onUnregister(context);
    }
}
