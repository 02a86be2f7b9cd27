/*
 * Manages a grid of uploaded image URLs followed by an add button row. items holds the images
 * followed by one shared placeholder, and insertImage, replaceImage, removeImage and setImages
 * edit it by index before redrawing the list. View type 1 rows load their image through Fresco and
 * report their position on click; view type 2 rows call onAddClick.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.AlbumItem

import app.fresco.util.FrescoLoader

class UploadImageAdapter(private val onAlbumClick: ((Int) -> Unit)? = null, private val onAddClick: (() -> Unit)? = null) : BaseNewRecyclerAdapter<AlbumItem>() {

    // always kept as the last item; shown as the add button
    private val addPlaceholder = AlbumItem("", 2, 2)
    var items =  arrayListOf(addPlaceholder)
        private set

    init {
        registerViewType(1, R.layout.k9)
        registerViewType(2, R.layout.k8)
        setData(items)
    }

    /**
     * The default index is the placeholder's slot, so a new image lands just before the add
     * button; the check allows 0 to size-1, so nothing can go after it. Example: two images plus
     * the placeholder give size 3, and default index 2 puts the image third and moves the
     * placeholder to index 3.
     */
    fun insertImage(url: String?, index: Int = items.size - 1) {
        val tag = "UploadImageAdapter-add"

        if (url.isNullOrEmpty()) {
            IKLog.e(tag, "url is null")
            return
        }
        if (index < 0 || index >= items.size) {
            IKLog.e(tag, "IndexOutOfBounds data.size: ${items.size}, index: $index")
            return
        }

        items.add(index, AlbumItem(url, 1L, 1))
        notifyDataSetChanged()
    }

    fun setImages(datas: List<String>) {
        val paths = ArrayList<AlbumItem>(datas.size)
        // Empty strings are dropped and the placeholder is appended after the kept URLs, so ["a",
        // "", "b"] becomes a, b, add.
        for (data in datas) {
            val item = if (data.isEmpty()) {
                null
            } else {
                AlbumItem(data, 1L, 1)
            }
            if (item != null) {
                paths.add(item)
            }
        }
        paths.add(addPlaceholder)
        items = paths
        setData(paths)
    }

    open class AlbumViewHolder(itemView: View, onAlbumClick: ((Int) -> Unit)?) : BaseRecyclerViewHolder<AlbumItem>(itemView) {
        private val imageView = itemView.findViewById<SafetySimpleDraweeView>(com.rey.material.R.id.image)

        init {
            itemView.setOnClickListener {
                // The holder's position is read when the click happens, not when the holder is
                // created.
                onAlbumClick?.invoke(position)
            }
        }

        override fun bind(position: Int, t: AlbumItem?) {
            super.bind(position, t)
            imageView?.let {
                if (!t?.url.isNullOrEmpty()) {
                    FrescoLoader.loadWithoutResize(it, t?.url ?: "", ImageRequest.CacheChoice.DEFAULT)
                }
            }
        }
    }

    open class AddImageViewHolder(itemView: View, onAddClick: (() -> Unit)?) : BaseRecyclerViewHolder<AlbumItem>(itemView) {
        init {
            itemView.setOnClickListener {
                onAddClick?.invoke()
            }
        }
    }

    fun removeImage(index: Int) {
        val tag = "UploadImageAdapter-remove"

        if (index < 0 || index >= items.size) {
            IKLog.e(tag, "IndexOutOfBounds data.size: ${items.size}, index: $index")
            return
        }

        items.removeAt(index)
        notifyDataSetChanged()
    }

    fun replaceImage(url: String?, index: Int) {
        val tag = "UploadImageAdapter-replace"

        if (url.isNullOrEmpty()) {
            IKLog.e(tag, "url is null")
            return
        }
        // The upper bound excludes the last index, the placeholder's slot, so only image rows can
        // be replaced.
        if (index < 0 || index >= items.size - 1) {
            IKLog.e(tag, "IndexOutOfBounds data.size: ${items.size}, index: $index")
            return
        }

        items[index] = AlbumItem(url, 1L, 1)
        notifyDataSetChanged()
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<AlbumItem> {
        if (viewType == 1) {
            return AlbumViewHolder(view, onAlbumClick)
        } else if (viewType == 2) {
            return AddImageViewHolder(view, onAddClick)
        }
        // Any type other than 1 or 2 falls back to a plain holder with no click handling or
        // binding beyond the base class.
        return BaseRecyclerViewHolder(view)
    }
}
