/*
 * Shares a link to QQ through the Tencent SDK, using an app id read from manifest metadata. A
 * lazily created singleton holds the app id and a Handler. Each share builds a parameter Bundle,
 * creates a Tencent client and logs it out, then posts the actual share call onto the Handler.
 */
package app.ui.common.qq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import com.pelvonia.amino.financial.util.MetaUtil;

public class QqShareManager {

    public static QqShareManager instance;

    public int shareType = 0;
    /**
     * new Handler() binds to the looper of the thread that first builds the singleton, so that
     * thread must have a looper.
     */
    public Handler mainHandler = new Handler();
    public final String appId;

    public QqShareManager() {
        appId = MetaUtil.getMetaValue("ik.QQ.APP_KEY", "Key#");
        MetaUtil.getMetaValue("ik.QQ.APP_SECRET", "Secret#");
    }

    public synchronized static QqShareManager getInstance() {
        if (instance == null) {
            instance = new QqShareManager();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }


    public void shareToQq(final Activity activity, boolean is_aac, String title, String slideUrl, String url, String imgUrl, final IUiListener listener) {
        shareType = 0;
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetUrl", url);
        bundle.putString("summary", slideUrl);
        // The flag decides whether imgUrl is sent as a local image path or as a remote image URL.
        if (is_aac) {
            bundle.putString("imageLocalUrl", imgUrl);
        } else {
            bundle.putString("imageUrl", imgUrl);
        }
        final Tencent tencent = Tencent.createInstance(getAppId(), activity);
        tencent.logout(activity);

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                tencent.shareToQQ(activity, bundle, listener);

            }
        });
    }
}
