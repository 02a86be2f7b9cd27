package app.signin

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.IsOpenTaskCenterModel
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import app.network.ApiUrl
import j.a.l_2
import p.z.f_2
import p.z.o_2

@ApiUrl("App")
interface CoinTaskApi {
    //获取任务中心是否开启
    @f_2("/api/busi/coin_task/is_open")
    fun getCoinTaskStatus(): l_2<ApiDataResult<IsOpenTaskCenterModel>>

    // 获取签到奖励列表和签到状态
    @f_2("/api/busi/coin_task/sign_in_page")
    fun getSignInPage(): l_2<ApiDataResult<SignInGiftListModel>>

    // 签到
    @o_2("/api/busi/coin_task/sign_in")
    fun signIn(): l_2<ApiDataResult<SignInResultModel>>
}
