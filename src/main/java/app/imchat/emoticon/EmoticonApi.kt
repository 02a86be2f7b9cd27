/*
 * Runs a keyword emoticon search by creating an EmoticonService through ApiCreator and calling its
 * suspend search.
 */
package app.imchat.emoticon

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.imchat.model.EmoticonsResultModel
import app.network.ApiCreator

object EmoticonApi {

    suspend fun searchEmoticons(keyword: String): ApiDataResult<EmoticonsResultModel> {
        return ApiCreator.create(EmoticonService::class.java).search(keyword)
    }

}
