/*
 * Collects device locations and uploads them to the server through one shared serialized subject.
 * Two paths feed that subject: reportLastKnownLocation reads the cached location from
 * LocationManager, and requestLocation asks for one fresh fix when GPS or network location is
 * enabled. Each path pushes a LocationModel only while the subject has an observer. configure must
 * run first, because it initialises LocationManager and creates the only subscription, which drops
 * consecutive equal models, keeps available ones while a user is logged in, and launches an upload
 * coroutine. The fromRoomRequest flag, read when an upload starts, lets a successful upload set
 * roomLocationReported so reportLocationFromRoom stops requesting.
 */
package com.quavatro.cyvozo

import android.app.Application
import app.core.ObservableUtils
import app.user.UserRepository
import location.LocationManager
import app.location.callback.LocationListener
import app.net.config.NetConfig
import app.text.callback.TextCallback
import app.location.model.LocationInfo
import app.ui.common.BaseModule
import com.pelvonia.amino.base.UserManager
import com.quavatro.cyvozo.storage.Storage
import com.galleza.common.network.domain.DomainManager
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject

object LocationComponent : BaseModule() {
    /**
     * Serialized so the last-known path and the single-fix callback, which may run on different
     * threads, reach the chain one at a time. A PublishSubject replays nothing, so a value is
     * useful only after configure has subscribed.
     */
    private val subject: Subject<LocationModel, LocationModel> by lazy {
        PublishSubject.create<LocationModel>().toSerialized()
    }

    /**
     * Set only after a successful upload that started while fromRoomRequest was true, so
     * reportLocationFromRoom stops requesting after that.
     */
    private var roomLocationReported = false
    /**
     * Read when the upload starts. A later requestLocation call does not change an upload
     * already launched.
     */
    @Volatile
    private var fromRoomRequest = false

    /** 记录 subject 的上报订阅 */
    var locationSubscription: Subscription? = null

    /**
     * 初始化地理位置管理
     */
    override fun configure(application: Application) {
        super.configure(application)

        // Initialises the location library with a fresh NetConfig and sends its text output to
        // LocationLogger, so the other methods here rely on configure having run.
        LocationManager.getInstance().init(application, NetConfig().apply {
            IKLog.d("LocationComponent.config(): false")
        }, LocationLogger)

        // distinctUntilChanged uses LocationModel.equals, so a new fix with the same uid, country,
        // province, city and district as the previous one is not uploaded again, even if the
        // coordinates moved. The map step triggers the upload, and its Boolean result is handed to
        // DefaultSubscriber.
        locationSubscription = subject
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .distinctUntilChanged()
            .doOnNext(LocationModelEmitter)
            .filter(LoggedInLocationFilter)
            .map(LocationReportAction)
            .subscribe(DefaultSubscriber("report location error"))
    }

    override fun onStart(application: Application) {
        reportLastKnownLocation()
    }

    override fun onResume() {
        // Returns without a request when Storage reports external storage unavailable; otherwise
        // each resume asks for one fresh fix.
        Storage.isExternalStorageAvailable()
            .takeIf { !it }
            ?.let { return }

        requestLocation()
    }

    /** 是否允许 app 使用定位服务，手机系统是否支持定位功能 */
    fun isLocationEnabled(): Boolean {
        // True when either provider is on; reportLastKnownLocation uses it as a gate before
        // reading the cached location.
        return LocationManager.getInstance().isGpsEnabled() || LocationManager.getInstance().isNetworkEnabled()
    }

    override fun onLogin() {
        reportLastKnownLocation()
    }

    /** 启动时上报地理位置 */
    fun reportLastKnownLocation() {
        IKLog.d("LocationComponent.reportLastKnownLocation()")

        if (!isLocationEnabled()) return

        // The cached location passes LastKnownLocationFilter, and the emitter then turns it into a
        // LocationModel and pushes it into the subject.
        ObservableUtils
            .fromSupplier { LocationManager.getInstance().location }
            .filter(LastKnownLocationFilter)
            .doOnNext(LastKnownLocationEmitter)
            .subscribe(DefaultSubscriber("report last known location error."))
    }

