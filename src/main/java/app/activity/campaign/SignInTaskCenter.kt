/*
 * Singleton that keeps whether the coin task center is open and its H5 URL, and pushes the open
 * flag to java.util.Observer listeners through a shared notifier. Only a fetchIsOpen response that
 * carries data sets that state, through TaskCenterOpenMapper; the other two fetches just wrap the
 * sign-in calls. The object listens to session events from first use and resets on logout.
 */
package app.activity.campaign

import app.login.LoginListenerAdapter
import app.login.UserSessionManager
import app.network.ApiCreator
import app.network.ApiTransformer
import notify.event.NotifyEvents
import app.signin.CoinTaskApi
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.IsOpenTaskCenterModel
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.Observer

object SignInTaskCenter : LoginListenerAdapter() {

    private val observable = NotifyEvents()
    private var taskCenterOpen: Boolean = false
    private var loaded: Boolean = false
    private var taskCenterH5Url: String = ""

    init {
        UserSessionManager.getInstance().addListener(this)
    }

    val isTaskCenterOpen: Boolean
        get() = taskCenterOpen

    val isLoaded: Boolean
        get() = loaded

    val taskCenterUrl: String
        get() = taskCenterH5Url

    object TaskCenterOpenMapper : Function<ApiDataResult<IsOpenTaskCenterModel>, Boolean> {
        override fun apply(rsp: ApiDataResult<IsOpenTaskCenterModel>): Boolean {
            // Null data leaves all state untouched, posts nothing and makes the mapper emit false.
            rsp.data?.run {
                loaded = true
                // Open needs both isOpen and a non-empty URL; otherwise the stored URL is cleared.
                if (!isOpen || taskCenterH5Url.isNullOrEmpty()) {
                    taskCenterOpen = false
                    // Qualified because inside run the bare name resolves to the model's own
                    // taskCenterH5Url.
                    SignInTaskCenter.taskCenterH5Url = ""
                } else {
                    taskCenterOpen = true
                    SignInTaskCenter.taskCenterH5Url = this.taskCenterH5Url.orEmpty()
                }
                observable.post(taskCenterOpen)
            }
            // Emits the raw isOpen flag, so isOpen true with an empty URL emits true while
            // isTaskCenterOpen stays false.
            return rsp.data?.isOpen ?: false
        }

    }

    fun fetchIsOpen(): Observable<Boolean> = ApiCreator.create(CoinTaskApi::class.java)
            .getCoinTaskStatus().compose(ApiTransformer())
            .map(TaskCenterOpenMapper)

    fun fetchSignInGiftList(): Observable<ApiDataResult<SignInGiftListModel>> =
            ApiCreator.create(CoinTaskApi::class.java).getSignInPage().compose(ApiTransformer())

    fun fetchSignInResult(): Observable<ApiDataResult<SignInResultModel>> =
            ApiCreator.create(CoinTaskApi::class.java).signIn().compose(ApiTransformer())

    override fun afterLogout() {
        super.afterLogout()
        reset()
    }

    fun reset() {
        taskCenterOpen = false
        loaded = false
        taskCenterH5Url = ""
    }

    fun registerObserver(observer: Observer) {
        observable.addObserver(observer)
        // Posts the current flag right after adding, so a new observer gets it without waiting for
        // a fetch.
        observable.post(taskCenterOpen)
    }

    fun unregisterObserver(observer: Observer) {
        observable.deleteObserver(observer)
    }
}
