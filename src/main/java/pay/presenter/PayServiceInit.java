/*
 * During module init, registers the ShareSender implementation with ServiceLocator. The registered
 * value is a supplier that builds a new ChargeNavigator, wrapped by two Suppliers helpers, so
 * ShareSender lookups can be served by ChargeNavigator.
 */
package pay.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.guava.Supplier;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.ui.common.BaseModule;
import com.pelvonia.amino.base.utils.guava.Suppliers;

public class PayServiceInit extends BaseModule {

    @Override
    public void init(@NonNull Context context) {
        super.init(context);

        ServiceLocator.register(ShareSender.class, Suppliers.c(Suppliers.a(new Supplier<ShareSender>() {

            @Override
            public ShareSender get() {
                return new ChargeNavigator();
            }
        })));
    }
}
