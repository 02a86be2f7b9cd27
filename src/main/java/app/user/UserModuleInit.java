/*
 * Wires the user module into the app when it is attached and created. onAttach registers two
 * service suppliers in ServiceLocator. One gives FollowCallbacks from UserInfoCtrl.getImpl(), and
 * the other gives a new BlacklistAdapter as ShareActionHandler. Each supplier is wrapped by
 * Suppliers.a and then Suppliers.c. onCreate then registers the login callbacks.
 */
package app.user;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;

import com.pelvonia.amino.base.utils.guava.Supplier;
import app.blacklist.BlacklistAdapter;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.follow.FollowCallbacks;
import app.ui.common.service.shareaction.ShareActionHandler;
import app.ui.common.BaseModule;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserModuleInit extends BaseModule {

    /**
     * Static, so every instance of this module within the class loader shares the flag.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ServiceLocator.register(
                FollowCallbacks.class,
                Suppliers.c(
                        Suppliers.a(
                                new Supplier<FollowCallbacks>() {
                                    @Override
                                    public FollowCallbacks get() {
                                        return UserInfoCtrl.getImpl();
                                    }
                                })));
        ServiceLocator.register(
                ShareActionHandler.class,
                Suppliers.c(
                        Suppliers.a(
                                new Supplier<ShareActionHandler>() {
                                    @Override
                                    public ShareActionHandler get() {
                                        return new BlacklistAdapter();
                                    }
                                })));
    }

    @Override
    public void onCreate(@NonNull Application application) {
        super.onCreate(application);
        // compareAndSet lets only the first caller flip false to true. As a result,
        // registerLoginCallbacks runs at most once, even if onCreate is called again on this or
        // another instance.
        if (initialized.compareAndSet(false, true)) {
            UserLoginInit.registerLoginCallbacks();
        }
    }
}
