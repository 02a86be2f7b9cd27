/*
 * Wraps three RoomService suspend calls for one room's welfare event, identified by room id, start
 * time and end time. getWelfareStatus passes the three values as separate arguments to
 * isWelfareReceived. reportWelfare and receiveWelfare pack them into a PostWelfareReceiveParam and
 * call closeWelfareRain and receiveWelfareRain. Each call gets a new service from ApiCreator.
 */
package app.welfare.network

import app.track.music.RoomService
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostWelfareReceiveParam
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import app.network.ApiCreator

object WelfareApi {

    suspend fun getWelfareStatus(roomId: String, startTime: Int, endTime: Int): ApiDataResult<WelfareStatusModel> {
        return ApiCreator.create(RoomService::class.java).isWelfareReceived(roomId, startTime, endTime)
    }

    suspend fun reportWelfare(roomId: String, startTime: Int, endTime: Int): ApiBaseResult {
        val param = PostWelfareReceiveParam(roomId, startTime, endTime)
        return ApiCreator.create(RoomService::class.java).closeWelfareRain(param)
    }

    suspend fun receiveWelfare(roomId: String, startTime: Int, endTime: Int): ApiDataResult<WelfareReceiveModel> {
        val param = PostWelfareReceiveParam(roomId, startTime, endTime)
        return ApiCreator.create(RoomService::class.java).receiveWelfareRain(param)
    }

}
