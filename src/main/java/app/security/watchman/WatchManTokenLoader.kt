/*
 * Wraps WatchMan's callback-based token request in an RxJava Observable that asks for the token on
 * an io thread. It turns senior collection on while subscribed and off when the subscription is
 * released. Each subscription issues its own getToken call. A null token is emitted as an empty
 * string.
 */
package app.security.watchman

import com.quavatro.cyvozo.logger.IKLog
import com.netease.mobsec.GetTokenCallback
import com.netease.mobsec.WatchMan
import rx.Observable
import rx.Subscriber
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

object WatchManTokenLoader {

    /**
     * 获取易盾 token
     */
    @JvmStatic
    fun fetchToken(): Observable<String> {
        // The 3000 ms timeout sits after doOnError, so a timeout error is not logged by
        // TokenErrorLogger. The timeout still unsubscribes upstream, which runs
        // DisableSeniorCollect.
        return Observable.create(TokenOnSubscribe).subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(EnableSeniorCollect)
                .doOnUnsubscribe(DisableSeniorCollect)
                .doOnError(TokenErrorLogger)
                .timeout(3000, TimeUnit.MILLISECONDS)
    }

    private object EnableSeniorCollect : Action0 {
        override fun call() {
            WatchMan.setSeniorCollectStatus(true);
        }
    }

    private object DisableSeniorCollect : Action0 {
        override fun call() {
            WatchMan.setSeniorCollectStatus(false);
        }
    }

    private object TokenOnSubscribe : Observable.OnSubscribe<String> {
        override fun call(subscriber: Subscriber<in String>) {
            WatchMan.getToken(TokenCallbackAdapter(subscriber))
        }

        private class TokenCallbackAdapter(val subscriber: Subscriber<in String>) : GetTokenCallback {
            override fun onResult(code: Int, message: String?, token: String?) {
                IKLog.d("yi dun get token: $token")
                // The result code is ignored, so every callback counts as a success.
                subscriber.onNext(token ?: "")
                subscriber.onCompleted()
            }
        }

    }

    private object TokenErrorLogger : Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.e("NetMobSecWatchMan", e.message)
        }
    }

}
