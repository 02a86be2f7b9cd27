/*
 * Base RecyclerView adapter that shows an optional header wrapper, then the data items, then an
 * optional footer wrapper, and maps adapter positions to data indexes by subtracting headerCount.
 * getItemViewType gives negative codes for the header, footer, out-of-range and plain items, or
 * the ListItem's own type. typeArray turns those types into layouts, and subclasses build the
 * holders in createViewHolder. A scroll listener added on attach sets the load-more status to 1
 * and calls the Refreshable, and addMoreData or setData later reset that status to 0.
 */
package com.quavatro.cyvozo.common.widget.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadmore.ListItem
import app.ui.loadmore.LoadMoreView
import app.ui.loadmore.Refreshable
import com.quavatro.cyvozo.logger.IKLog
import java.util.Collections
import kotlin.collections.plus

abstract class BaseNewRecyclerAdapter<T> : RecyclerView.Adapter<BaseRecyclerViewHolder<T>>() {
    /**
     * Every header view lives in this one vertical LinearLayout, which takes adapter position 0 as
     * a single item whenever it is non-null; footerLayout works the same way as the last position.
     */
    @JvmField
    var headerLayout: LinearLayout? = null

    @JvmField
    var footerLayout: LinearLayout? = null

    @JvmField
    var loadMoreView: LoadMoreView? = null

    @JvmField
    var hasLoadMore: Boolean = false

    @JvmField
    var loadMoreListener: Refreshable? = null

    @JvmField
    var itemClickListener: ItemClickListener<T>? = null

    @JvmField
    var itemLongClickListener: ItemLongClickListener<T>? = null

    /**
     * Maps a view type to a layout resource; a type with no entry reads as 0 and gets an empty
     * Space view.
     */
    val typeArray: SparseIntArray by lazy { SparseIntArray() }

