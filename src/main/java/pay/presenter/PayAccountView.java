/*
 * Account screen callbacks. Besides load state, it receives the user account with a flag for
 * cached data, the configured pay cards and the product list.
 */
package pay.presenter;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

public interface PayAccountView extends LoadCallback<PaymentView> {
    void onUserAccount(UserAccountResultModel user, boolean fromCache);

    void onPayCards(PayCardInfoListModel payCards);

    void onPaymentInfos(PaymentInfoListModel paymentInfos);
}