    /** 上报地理位置到服务器 */
    private fun reportLocation(model: LocationModel): Boolean {
        IKLog.d("LocationComponent.reportLocation(): domainAvailable = ${DomainManager.getInstance().domainAvailable()}")
        // Returns false without uploading when no usable domain exists. distinctUntilChanged sits
        // earlier in the chain, so an identical next model is suppressed even though this one was
        // never sent.
        if (!DomainManager.getInstance().domainAvailable()) return false

        val roomRequest = fromRoomRequest

        // The launch is fire-and-forget on GlobalScope. The method returns true once the coroutine
        // starts, not when the upload succeeds. Exceptions from uploadLocation go to
        // LocationErrorHandler and are only logged.
        GlobalScope.launch(LocationErrorHandler(CoroutineExceptionHandler)) {
            // gps_secret carries the Base64 text built in LocationModel.create, which is empty
            // when either coordinate is "0" or empty.
            val param = ReportLocationParam().apply { gps_secret = model.encryptCoordinates }
            val result = UserRepository.uploadLocation(param)
            if (result?.success() == true) {
                // 直播间上报
                if (roomRequest) {
                    roomLocationReported = true
                }
            }
            IKLog.d("LocationComponent.reportLocation():result = ${result?.success() == true}, error = [${result?.message}, ${result?.code}]")
        }

        return true
    }

    /** 启动 APP 后只上报一次地理位置在直播间 */
    fun reportLocationFromRoom() {
        IKLog.d("LocationComponent.reportLocationFromRoom() hasReportRoomLocation = $roomLocationReported")

        // Clears the flag, then requests a fix tagged as a room request only while no room upload
        // has succeeded and external storage is available.
        fromRoomRequest = false
        if (!roomLocationReported && Storage.isExternalStorageAvailable()) {
            requestLocation(true)
        }
    }

    /**
     * 单次定位
     *
     * 判断定位服务是否可用
     */
    @JvmOverloads
    fun requestLocation(fromRoomRequest: Boolean = false) {
        IKLog.d("LocationComponent.requestLocation()")

        // Set before the chain is built; reportLocation reads this value when the resulting model
        // reaches it.
        this.fromRoomRequest = fromRoomRequest

        // Zips the two provider checks into a pair. For example, (false, true) passes the filter
        // because network location is on, while (false, false) ends the chain with no request.
        // flatMap then asks for one fix.
        Observable
            .zip(
                ObservableUtils.fromSupplier { LocationManager.getInstance().isGpsEnabled() },
                ObservableUtils.fromSupplier { LocationManager.getInstance().isNetworkEnabled() },
                LocationPairCombiner
            )
            // 手机定位服务可用
            .filter(LocationPairFilter)
            .flatMap(RequestLocationFlatMap)
            .subscribe(DefaultSubscriber("request location error"))
    }

    /** 定位到的地点信息 */
    private fun handleLocation(location: LocationModel) {
    }

    /**
     * Registered under the key passed in, which is CoroutineExceptionHandler's key, so launch
     * treats it as the coroutine's handler; it only logs the exception message.
     */
    class LocationErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {

