package app.user

import app.network.ApiCreator
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.ReportLocationParam
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel

/**
 * 用户相关仓库。
 *
 * 底层调 [UserApi]：每个业务方法都会 ApiCreator.create(UserApi::class.java)
 * 生成 retrofit 代理实例。
 */
object UserRepository {

    /** 查询用户信息 */
    suspend fun getUserInfo(userId: Int): UserResultModel =
        ApiCreator.create(UserApi::class.java).getUserInfo(userId)

    /** 查询关系数量 */
    suspend fun getNumRelations(userId: Int): UserNumrelationsModel =
        ApiCreator.create(UserApi::class.java).getNumRelations(userId)

    /**
     * 查询是否有直播。
     * `GET /api/room/manage_situation/is_have_live`
     */
    suspend fun getUnionSwitch(): ApiDataResult<UnionSwitchModel> =
        ApiCreator.create(UserApi::class.java).getUnionSwitch()

    /**
     * 上传地理位置：POST /api/user/online/upload_gps。
     */
    suspend fun uploadLocation(params: ReportLocationParam): ApiBaseResult =
        ApiCreator.create(UserApi::class.java).uploadLocation(params)
}
