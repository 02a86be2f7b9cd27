package app.security.watchman

import com.quavatro.cyvozo.logger.IKLog
import com.netease.mobsec.GetTokenCallback
import com.netease.mobsec.WatchMan
import q.e_2
import q.k_2
import q.o.a
import q.o.b
import java.util.concurrent.TimeUnit

object WatchManTokenLoader {

    /**
     * 获取易盾 token
     */
    @JvmStatic
    fun fetchToken(): e_2<String> {
        // Senior collection is turned on and off by the two hooks passed here, and 3000 ms is
        // given as the time limit.
        return e_2.h(TokenOnSubscribe).f0(q.t.a.d())
                .o(EnableSeniorCollect)
                .l(DisableSeniorCollect)
                .m(TokenErrorLogger)
                .m0(3000, TimeUnit.MILLISECONDS)
    }

    private object EnableSeniorCollect : a {
        override fun call() {
            WatchMan.setSeniorCollectStatus(true);
        }
    }

    private object DisableSeniorCollect : a {
        override fun call() {
            WatchMan.setSeniorCollectStatus(false);
        }
    }

    private object TokenOnSubscribe : e_2.a<String> {
        override fun call(subscriber: k_2<in String>) {
            WatchMan.getToken(TokenCallbackAdapter(subscriber))
        }

        private class TokenCallbackAdapter(val subscriber: k_2<in String>) : GetTokenCallback {
            /**
             * The code and message are ignored; only the token is used.
             */
            override fun onResult(code: Int, message: String?, token: String?) {
                IKLog.d("yi dun get token: $token")
                // Emits exactly one value and then completes, even on failure; a null token
                // becomes an empty string.
                subscriber.onNext(token ?: "")
                subscriber.onCompleted()
            }
        }

    }

    private object TokenErrorLogger : b<Throwable> {
        override fun call(e: Throwable) {
            // Only the message is logged; the error still reaches the subscriber.
            IKLog.e("NetMobSecWatchMan", e.message)
        }
    }

}
