package app.imchat.emoticon

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.imchat.model.EmoticonsResultModel
import app.network.ApiUrl
import p.z.f_2
import p.z.t_2

@ApiUrl("App")
interface EmoticonService {

    /**
     * Suspending, so callers must invoke it from a coroutine, as EmoticonApi does.
     */
    @f_2("/api/user/emoticon/search")
    suspend fun search(
        @t_2("keyword") keyword: String
    ): ApiDataResult<EmoticonsResultModel>

}
