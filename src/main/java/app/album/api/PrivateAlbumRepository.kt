/*
 * Gives callers one entry point to the private album endpoints: every method gets a
 * PrivateAlbumService from ApiCreator.create and forwards its arguments to the endpoint of the
 * same purpose. fetchPhotoUrl is the only RxJava path; it runs the response through ApiTransformer
 * and unwraps data, so subscribers receive the model itself. The suspend methods return the
 * ApiDataResult or ApiBaseResult as received, so callers must inspect it themselves. payPhoto
 * sends the same id-only PrivateAlbumDeleteParam body as deletePhoto. updatePhoto and uploadPhoto
 * pass their arguments positionally into the param constructors, so the argument order must match
 * those constructors.
 */
package app.album.api

import app.network.ApiTransformer
import app.network.ApiCreator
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

/**
 * 私密相册数据仓类
 */
object PrivateAlbumRepository {

    /**
     * 获取私密照片地址
     * @param privatePhotoId 私密相册ID
     */
    @JvmStatic
    fun fetchPhotoUrl(privatePhotoId: Int): Observable<PrivateAlbumUrlModel> {
        // map returns rsp.data, and RxJava 2 does not allow null values, so a response whose data
        // is null reaches subscribers as an error instead of a null model. The service is created
        // again on every call, and nothing here keeps a reference to it.
        return ApiCreator.create(PrivateAlbumService::class.java)
                .fetchPhotoUrl(privatePhotoId)
                .compose(ApiTransformer<ApiDataResult<PrivateAlbumUrlModel>>())
                .map { rsp -> rsp.data }
    }

    /**
     * 获取私密相册价格
     */
    suspend fun fetchPrice(): ApiDataResult<PrivateAlbumPriceModel> =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .fetchPrice()

    /**
     * 获取私密相册列表
     */
    suspend fun fetchList(status: IntArray): ApiDataResult<PrivateAlbumModel> =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .fetchList(status)

    /**
     * 获取私密相册展示信息
     */
    suspend fun fetchShow(): ApiDataResult<PrivateAlbumShowModel> =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .fetchShow()

    /**
     * 删除私密相册
     * @param privatePhotoId 私密相册ID
     */
    suspend fun deletePhoto(privatePhotoId: Int): ApiBaseResult =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .deletePhoto(PrivateAlbumDeleteParam(privatePhotoId))

    /**
     * 支付私密相册
     * @param privatePhotoId 私密相册ID
     */
    suspend fun payPhoto(privatePhotoId: Int): ApiBaseResult =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .payPhoto(PrivateAlbumDeleteParam(privatePhotoId))

    /**
     * 修改私密相册
     * @param privatePhotoId 私密相册ID
     */
    suspend fun updatePhoto(privatePhotoId: Int, title: String?, detail: String?, payPrice: Int, isPay: Int, isFree: Int): ApiBaseResult =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .updatePhoto(PrivateAlbumUpdateParam(
                            privatePhotoId,
                            title,
                            detail,
                            payPrice,
                            isPay,
                            isFree
                    ))

    /**
     * 上传私密相册
     */
    suspend fun uploadPhoto(photo: String?, thumb: String?, pixelWidth: Int, pixelHeight: Int, isPay: Int): ApiBaseResult =
            ApiCreator.create(PrivateAlbumService::class.java)
                    .uploadPhoto(PrivateAlbumUploadParam(
                            photo,
                            thumb,
                            pixelWidth,
                            pixelHeight,
                            isPay
                    ))
}
