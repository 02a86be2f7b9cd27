/*
 * Prepares the network layer when the application component starts. After the base init, it hands
 * phone-info loading to the Io executor and registers a network-change receiver with the
 * application. It then replaces the shared OkHttp client with a copy built through newBuilder,
 * which keeps the other settings but sets the connect, read and write timeouts to four seconds
 * each.
 */
package com.pelvonia.amino.network;

import android.app.Application;
import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.network.atom.PhoneUtil;
import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.pelvonia.amino.network.netchange.NetworkChangeReceiver;

import java.util.concurrent.TimeUnit;

public class NetworkComponent extends ComponentLifeCycle {

    @Override
    public void init(@NonNull Application context) {
        super.init(context);
        // Inside this single task, readPhoneInfo fills PhoneInfoConfig.phoneInfo before
        // initPhoneSetting runs.
        RxExecutors.Io.execute(
                () -> {
                    PhoneInfoConfig.phoneInfo = PhoneUtil.readPhoneInfo();
                    PhoneUtil.initPhoneSetting();
                }
        );
        NetworkChangeReceiver.register(context);
        //修改个默认值给业务
        OkHttpClientManager.setClient(
                OkHttpClientManager.getClient()
                        .newBuilder()
                        .connectTimeout(4, TimeUnit.SECONDS)
                        .readTimeout(4, TimeUnit.SECONDS)
                        .writeTimeout(4, TimeUnit.SECONDS)
                        .build()
        );
    }

}
