package app.push.oppo;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.client.core.push.PushDispatcher;
import app.client.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;
import f.h.b.a.b;

public class OppoPushProvider extends PushProvider {
    @Override
    public InkePushType getPushType() {
        return InkePushType.OPPOPUSH;
    }

    @Override
    public void onUnregister(Context context) {
        b.f();
    }

    @Override public void onRegister(Context context, InkePushConfig pushConfig) {
        boolean debug = PushSwitches.debug;
        // b.c runs before the b.e check and receives the debug flag.
        b.c(context, PushSwitches.debug);
        // When b.e() returns false, this reports -10 and returns before b.a is called.
        if (!b.e()) {
            PushDispatcher.getInstance().onPushError(InkePushType.OPPOPUSH, -10L);
            return;
        }
        b.a(context, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret(),
                new f.h.b.a.a.a() {
                    // Code 0 reports registerId as registered; any other code is passed on as the
                    // error code.
                    @Override public void a(int code, String registerId) {
                        if (code == 0) {
                            PushDispatcher.getInstance()
                                    .onPushRegistered(getPushType(), registerId);
                        } else {
                            PushDispatcher.getInstance().onPushError(getPushType(), code);
                        }
                    }

                    @Override public void a(int resultCode) {

                    }

                    @Override public void a(int status, int code) {

                    }

                    @Override public void b(int i, String s) {

                    }

                    @Override public void c(int i, int i1) {

                    }
                });
    }
}
