/*
 * Retrofit interface of suspend calls for three login endpoints and a recommendation lookup,
 * tagged "App" through ApiUrl so ApiCreator can pick its host. Each POST sends a JSON body and
 * returns a LoginResultModel. getRecommend is a GET with one optional query.
 */
package app.login2

import app.network.ApiUrl
import com.quavatro.cyvozo.business.login.FastPhoneLoginParam
import com.quavatro.cyvozo.business.login.QQLoginParam
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel
import com.quavatro.cyvozo.entity.account.LoginResultModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@ApiUrl("App")
interface LoginApi {
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/user/account/shanyan_login")
    suspend fun shanyanLogin(@Body body: FastPhoneLoginParam): LoginResultModel


    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/user/account/logins")
    suspend fun qqLogin(@Body body: QQLoginParam): LoginResultModel


    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/account/code_login")
    suspend fun wechatLogin(@Body body: WeChatLoginParam): LoginResultModel

    @GET("/api/link/get_recommend")
    suspend fun getRecommend(@Query("link")link:String?): LiveRecommendResultModel
}
