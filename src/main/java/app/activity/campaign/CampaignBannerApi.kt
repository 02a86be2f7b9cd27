/*
 * Retrofit GET endpoint for the home-page popup list, returned as an RxJava Observable of
 * ApiDataResult wrapping CampaignBannerModel.
 */
package app.activity.campaign

import app.network.ApiUrl
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import io.reactivex.Observable
import retrofit2.http.GET

@ApiUrl("App")
interface CampaignBannerApi {
    @GET("/api/hall/homepage/get_popup_list")
    fun getPopupList(): Observable<ApiDataResult<CampaignBannerModel>>
}
