/*
 * Retrofit interface with one suspend GET that sends the keyword as a query parameter, tagged with
 * ApiUrl("App").
 */
package app.imchat.emoticon

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.imchat.model.EmoticonsResultModel
import app.network.ApiUrl
import retrofit2.http.GET
import retrofit2.http.Query

@ApiUrl("App")
interface EmoticonService {

    @GET("/api/user/emoticon/search")
    suspend fun search(
        @Query("keyword") keyword: String
    ): ApiDataResult<EmoticonsResultModel>

}
