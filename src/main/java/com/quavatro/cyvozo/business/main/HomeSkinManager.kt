/*
 * Keeps one process-wide skin for the home tabs. It restores the last skin from the default
 * Pickles store, asks the server for an update when the object is first used, and preloads the tab
 * icon images into an in-memory drawable cache. Control runs from fetchSkinData to
 * SkinRequestCallback to preloadImages, then to one SkinBitmapCallback per URL. Once every
 * non-empty URL has reported back, loaded becomes true and observers receive the skin, after which
 * applyTabIcon builds icons from the cache. The gradient and image helpers set views directly
 * without touching that state.
 */
package com.quavatro.cyvozo.business.main

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import app.base.AppContext
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.http.result.ApiResult
import app.image2.BitmapUtils
import app.fresco.util.FrescoLoader
import app.network2.RequestHelper
import app.util2.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.business.main.model.TabUrls
import com.quavatro.cyvozo.business.main.ui.view.TabButton
import com.pelvonia.amino.util.Pickles
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object HomeSkinManager {
    /**
     * Restored under SKIN_MODEL at initialization and null when nothing was stored. It is replaced
     * on a successful fetch and cleared on a failed one.
     */
    private var skinData: HomeSkinModel.HomeSkinData? = Pickles.getDefaultPickle().get("SKIN_MODEL", HomeSkinModel.HomeSkinData::class.java)

    /**
     * A set, so registering the same observer twice still yields one notification per update.
     */
    private val observers = HashSet<SkinObserver>()
    /**
     * Keyed by image URL; only URLs whose bitmap was valid get an entry.
     */
    private val drawableCache = HashMap<String, Drawable>()
    /**
     * URLs whose load has finished, whether it succeeded or not; compared against the current URL
     * list to decide when loading is complete.
     */
    private val finishedUrls = HashSet<String>()

    // 皮肤图片是否已全部加载完成
    private var loaded = false

    /**
     * The fetch starts on first access to the object, before any observer may have registered.
     */
    init {
        fetchSkinData()
    }

    fun setViewBackground(view: View, drawable: Drawable) {
        view.background = drawable
    }

    // 创建渐变背景
    fun createGradientDrawable(
        orientation: GradientDrawable.Orientation,
        colors: List<String>?,
        cornerRadius: Float = DensityUtils.dpToPxInt(16).toFloat()
    ): GradientDrawable? {
        // A null or empty list yields null, so setGradientBackground leaves the background
        // untouched.
        if (colors.isNullOrEmpty()) return null

        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse, which escapes this method.
        val colorInts = colors.map { Color.parseColor(it) }.toIntArray()
        return GradientDrawable(orientation, colorInts).apply {
            this.cornerRadius = cornerRadius
        }
    }

    // 设置渐变背景
    fun setGradientBackground(
        view: View,
        orientation: GradientDrawable.Orientation,
        colors: List<String>?,
        cornerRadius: Float = 0f
    ) {
        createGradientDrawable(orientation, colors, cornerRadius)?.let {
            setViewBackground(view, it)
        }
    }

    // 加载图片，宽高均不小于0时按指定尺寸加载
    fun loadImage(simpleDraweeView: SimpleDraweeView, url: String?, width: Int = -1, height: Int = -1) {
        if (url.isNullOrEmpty()) return

        // Example: width 0 and height 0 still take the sized branch; only a negative value such as
        // the default -1 loads without resizing.
        if (width >= 0 && height >= 0) {
            FrescoLoader.loadSized(simpleDraweeView, url,  ImageRequest.CacheChoice.SMALL, width, height);
        } else {
            FrescoLoader.loadWithoutResize(simpleDraweeView, url, ImageRequest.CacheChoice.SMALL)
        }
    }

    fun applyTabIcon(tabButton: TabButton, tabUrls: TabUrls?) {
        if (tabUrls == null) return

        // A URL that never loaded or failed has no cache entry, so that state gets a null
        // drawable.
        val selector = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), drawableCache[tabUrls.click])
            addState(intArrayOf(-android.R.attr.state_selected), drawableCache[tabUrls.not_click])
        }
        tabButton.setTabBarIcon(selector)
    }

    /**
     * A late observer gets the current skin at once only if loading has completed; otherwise it
     * waits for the notification from SkinBitmapCallback.
     */
    fun addObserver(observer: SkinObserver) {
        observers.add(observer)
        skinData?.let {
            if (loaded) {
                observer.onSkinUpdated(it)
            }
        }
    }

    fun removeObserver(observer: SkinObserver) {
        observers.remove(observer)
    }

    class SkinRequestCallback : HttpCallback<ApiResult<HomeSkinModel>> {
        override fun onSuccess(model: ApiResult<HomeSkinModel>?) {
            // A response without skin data keeps the previously stored skin, and the preload below
            // then runs on that older skin.
            model?.data?.homeSkinData?.let { newData ->
                // 保存新数据
                Pickles.getDefaultPickle().put("SKIN_MODEL", newData)
                // 更新数据
                skinData = newData
            }
            // 预加载图片
            if (skinData != null && SwitchConfigManager.isCampaignOpen()) {
                // Preloading runs only when SwitchConfigManager reports the campaign open;
                // otherwise this path neither sets loaded nor notifies observers.
                preloadImages(extractSkinUrls(skinData!!))
            }
        }

        /**
         * A failed request drops both the stored and the in-memory skin and notifies every
         * observer with null; with no skin held, nothing happens.
         */
        override fun onFail(status: Int, msg: String?) {
            // 如果网络请求失败，清除本地数据
            if (skinData != null) {
                Pickles.getDefaultPickle().delete("SKIN_MODEL")
                skinData = null
                observers.forEach { it.onSkinUpdated(null) }
            }
        }

    }

    // 预加载图片
    fun preloadImages(urls: List<String>) {
        // Empty entries are skipped, and each URL gets its own callback carrying the full list for
        // the completion check.
        urls.forEach { url ->
            if (url.isEmpty()) return@forEach

            BitmapUtils.fetchBitmapWithRetry(url, SkinBitmapCallback(url, urls), 2)

        }
    }

    class SkinBitmapCallback(val url: String, val urls: List<String>) : BitmapUtils.BitmapCallback {
        override fun onResult(bitmap: Bitmap?, s: String?) {
            if (BitmapUtils.isBitmapValid(bitmap)) {
                drawableCache[url] = BitmapDrawable(AppContext.getResources(), bitmap)
            }
            // Marking the URL finished even when the bitmap is invalid lets a failed image count
            // toward completion instead of blocking it.
            finishedUrls.add(url)
            // 检查是否所有图片都加载完成
            if (finishedUrls.containsAll(urls.filter { it.isNotEmpty() })) {
                // Example: if only homepage has both icons, extractSkinUrls gives two real URLs
                // and six empty ones; the filter leaves two, so the second callback to arrive sets
                // loaded and notifies.
                loaded = true
                observers.forEach { it.onSkinUpdated(skinData) }
            }
        }

    }


    // 获取皮肤数据
    fun fetchSkinData() {
        // Sends the cached skin's id, or 0 when no skin is cached.
        SkinParam().apply {
            id = skinData?.id ?: 0
        }.let { param ->
            RequestHelper.sendWithRetry(
                param,
                ApiResult(HomeSkinModel::class.java),
                SkinRequestCallback(),
                0
            ).subscribe()
        }
    }

    /**
     * Always returns eight entries in fixed order, click then not_click for homepage, discover,
     * message and myself; missing values become empty strings, which preload and the completion
     * check skip.
     */
    fun extractSkinUrls(homeSkinData: HomeSkinModel.HomeSkinData): List<String> {
        return listOf(
            homeSkinData.homepage?.click ?: "",
            homeSkinData.homepage?.not_click ?: "",
            homeSkinData.discover?.click ?: "",
            homeSkinData.discover?.not_click ?: "",
            homeSkinData.message?.click ?: "",
            homeSkinData.message?.not_click ?: "",
            homeSkinData.myself?.click ?: "",
            homeSkinData.myself?.not_click ?: ""
        )
    }

    interface SkinObserver {
        fun onSkinUpdated(data: HomeSkinModel.HomeSkinData?)
    }

    /**
     * The annotation gives the request layer its path and URL builder; id is the only request
     * parameter.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/homepage/get_skin", isRetry = true)
    class SkinParam : ParamEntity() {
        var id: Int = 0
    }
}
