/*
 * Builds the two room-admin tag requests and returns them as Observables for callers to subscribe
 * to. Each nested ParamEntity class ties its request to a path through the URLBuilder.Path
 * annotation, with InkeURLBuilder as the builder. fetchAdminTags issues a GET parsed into
 * AdminDutyListModel, and alterAdminTag issues a POST parsed into an ApiResult of BaseModel.
 */
package com.quavatro.cyvozo.business.room

import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import app.network2.JsonModelParser
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import com.quavatro.cyvozo.business.room.entity.AdminDutyListModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observable

object RoomAdminRepository {

    @URLBuilder.Path(builder = InkeURLBuilder::class,
            urlKey = "App/api/room/role/pull_manager_tags")
    class RoomAdminTagsParam : ParamEntity()

    @URLBuilder.Path(builder = InkeURLBuilder::class,
            urlKey = "App/api/room/role/alter_manager_tags")
    class AlterRoomAdminTagParam(
            val tid: Int,
            val live_id: String,
            val tag_id: Int
    ) : ParamEntity()

    // 最后一个参数为缓存类型，0 表示不缓存
    fun fetchAdminTags(): Observable<JsonModelParser<AdminDutyListModel>> =
            HttpWorkerWrapper.get(RoomAdminTagsParam(), JsonModelParser(AdminDutyListModel::class.java), null, 0)

    fun alterAdminTag(tid: Int, liveId: String, tagId: Int): Observable<ApiResult<BaseModel>> {
        /**
         * The arguments go into the constructor in the order tid, liveId, tagId, so a change to
         * AlterRoomAdminTagParam's parameter order must be mirrored here.
         */
        val req = AlterRoomAdminTagParam(tid, liveId, tagId)
        val request = HttpWorkerWrapper.post(req, ApiResult(BaseModel::class.java), null, 0)
        return request
    }


}
