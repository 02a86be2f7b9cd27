/*
 * Creates a fresh CampaignBannerApi through ApiCreator on each call and returns its popup-list
 * request composed with ApiTransformer, so callers only need to subscribe.
 */
package app.activity.campaign

import app.network.ApiCreator
import app.network.ApiTransformer
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import io.reactivex.Observable

object CampaignBannerRepository {
    fun fetchCampaignBanners(): Observable<ApiDataResult<CampaignBannerModel>> =
        ApiCreator.create(CampaignBannerApi::class.java)
            .getPopupList()
            .compose(ApiTransformer())
}
