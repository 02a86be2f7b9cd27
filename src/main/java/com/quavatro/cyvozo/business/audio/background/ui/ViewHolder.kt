/*
 * Holds one background item's name, thumbnail and check mark, looked up once so RoomBgAdapter can
 * rebind them; the !! fails construction if the layout lacks an id.
 */
package com.quavatro.cyvozo.business.audio.background.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var bgName: TextView = itemView.findViewById(R.id.item_room_bg_name)!!
    var bgThumb: SimpleDraweeView = itemView.findViewById(R.id.item_room_bg_thumb)!!
    var bgCheckbox: ImageView = itemView.findViewById(R.id.item_room_bg_selected)!!
}
