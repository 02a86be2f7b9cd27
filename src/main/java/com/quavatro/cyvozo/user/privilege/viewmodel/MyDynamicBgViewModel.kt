/*
 * Drives a screen for previewing and saving an animated profile background, plus the user's avatar
 * and following count. fetchMyDynamicBgList loads the backgrounds and treats the item flagged as
 * selected as the saved id, or -1 when none is flagged. selectId then records the previewed id,
 * flags whether it differs from the saved one and decodes the cached SVGA file into svgaVideoLive.
 * saveMyDynamicBg sends the previewed id and, on success, makes it the new saved id. Every request
 * subscription goes into one CompositeSubscription that onCleared clears.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.UserAlbumRepository
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.user.profile.callback.PersonalBgManager
import app.login.UserSessionManager
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import java.io.FileInputStream
import java.io.FileNotFoundException

class MyDynamicBgViewModel : ViewModel() {
    private val logTag = "MyDynamicBgViewModel"

    /**
     * Holds the subscription of every request started here so onCleared can cancel them together.
     */
    private val subscriptions = CompositeSubscription()
    private val resources: MutableLiveData<List<MyDynamicBgModel.Resource>> = MutableLiveData()
    private val svgaVideo: MutableLiveData<SVGAVideoEntity> = MutableLiveData()
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set only by selectId: true while the previewed id differs from savedId.
     */
    private val hasChanged: MutableLiveData<Boolean> = MutableLiveData()
    private val avatarUrl: MutableLiveData<String> = MutableLiveData()
    private val followingCount = MutableLiveData<Int>()

    // Background id stored on the server
    private var savedId: Int = -1
    // Background id currently previewed
    private var selectedId: Int = -1

    /**
     * Built on first use, with the context from AppContext.
     */
    val svgaParser by lazy { SVGAParser(AppContext.getContext()) }

    val resourceList: LiveData<List<MyDynamicBgModel.Resource>> get() = resources
    val loadingLive: LiveData<Boolean> get() = loading
    val hasChangedLive: LiveData<Boolean> get() = hasChanged
    val svgaVideoLive: LiveData<SVGAVideoEntity> get() = svgaVideo

    /**
     * The list request sets loading, publishes the list and re-derives savedId and selectedId from
     * the server's selected flags.
     */
    fun fetchMyDynamicBgList() {
        loading.value = true
        subscriptions.add(DynamicBgRepository.fetchMyDynamicBgList()
                ?.subscribe(
                        Action1 {
                            // On a failed result or a null model, resources keeps its previous
                            // value and only loading is cleared.
                            if (it.isSuccess && it.model != null) {
                                // apply scans the copied list and then returns it, so selectId
                                // runs, and updates hasChanged and the preview, before the list
                                // itself is published.
                                resources.value = it.model?.list?.toList()?.apply {
                                    var noneSelected: Boolean = true
                                    this.forEach { resource ->
                                        if (resource.isSelected == true) {
                                            // A flagged item with a null id is saved as 0, not -1.
                                            // If several items are flagged, each calls selectId
                                            // and the last wins: flags on ids 3 then 7 leave
                                            // savedId 7.
                                            savedId = resource.id ?: 0
                                            selectId(savedId)
                                            noneSelected = false;
                                        }
                                    }
                                    // With nothing flagged, selectId(-1) clears the preview and
                                    // sets hasChanged to false.
                                    if (noneSelected) {
                                        savedId = -1
                                        selectId(savedId)
                                    }
                                }
                            }
                            loading.value = false
                        },
                        Action1 {
                            loading.value = false
                            IKLog.d("$logTag.getMyDynamicBgList", "throwable: $it")
                        }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
    }

    /**
     * Uses the first album picture whose state is 1. If the request fails, no such picture exists
     * or its url is empty, the session's portrait is used instead, and that can itself be null.
     */
    fun getUserAvatar() {
        subscriptions.add(UserAlbumRepository.getAlbumPics(UserSessionManager.getInstance().uid)
                ?.subscribe(
                        Action1 { result ->
                            val pic = if (result != null && result.isSuccess && result.data != null) {
                                result.data?.pics?.firstOrNull { item ->
                                    item.state == 1
                                }?.pic
                            } else {
                                null
                            }
                            avatarUrl.value =
                                    if (pic.isNullOrEmpty()) {
                                        UserSessionManager.getInstance().currentUserModel?.portrait
                                    } else {
                                        pic
                                    }
                        },
                        Action1 { throwable ->
                            IKLog.d("$logTag.getUserAlbum", "throwable: $throwable")
                        }
                )
        )
    }

    /**
     * Only a successful result with data updates followingCount; failures are just logged.
     */
    fun getRelationCount() {
        subscriptions.add(UserInfoCtrl.getRelationNum(null, UserSessionManager.getInstance().uid)
                .subscribe(
                        Action1 {
                            if (it.isSuccess) {
                                val data = it.data
                                if (data != null) {
                                    followingCount.value = data.num_followings
                                }
                            }
                        },
                        Action1 { throwable ->
                            IKLog.d("$logTag.getRelationNum", "throwable: $throwable")
                        }
                )

        )
    }

    /**
     * Id -1 clears the preview. Any other id needs a file already cached by PersonalBgManager;
     * without one a toast is shown and the preview is left unchanged.
     */
    fun loadSvga(id: Int) {
        if (-1 == id) {
            svgaVideo.value = null
        } else {
            val file = PersonalBgManager.getCachedFile(id)
            if (file != null) {
                try {
                    // Decoding is asynchronous: the preview changes only when onComplete fires,
                    // and a decode error only shows a toast and logs.
                    svgaParser.decodeFromInputStream(
                            FileInputStream(file),
                            file.path,
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    svgaVideo.value = videoItem
                                }

                                override fun onError() {
                                    ToastUtils.showToast("加载预览失败，请重试")
                                    IKLog.e("$logTag.loadSvga-onError:$id")
                                }
                            },
                            true
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    IKLog.e("$logTag.loadSvga-FileNotFoundException:$id")
                }
            } else {
                ToastUtils.showToast(R.string.a_w)
            }
        }
    }

    /**
     * Does nothing while the preview equals the saved background, so no request is sent when
     * hasChanged is false.
     */
    fun saveMyDynamicBg() {
        if (savedId == selectedId) {
            return
        }
        loading.value = true
        subscriptions.add(DynamicBgRepository.fetchSelectedDynamicBg(selectedId)
                ?.subscribe(
                        Action1 { baseModelResult ->
                            if (baseModelResult.isSuccess) {
                                // Making the previewed id the saved one and calling selectId again
                                // resets hasChanged to false and reloads the same preview.
                                savedId = selectedId
                                selectId(savedId)
                                ToastUtils.showToast(R.string.a3u)
                            } else {
                                // Code 10001 reloads the list, which resets both ids from the
                                // server flags; the server's message is shown for every failed
                                // result.
                                if (baseModelResult.code == 10001) {
                                    fetchMyDynamicBgList()
                                }
                                ToastUtils.showToast(baseModelResult.message)
                            }
                            loading.value = false
                        },
                        Action1 { throwable ->
                            loading.value = false
                            IKLog.d("$logTag.saveMyDynamicBg", "throwable: $throwable")
                        }
                )
        )
    }

    /**
     * Example: with savedId 5, selectId(8) sets hasChanged true and previews 8, and selectId(5)
     * sets it back to false. The preview is decoded again even when the id has not changed.
     */
    fun selectId(id: Int) {
        selectedId = id
        hasChanged.value = id != savedId
        loadSvga(id)
    }
}
