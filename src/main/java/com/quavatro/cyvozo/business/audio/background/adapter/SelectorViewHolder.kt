/*
 * Plain holder; the adapter looks up child views on each bind.
 */
package com.quavatro.cyvozo.business.audio.background.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SelectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
