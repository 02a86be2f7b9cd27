/*
 * Keeps a process-wide cache mapping user id to an online flag, filled by remote lookups and
 * pushed to registered observers. getRemoteUserIsOnline asks StarRepository about a batch of ids
 * and receives the reply on the main thread. It merges that reply into the map, overwriting
 * repeated ids and keeping the rest, then hands the whole map to every observer. getUserIsOnline
 * reads the cache synchronously.
 */
package com.quavatro.cyvozo.business.imchat.helper

import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack
import com.quavatro.cyvozo.business.imchat.viewmodel.UserOnlineArrayModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 *@description 获取对方在线状态
 */
class ChatUserOnlineManager private constructor() {

    /**
     * Null until the first registration; a HashSet means registering the same observer twice still
     * notifies it once.
     */
    private var observers: HashSet<IUserOnlineObserver>? = null
    /**
     * Entries are only added or overwritten, never removed, so an id keeps its last fetched flag.
     */
    private val userOnlineMap = HashMap<Int, Boolean>()

    companion object {
        private var sInstance: ChatUserOnlineManager? = null

        // Creates the single instance on first call and returns it afterwards.
        fun getInstance(): ChatUserOnlineManager {
            if (sInstance == null) {
                sInstance = ChatUserOnlineManager()
            }
            return sInstance!!
        }
    }

    fun registerObserver(observer: IUserOnlineObserver) {
        if (observers == null) observers = HashSet()
        this.observers?.add(observer)
    }

    fun unregisterObserver(observer: IUserOnlineObserver) {
        // Does nothing if no observer was ever registered.
        this.observers?.remove(observer)
    }

    fun getRemoteUserIsOnline(uids: List<Int>) {
        StarRepository.getInstance().getUserIsOnline(uids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarBaseModelCallBack<UserOnlineArrayModel>() {
                    override fun onSafeSuccess(t: UserOnlineArrayModel) {
                        super.onSafeSuccess(t)
                        // A null data list merges nothing, but observers are still notified with
                        // the existing map.
                        t.data?.forEach {
                            userOnlineMap[it.id] = it.online
                        }
                        observers?.forEach {
                            // Observers get the live map itself, so later merges change what they
                            // hold.
                            it.onGetRemoteUserOnline(userOnlineMap)
                        }
                    }
                })
    }

    fun getUserIsOnline(uid: Int): Boolean {
        // Ids never fetched read as offline; for example, uid 42 absent from the map returns
        // false.
        return userOnlineMap[uid] ?: false
    }

    interface IUserOnlineObserver {
        fun onGetRemoteUserOnline(userOnlineMap: HashMap<Int, Boolean>)
    }

}
