/*
 * Callback for VerifyPresenter, which gets the verification category list and the banner list
 * after each request succeeds.
 */
package app.user.profile.callback;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;

import java.util.ArrayList;

public interface BannerVerifyCallback {
    void onVerifyClassifiesLoaded(ArrayList<VerifyClassifyInfo> verifyClassifyInfos);

    void onBannersLoaded(ArrayList<HomeBannerItemModel> bannerList);
}
