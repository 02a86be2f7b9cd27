/*
 * Declares the contract of the room background list screen. The view asks the presenter for a
 * first or further page, and the presenter gets an Observable response from the model. The
 * presenter then reports back through the View callbacks. Results only reach a view once setView
 * has been called.
 */
package com.quavatro.cyvozo.business.audio.background

import com.quavatro.cyvozo.business.audio.background.model.GetBgList
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault
import rx.Observable

interface RoomBackgroundContract {

    interface Presenter {

        fun reqRoomBgListData(liveId: String, page: Int)

        /**
         * recordId is the number of items the view already holds, sent so the server continues
         * after them.
         */
        fun reqMoreRoomBgListData(liveId: String, page: Int, recordId: Int)

        fun setView(view: View)

        fun onDestroy()
    }

    interface View {

        fun refreshData(data: List<RoomBgInfo>)

        fun moreData(data: List<RoomBgInfo>)

        fun reqDataFail(errorMsg: String)

        /**
         * last true means the server has no further pages, and the view then stops loading more.
         */
        fun setLast(last: Boolean)
    }

    interface Model {

        fun reqRoomBgListData(liveId: String, page: Int, recordId: Int): Observable<RspInkeDefault<GetBgList>>
    }
}
