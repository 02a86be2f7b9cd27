/*
 * Declares Retrofit endpoints for the coin task center. They report whether the center is open,
 * load the sign-in reward page and perform a sign-in. Each returns an RxJava Observable wrapping
 * an ApiDataResult, and none takes parameters.
 */
package app.signin

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.IsOpenTaskCenterModel
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import app.network.ApiUrl
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST

@ApiUrl("App")
interface CoinTaskApi {
    //获取任务中心是否开启
    @GET("/api/busi/coin_task/is_open")
    fun getCoinTaskStatus(): Observable<ApiDataResult<IsOpenTaskCenterModel>>

    // 获取签到奖励列表和签到状态
    @GET("/api/busi/coin_task/sign_in_page")
    fun getSignInPage(): Observable<ApiDataResult<SignInGiftListModel>>

    // 签到
    @POST("/api/busi/coin_task/sign_in")
    fun signIn(): Observable<ApiDataResult<SignInResultModel>>
}