    @JvmField
    var data: List<T> = Collections.emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): BaseRecyclerViewHolder<T> {
        // header
        if (itemType == -102) {
            // The wrapper is detached from the parent before it is handed over, so it never has
            // two parents; when there is no wrapper, control falls through to normal inflation.
            if (headerLayout != null) {
                (parent.removeView(headerLayout))
                return BaseRecyclerViewHolder(headerLayout!!)
            }
        }

        // footer
        if (itemType == -103) {
            if (footerLayout != null) {
                (parent.removeView(footerLayout))
                return BaseRecyclerViewHolder<T>(footerLayout!!)
            }
        }

        val layoutID = typeArray[itemType]

        val itemView: View
        if (layoutID > 0) {
            itemView = LayoutInflater.from(parent.context).inflate(layoutID,
                    parent, false)
        } else {
            itemView = Space(parent.context)
        }

        // An out-of-range position gets a plain holder only when a layout is registered for -100;
        // in every other case the subclass builds the holder.
        val viewHolder: BaseRecyclerViewHolder<T>

        // -100: position outside the data
        if (itemType == -100 && layoutID > 0) {
            viewHolder = BaseRecyclerViewHolder(itemView)
        } else {
            viewHolder = createViewHolder(itemView, itemType)
        }

        // Listeners are copied into each holder when it is created, so changing them later affects
        // only holders created afterwards.
        viewHolder.setItemClickListener(itemClickListener)
        viewHolder.setItemLongClickListener(itemLongClickListener)
        return viewHolder
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * Shifts the index by headerCount to notify the adapter position; for example, with a header,
     * removing data index 2 notifies position 3.
     */
    fun removeItem(positon: Int) {
        when (data) {
            is ArrayList -> (data as ArrayList<T>).removeAt(positon)
            is MutableList -> (data as MutableList<T>).removeAt(positon)
        }
        notifyItemRemoved(positon + headerCount)
    }

    fun setHasLoadMore(hasLoadMore: Boolean) {
        this.hasLoadMore = hasLoadMore
    }

    fun setLoadMoreListener(loadMoreListener: Refreshable?) {
        this.loadMoreListener = loadMoreListener
    }

    fun setData(data: List<T>) {
        this.data = data
        loadMoreView?.loadMoreStatus = 0
        notifyDataSetChanged()
    }

    fun checkPosition(position: Int) {
        position.coerceAtLeast(1)
    }

    override fun getItemCount(): Int {
        return headerCount + data.size + footerCount
    }

    /**
     * Negative fixed ids mark the header and footer, ListItem items supply their own id, and other
     * items fall back to their position.
     */
    override fun getItemId(position: Int): Long {
        val pos = position - headerCount
        if (pos < 0) {
            return -1000L
        }

        if (footerCount > 0 && position == itemCount - 1) {
            return -1001L
        }

        if (pos >= data.size) {
            return position.toLong() // not impossible.
        }

        val item = data.get(pos)
        if (item is ListItem) {
            return item.itemId
        }

        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val pos = position - headerCount
        // With a header, three items and a footer (itemCount 5), position 0 gives -102, position 4
        // gives -103, and positions 1 to 3 read data[0] to data[2]. The footer test comes before
        // the range test, so the footer is never reported as out of data.
        if (pos < 0) {
            return -102
        }

        if (footerCount > 0 && position == itemCount - 1) {
            return -103
        }

        if (pos >= data.size) {
            IKLog.d("getItemViewType $position is index out of data size ${data.size}")
            return -100  // not impossible.
        }

        val item = data.get(pos)
        if (item is ListItem) {
            return item.itemType
        }

        return -101
    }

    /**
     * The insert starts right after the last current item; for example, with a header and 10
     * items, adding 5 notifies positions 11 to 15, and the footer moves after them.
     */
    fun addMoreData(moreData: List<T>) {
        val index = data.size + headerCount
        this.data += moreData
        loadMoreView?.apply {
            // 1: loading
            if (loadMoreStatus == 1) {
                loadMoreStatus = 0
            }
        }
        notifyItemRangeInserted(index, moreData.size)
    }

    fun setItemLayout(@LayoutRes layoutID: Int) {
        registerViewType(-101, layoutID)
    }

    fun addFooterView(@NonNull view: View) {
        addFooterViewAt(view, -1)
    }

    /**
     * A pos of -1 appends, while enableLoadMore passes 0 to put the load-more view first. The view
     * is first removed from any old parent, since a view can have only one parent.
     */
    fun addFooterViewAt(@NonNull view: View, pos: Int) {
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }

        if (footerLayout == null) {
            footerLayout = LinearLayout(view.context)
            footerLayout!!.orientation = LinearLayout.VERTICAL
            footerLayout!!.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val index = footerLayout!!.childCount
        footerLayout!!.addView(view, pos)

        // Only the first footer view adds an adapter item, and later views just grow the existing
        // wrapper; the header follows the same rule at position 0.
        if (index == 0) {
            notifyItemInserted(itemCount - 1)
        }
    }

    fun addHeaderView(@NonNull view: View) {
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        if (headerLayout == null) {
            headerLayout = LinearLayout(view.context)
            headerLayout!!.orientation = LinearLayout.VERTICAL
            headerLayout!!.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val index = headerLayout!!.childCount
        IKLog.d("HomeHot/addHeadView childCount=$index")
        this.headerLayout!!.addView(view)

        if (index == 0) {
            notifyItemInserted(0)
        }
    }

    /**
     * 注册不同View类型 使用对应的ViewHolder
     */
    fun registerViewType(viewType: Int, @LayoutRes layoutId: Int) {
        typeArray.put(viewType, layoutId)
    }

    open fun clearData() {
        hasLoadMore = false
        this.setData(Collections.emptyList())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    // Asks for more only when scrolling down, load more is on, a listener is set
                    // and no load is running (status 1). With a footer, the footer must also be
                    // fully visible; for example, itemCount 5 with one footer needs last visible
                    // position 4.
                    if (this@BaseNewRecyclerAdapter.hasMoreData()
                            && this@BaseNewRecyclerAdapter.getLoadMoreListener() != null
                            && (this@BaseNewRecyclerAdapter.loadMoreView == null || this@BaseNewRecyclerAdapter.loadMoreView!!.loadMoreStatus != 1)
                            && (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= this@BaseNewRecyclerAdapter.itemCount - this@BaseNewRecyclerAdapter.footerCount) {

                        // The status is set before refresh is called, so scroll events during the
                        // request do not trigger it again.
                        this@BaseNewRecyclerAdapter.loadMoreView?.loadMoreStatus = 1
                        this@BaseNewRecyclerAdapter.getLoadMoreListener()?.refresh()
                    }
                }
            }
        })
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The header and footer fill the whole row, while other types take getSpanSize2
            // columns, one by default.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = this@BaseNewRecyclerAdapter.getItemViewType(position)
                    // header and footer take the whole row
                    return if (viewType != -102 && viewType != -103) {
                        this@BaseNewRecyclerAdapter.getSpanSize2(viewType)
                    } else {
                        layoutManager.spanCount
                    }
                }
            }
        }
    }

    open fun getSpanSize2(viewType: Int): Int = 1

    /**
     * Drops the wrappers, the load-more view and the listeners and empties the data without
     * notifying the RecyclerView, so a caller that still shows the list must notify it.
     */
    open fun reset() {
        headerLayout?.removeAllViews()
        headerLayout = null
        footerLayout?.removeAllViews()
        footerLayout = null
        loadMoreView = null
        hasLoadMore = false
        loadMoreListener = null
        itemClickListener = null
        itemLongClickListener = null
        checkPosition(1)
        if (data.isNotEmpty()) {
            data = Collections.emptyList()
        }
    }

    /**
     * Turning this on creates the default load-more view once, lets subclasses adjust it and
     * places its view first in the footer. Turning it off keeps the view but changes status 1 to 3
     * and any other status to 0.
     */
    @SuppressLint("InflateParams")
    open fun enableLoadMore(context: Context, enableLoadMore: Boolean) {
        hasLoadMore = enableLoadMore
        if (enableLoadMore) {
            if (loadMoreView == null) {
                loadMoreView = DefaultLoadMoreView(context)

                onLoadMoreViewCreated(loadMoreView!!)
            }

            loadMoreView?.view?.also { v ->
                addFooterViewAt(v, 0)
            }
            return
        }

        loadMoreView?.apply {
            if (loadMoreStatus == 1) {
                loadMoreStatus = 3
            } else {
                loadMoreStatus = 0
            }
        }
    }

    open fun onLoadMoreViewCreated(view: LoadMoreView) {

    }

    fun getData(): List<T> {
        return data
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<T>?) {
        this.itemClickListener = itemClickListener
    }

    fun setItemLongClickListener(itemLongClickListener: ItemLongClickListener<T>?) {
        this.itemLongClickListener = itemLongClickListener
    }

    fun hasMoreData(): Boolean {
        return hasLoadMore
    }

    /**
     * Counts the wrapper rather than the views inside it, so the value is always 0 or 1.
     */
    val footerCount: Int get() = if (footerLayout == null) 0 else 1

    val headerCount: Int get() = if (headerLayout == null) 0 else 1

    fun getLoadMoreListener(): Refreshable? {
        return loadMoreListener
    }

    /**
     * Header and footer positions bind nothing, and data holders receive the data index rather
     * than the adapter position.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<T>, position: Int) {
        val pos = position - headerCount
        if (pos < 0 || pos >= data.size) return
        val `object` = data[pos]
        holder.bind(pos, `object`)
    }

    abstract fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<T>
    /**
     * 点击事件
     */
    interface ItemClickListener<T> {
        fun onItemClick2(view: View, item: T, position: Int)
    }

    interface ItemLongClickListener<T> {
        fun onItemLongClick(view: View, item: T, position: Int)
    }
}
