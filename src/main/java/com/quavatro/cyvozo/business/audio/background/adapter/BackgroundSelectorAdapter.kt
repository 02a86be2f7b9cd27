/*
 * Shows room background choices as rows with a preview picture and a name, marks the entry whose
 * id equals selectedId, and opens a preview screen when a row is tapped. replaceItems loads a
 * first page and appendItems adds later pages, while setSelectedId moves the mark. Rows read the
 * item list and selectedId only when they are bound, so each change must be followed by a notify
 * call before rows redraw.
 */
package com.quavatro.cyvozo.business.audio.background.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundPreviewActivity
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils

/**
 * selectedId is the id that starts out marked; imageSize is used as both the width and the height
 * when each preview picture is loaded.
 */
class BackgroundSelectorAdapter(private var selectedId: Int,private val imageSize:Int)
    : RecyclerView.Adapter<SelectorViewHolder>() {
    private val items = mutableListOf<RoomBgInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.hi, parent, false)
        return SelectorViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SelectorViewHolder, position: Int) {
        val item = items[position]
        // The preview is requested at imageSize by imageSize, with R.drawable.a18 as the
        // placeholder and the default cache.
        PicLoadUtils.loadPicSizedChoice(item.prePic, holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.background_preview),
            R.drawable.a18,imageSize,imageSize, ImageRequest.CacheChoice.DEFAULT)
        val backgroundName = holder.itemView.findViewById<TextView>(R.id.background_name)
        backgroundName.text = item.name
        // Both branches set visibility because a recycled holder keeps whatever state an earlier
        // row left; without the else branch a reused row would keep showing the icon.
        if(item.status == 2){
            holder.itemView.findViewById<ImageView>(R.id.ic_alive).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ic_alive).visibility = View.GONE
        }
        if (selectedId == item.id) {
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.background_selected).visibility = View.GONE
        }
        // The listener captures this position's item, so it is set again on every bind to stay in
        // step with the row's current data.
        holder.itemView.setOnClickListener {
            if(ClickUtils.isFastClick(it)){
                return@setOnClickListener
            }
            // The view's context is resolved to a FragmentActivity, and when none is found the tap
            // does nothing.
            val context = DensityUtils.findFragmentActivity(it.context)
            context?.let {
                RoomBackgroundPreviewActivity.start(it,item.id,item.bgPic!!,item.name,item.status)
            }
        }
    }

    fun setSelectedId(id: Int) {
        // Passing the id that is already selected skips the full redraw.
        if (id != selectedId) {
            selectedId = id
            notifyDataSetChanged()
        }
    }


    /**
     * 替换列表
     */
    fun replaceItems(targetItems: List<RoomBgInfo>) {
        items.clear()
        items.addAll(targetItems)
        notifyDataSetChanged()
    }

    /**
     * 追加
     */
    fun appendItems(nextItems: List<RoomBgInfo>) {
        // start is the size before appending, so adding 3 items to a list of 10 reports an
        // insertion at positions 10 to 12.
        val start = items.size
        val count = nextItems.size
        items.addAll(nextItems)
        notifyItemRangeInserted(start, count)
    }


    /**
     * 返回当前选中的背景类
     */
    fun findSelectedItem(): RoomBgInfo? {
        // Returns the first item whose id matches, or null when the selected background is not
        // among the loaded pages.
        items.forEach {
            if (it.id == selectedId) {
                return it
            }
        }
        return null
    }
}
