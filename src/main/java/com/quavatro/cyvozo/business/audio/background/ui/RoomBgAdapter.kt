/*
 * Shows a list of room backgrounds, each with its name, a network thumbnail and a check mark on
 * the entry whose id matches the selected id. Callers replace the list with setData or append with
 * addData, and mark the choice by position or by id; every change refreshes the whole list.
 * Tapping an item opens RoomBgPreviewActivity for result from the hosting activity and sends a
 * thumbnail click tracking event.
 */
package com.quavatro.cyvozo.business.audio.background.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.pelvonia.amino.util.track.Trackers
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveBackgroundThumbnailClick
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.image.ImageCache

class RoomBgAdapter(val mContext: Context) : RecyclerView.Adapter<ViewHolder>() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * The selection is kept as a background id rather than a position, so it follows its entry
     * across setData and addData; it starts at 0, so an entry with id 0 shows as checked until
     * another is chosen.
     */
    private var selectedBgId: Int = 0
    private val mData: ArrayList<RoomBgInfo> = ArrayList()

    fun setData(data: List<RoomBgInfo>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<RoomBgInfo>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun getDataAt(position: Int): RoomBgInfo {
        return mData[position]
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside mData; only the entry's id is
     * stored.
     */
    fun setSelectedPosition(position: Int) {
        selectedBgId = mData[position].id
        notifyDataSetChanged()
    }

    fun setSelectedBgId(bgId: Int) {
        selectedBgId = bgId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mLayoutInflater.inflate(R.layout.audio_room_bg_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData: RoomBgInfo = mData[position]

        holder.bgName.text = itemData.name

        // 加载网络图
        if (holder.bgThumb.tag == null || holder.bgThumb.tag != itemData.prePic) {
            // The view's tag holds the URL last requested for this recycled view, so rebinding
            // with the same prePic skips a reload.
            ImageCache.updateImageFromNetwork(holder.bgThumb, itemData.prePic, ImageRequest.CacheChoice.DEFAULT)
            holder.bgThumb.tag = itemData.prePic
        }

        IKLog.d("selectedPosition == position : %b", selectedBgId == itemData.id)
        // 是否显示已选
        holder.bgCheckbox.visibility = if (selectedBgId == itemData.id) View.VISIBLE else View.INVISIBLE

        holder.itemView.setOnClickListener {
            // mContext must be a FragmentActivity; the result returns to that activity, not to
            // this adapter.
            RoomBgPreviewActivity.start(mContext as FragmentActivity, itemData.id, itemData.bgPic, itemData.name, position)
            TrackLiveBackgroundThumbnailClick().let {
                it.background_id = itemData.id.toString()
                Trackers.getTracker().sendTrackData(it)
            }
        }
    }
}
