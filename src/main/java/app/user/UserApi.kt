/*
 * Declares Retrofit suspend endpoints for user info, relation counts, a live check that returns
 * UnionSwitchModel, and GPS upload, all tagged ApiUrl("App"). UserRepository gets an instance of
 * it through ApiCreator.create, and callers must run in a coroutine.
 */
package app.user

import app.network.ApiUrl
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.ReportLocationParam
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 账号/用户相关接口集合。
 *
 * - GET   /api/user/info                              -> 获取用户信息
 * - GET   /api/user/relation/numrelations             -> 获取关系数量
 * - GET   /api/room/manage_situation/is_have_live     -> 查询是否有直播
 * - POST  /api/user/online/upload_gps                 -> 上传地理位置 (Content-Type: application/json)
 */
@ApiUrl("App")
interface UserApi {

    /**
     * Both user lookups pass userId as the id query and return the bare model rather than an
     * ApiDataResult wrapper.
     */
    @GET("/api/user/info")
    suspend fun getUserInfo(@Query("id") userId: Int): UserResultModel

    @GET("/api/user/relation/numrelations")
    suspend fun getNumRelations(@Query("id") userId: Int): UserNumrelationsModel

    @GET("/api/room/manage_situation/is_have_live")
    suspend fun getUnionSwitch(): ApiDataResult<UnionSwitchModel>

    /**
     * Sends ReportLocationParam as a JSON body, with the content type set in the header.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/online/upload_gps")
    suspend fun uploadLocation(@Body params: ReportLocationParam): ApiBaseResult
}
