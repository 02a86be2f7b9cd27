/*
 * Declares the Retrofit endpoints behind PrivateAlbumRepository: the four GET calls take query
 * parameters or none, and the four POST calls each send one JSON body object. Only fetchPhotoUrl
 * returns an Observable; the rest are suspend functions and must be called from a coroutine.
 */
package app.album.api

import app.network.ApiUrl
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import con.quavatro.cyvozo.user.album.PrivateAlbumDeleteParam
import con.quavatro.cyvozo.user.album.PrivateAlbumUpdateParam
import con.quavatro.cyvozo.user.album.PrivateAlbumUploadParam
import con.quavatro.cyvozo.user.album.model.PrivateAlbumModel
import con.quavatro.cyvozo.user.album.model.PrivateAlbumPriceModel
import con.quavatro.cyvozo.user.album.model.PrivateAlbumShowModel
import con.quavatro.cyvozo.user.album.model.PrivateAlbumUrlModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 私密相册网络请求类
 */
@ApiUrl("App")
interface PrivateAlbumService {

    @GET("/api/user/private_photo/get_url")
    fun fetchPhotoUrl(@Query("private_photo_id") privatePhotoId: Int): Observable<ApiDataResult<PrivateAlbumUrlModel>>

    @GET("/api/user/private_photo/price")
    suspend fun fetchPrice(): ApiDataResult<PrivateAlbumPriceModel>

    @GET("/api/user/private_photo/list")
    suspend fun fetchList(@Query("status") status: IntArray): ApiDataResult<PrivateAlbumModel>

    @GET("/api/user/private_photo/show")
    suspend fun fetchShow(): ApiDataResult<PrivateAlbumShowModel>

    /**
     * The header fixes the JSON content type; how the body object is serialized depends on the
     * converter configured on the Retrofit instance.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/private_photo/delete")
    suspend fun deletePhoto(@Body param: PrivateAlbumDeleteParam): ApiBaseResult

    /**
     * Sends the same id-only body type as deletePhoto.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/private_photo/payment")
    suspend fun payPhoto(@Body param: PrivateAlbumDeleteParam): ApiBaseResult

    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/private_photo/update")
    suspend fun updatePhoto(@Body param: PrivateAlbumUpdateParam): ApiBaseResult

    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/private_photo/upload")
    suspend fun uploadPhoto(@Body param: PrivateAlbumUploadParam): ApiBaseResult
}
