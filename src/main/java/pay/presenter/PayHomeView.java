/*
 * Home pay screen callbacks. Besides load state, it receives the user account, the diamond package
 * product list and the home banner items to display.
 */
package pay.presenter;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.ArrayList;

public interface PayHomeView extends LoadCallback<PaymentView> {

    void setUserAccount(UserAccountResultModel user);

    void setDiamondPackage(PaymentInfoListModel paymentInfos);

    void onBanners(ArrayList<HomeBannerItemModel> bannersModels);
}
