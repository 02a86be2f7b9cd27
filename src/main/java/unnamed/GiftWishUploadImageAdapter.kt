/*
 * Keeps a list of image URLs for a RecyclerView, with an optional "add" tile at position 0, and
 * allows at most maxCount images. Callers insert, remove and replace images by image index. While
 * the add tile is shown, the adapter shifts that index by one. The add tile hides when the list
 * holds maxCount images and comes back after a removal, unless setAddEnabled(false) turned adding
 * off. Every bound tile is resized to a 30dp square, and image tiles get 4dp rounded corners.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.adapter.UploadImageAdapter
import com.quavatro.cyvozo.user.skill.model.AlbumItem

class GiftWishUploadImageAdapter(private val onItemClick: ((Int) -> Unit)? = null,
                                 private val onAddClick: (() -> Unit)? = null,
                                 private val maxCount: Int = 3) :
    BaseNewRecyclerAdapter<AlbumItem>() {
    private val itemSize = DensityUtils.dpToPxInt(30)
    private val cornerRadius = DensityUtils.dpToPxInt(4)
    /**
     * True exactly when items[0] is addItem; every index conversion below depends on it matching
     * the list.
     */
    private var addItemVisible = true
    /**
     * When false, the add tile stays hidden after removals and after setImages.
     */
    private var addEnabled = true
    // view type 2: the "add image" item
    private val addItem = AlbumItem("", 2L, 2)
    /**
     * Edits made in place only need notifyDataSetChanged, but setAddItemVisible swaps in a new
     * list, so it calls setData again.
     */
    private var items: ArrayList<AlbumItem> = arrayListOf(addItem)

    init {
        registerViewType(1, R.layout.k9) // album item
        registerViewType(2, R.layout.k8) // add item
        setData(items)
    }

    fun insertImage(url: String?, index: Int = items.size) {
        when {
            url.isNullOrEmpty() -> {
                IKLog.e("UploadImageAdapter-add", "url is null")
            }
            // Index 0 is kept for the add item while it is shown, so an image can then go from 1
            // up to the end of the list; without it, from 0.
            index !in (if (addItemVisible) 1 else 0)..items.size -> {
                IKLog.e("UploadImageAdapter-add", "IndexOutOfBounds data.size: ${items.size}, index: $index")
            }
            else -> {
                items.add(index, AlbumItem(url, 1L, 1))
                // With maxCount 3, the add tile plus three images gives size 4, so the tile is
                // removed instead of only refreshing.
                if (items.size >= maxCount + 1) {
                    setAddItemVisible(false)
                } else {
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun setImages(datas: List<String>) {
        items.clear()
        items.add(addItem)
        addItemVisible = true
        // mapTo appends to items itself. For example, ["a", "", "b", "c", "d"] with maxCount 3
        // becomes [add, a, b, c], and size 4 > 3 then drops the add tile.
        items = datas.filter { it.isNotEmpty() }.take(maxCount).mapTo(items) { url -> AlbumItem(url, 1L, 1) }
        if (items.size > maxCount || !addEnabled) {
            items.removeAt(0)
            addItemVisible = false
        }
        setData(items)
    }

    fun setAddItemVisible(isVisible: Boolean) {
        when {
            addItemVisible && !isVisible -> {
                items.removeAt(0)
                addItemVisible = isVisible
                notifyDataSetChanged()
            }
            !addItemVisible && isVisible -> {
                // With the tile hidden, a size equal to maxCount means the list is full, so the
                // tile stays hidden.
                if (items.size == maxCount) {
                    return
                }
                addItemVisible = isVisible
                val newData = arrayListOf(addItem)
                newData.addAll(items)
                items = newData
                setData(items)
            }
            else -> {
                IKLog.d("GiftWishUploadImageAdapter.addItemVisible",
                    "addItemStatus is wrong, isVisible: $isVisible, addItemIsVisible: $addItemVisible")
            }
        }
    }

    fun isAddItemVisible() = addItemVisible

    fun removeImage(index: Int) {
        val offset = if (addItemVisible) 1 else 0
        // The caller passes an image index, so with the tile shown, image 0 sits at list position
        // 1.
        val realIndex = index + offset
        val maxIndex = items.size - 1

        if (realIndex !in offset..maxIndex) {
            IKLog.e("UploadImageAdapter-remove", "IndexOutOfBounds data.size: ${items.size}, index: $index")
            return
        }

        items.removeAt(realIndex)
        // If the tile was hidden because the list was full, one removal frees a slot and shows it
        // again; if adding is disabled, only a refresh happens.
        if (addItemVisible || !addEnabled) {
            notifyDataSetChanged()
        } else {
            setAddItemVisible(true)
        }
    }

    fun replaceImage(url: String?, index: Int) {
        // This uses the same image-to-position shift as removeImage, and the range check rejects
        // position 0 while it holds the add tile.
        val realIndex = if (addItemVisible) index + 1 else index

        when {
            url.isNullOrEmpty() -> {
                IKLog.e("UploadImageAdapter-replace", "url is null")
            }
            realIndex !in (if (addItemVisible) 1 else 0)..(items.size - 1) -> {
                IKLog.e("UploadImageAdapter-replace", "IndexOutOfBounds data.size: ${items.size}, index: $index")
            }
            else -> {
                items[realIndex] = AlbumItem(url, 1L, 1)
                notifyDataSetChanged()
            }
        }
    }


    fun setAddEnabled(enabled: Boolean) {
        addEnabled = enabled
        // Enabling adding on a full list leaves the tile hidden through the size check in
        // setAddItemVisible.
        setAddItemVisible(enabled)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<AlbumItem> {
        return when (viewType) {
            1 -> UploadImageAdapter.AlbumViewHolder(view, onItemClick).apply {
                // The rounding params can be null, in which case the corners are left as the
                // layout defines them; the changed params are assigned back so the hierarchy
                // applies the new radius.
                val param = itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.image).hierarchy.roundingParams
                if (param != null) {
                    param.setCornersRadius(cornerRadius.toFloat())
                    itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.image).hierarchy.roundingParams = param
                }
            }
            2 -> GiftWishAddImageViewHolder(view, onAddClick)
            else -> BaseRecyclerViewHolder<AlbumItem>(view)
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<AlbumItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        // This runs after the base bind and overrides any size from the layout XML, so both tile
        // types end up itemSize square.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
    }

    class GiftWishAddImageViewHolder(itemView: View,
                                     onAddClick: (() -> Unit)?) : UploadImageAdapter.AddImageViewHolder(itemView, onAddClick) {
        init {
            with(itemView) {
                layoutParams.apply {
                }
                // The base add holder's icon and label are hidden, leaving only the background
                // drawable, stretched to fill the tile.
                findViewById<ImageView>(CyvozoR.id.ivAdd).visibility = View.GONE
                findViewById<TextView>(CyvozoR.id.tvAdd).visibility = View.GONE
                findViewById<ImageView>(CyvozoR.id.ivAddBg).setImageResource(R.drawable.a39)
                findViewById<ImageView>(CyvozoR.id.ivAddBg).scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }
}