            IKLog.d("LocationComponent CoroutineExceptionHandler reportLocation", exception.message)
        }
    }

    /**
     * Upload gate: the model needs a nonzero uid and coordinates other than "200", and a user must
     * be logged in when the model reaches this step.
     */
    object LoggedInLocationFilter : Func1<LocationModel?, Boolean> {
        override fun call(location: LocationModel?): Boolean {
            IKLog.d("LocationComponent.filter(): $location")
            return location?.isAvailable() == true && UserManager.ins().isLoggedIn()
        }
    }

    /**
     * Passes only when the location service is available and neither coordinate string equals
     * "0.0". When the service is available, a null location throws from the !! and the error
     * reaches DefaultSubscriber.
     */
    object LastKnownLocationFilter : Func1<LocationInfo?, Boolean> {
        override fun call(location: LocationInfo?): Boolean =
            LocationManager.getInstance().isLocationServiceAvailable() &&
                    location!!.latitude != "0.0" && location.longitude != "0.0"
    }

    /**
     * Builds the model with the current uid through LocationModel.create; while the subject has no
     * observer, nothing is built or sent.
     */
    object LastKnownLocationEmitter : Action1<LocationInfo?> {
        override fun call(location: LocationInfo?) {
            IKLog.d("LocationComponent.doOnNext():hasObservers = ${subject.hasObservers()}")
            if (subject.hasObservers()) subject.onNext(LocationModel.create(location!!))
        }
    }

    object LocationPairCombiner : Func2<Boolean, Boolean, Pair<Boolean, Boolean>> {
        override fun call(gpsEnabled: Boolean, networkEnabled: Boolean): Pair<Boolean, Boolean> {
            return gpsEnabled to networkEnabled
        }
    }

    object LocationPairFilter : Func1<Pair<Boolean, Boolean>, Boolean> {
        override fun call(values: Pair<Boolean, Boolean>): Boolean {
            return false
                    // GPS 定位可用
                    || values.first
                    // 网络定位可用
                    || values.second
        }
    }

    /**
     * Ignores the pair and wraps one requestOnceLocation call in an Observable that
     * LocationUpdateCallback feeds. The fix then goes into the subject the same way as on the
     * last-known path.
     */
    object RequestLocationFlatMap : Func1<Pair<Boolean, Boolean>?, Observable<LocationInfo?>> {
        override fun call(value: Pair<Boolean, Boolean>?): Observable<LocationInfo?> =
            ObservableUtils
                .createObservable<LocationInfo> { subscriber ->
                    LocationManager.getInstance().requestOnceLocation("meetstar", LocationUpdateCallback(subscriber))
                }
                .doOnNext(LocationUpdateEmitter)
    }

    object LocationUpdateEmitter : Action1<LocationInfo?> {
        override fun call(location: LocationInfo?) {
            IKLog.d("LocationComponent.doOnNext():hasObservers = ${subject.hasObservers()}")
            if (subject.hasObservers()) subject.onNext(LocationModel.create(location!!))
        }
    }

    /**
     * Bridges the listener to Rx: a fix emits one value and completes, and a failure emits an
     * error carrying the code and message.
     */
    class LocationUpdateCallback(private val subscriber: Subscriber<in LocationInfo>) : LocationListener {

        override fun onLocation(location: LocationInfo) {
            IKLog.d("LocationComponent.onLocationUpdateSuccess()")
            subscriber.onNext(location)
            subscriber.onCompleted()
        }

        override fun onError(code: Int, error: String?) {
            IKLog.d("LocationComponent.onLocationUpdateFailed(): errorCode = $code, errorMsg = $error")
            subscriber.onError(Throwable("code=$code, error=$error"))
            subscriber.onCompleted()
        }
    }

    /**
     * Receives the library text output registered in configure and writes it to the debug log with
     * a prefix.
     */
    object LocationLogger : TextCallback {
        override fun onText(text: String?) {
            IKLog.d("[LocationComponent] ==> $text")
        }
    }

    /**
     * Runs reportLocation for each model that passed the filters; the returned Boolean becomes the
     * mapped value.
     */
    object LocationReportAction : Func1<LocationModel, Boolean> {
        override fun call(it: LocationModel): Boolean = reportLocation(it)
    }

    object LocationModelEmitter : Action1<LocationModel> {
        override fun call(it: LocationModel) {
            handleLocation(it)
        }
    }
}
