/*
 * Declares the abstract contract for loading, adding, updating and deleting room-entry welcome
 * texts. Each operation returns an rx Observable of a parsed wrapper that may be null. A single
 * settable listener covers list, add and update changes.
 */
package app.room.welcome

import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import rx.Observable

/**
 * 进场欢迎文案管理的抽象层。
 * 变化通过 [WelcomeTextListener] 分发。
 */
abstract class WelcomeTextSource {

    /**
     * Holds at most one listener; setting another replaces it, and null leaves none set.
     */
    var listener: WelcomeTextListener? = null

    /**
     * 文案列表加载、新增与更新的回调。
     */
    interface WelcomeTextListener {
        fun onListLoaded(list: List<WelcomEnterRoomTextModel>)
        fun onItemAdded(item: WelcomEnterRoomTextModel)
        /**
         * Update and delete address an item by its list index, and the listener declares no delete
         * callback.
         */
        fun onItemUpdated(index: Int, item: WelcomEnterRoomTextModel)
    }

    abstract fun getTexts(): Observable<JsonModelParser<WelcomEnterRoomTextResponse>?>

    abstract fun addText(text: WelcomEnterRoomTextModel): Observable<JsonModelParser<WelcomEnterRoomTextModel>?>

    abstract fun updateText(index: Int, text: WelcomEnterRoomTextModel): Observable<JsonModelParser<BaseModel>?>

    abstract fun deleteText(index: Int): Observable<JsonModelParser<BaseModel>?>
}
