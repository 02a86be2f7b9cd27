/*
 * Binds the scrolling broadcast strip of the hot tab. Note content comes through bindNotes, while
 * tags are read from the NotesTagCache singleton. The tagsLoaded flag makes binds skip reloading
 * tags once they are set, until resetTagsLoaded clears it.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeNotesView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import modules.base.common.kit.app.utils.ListUtils
import app.home.broadcast.NotesTagCache

/**
 * 热门Tab，播报滚动条
 */
class HomeHotNotesViewHolder(view: View): BaseRecyclerViewHolder<HomeHotListItem>(view) {

    private val notesView: HomeNotesView = view.findViewById(R.id.homeHotNotesView)

    private var tagsLoaded = false

    fun bindNotes(model: HomeNotesContentModel) {
        // An incremental update appends only the first note and ignores an empty list, while a
        // full update replaces the view's content with the whole list.
        if (model.isNewIncrease) {
            if (model.list.isNotEmpty()) {
                val firstNote = model.list[0]
                notesView.addContentData(firstNote)
            }
        } else {
            notesView.bindContentData(model.list)
        }
    }

    fun resetTagsLoaded() {
        this.tagsLoaded = false
    }

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)

        if (tagsLoaded) {
            return
        }

        loadTags()
    }

    fun loadTags() {
        val tags = NotesTagCache.getInstance().tags
        // When the cache has no tags yet, the flag stays false, so the next bind tries again.
        if (ListUtils.isEmpty(tags)) {
            return
        }
        tagsLoaded = true
        notesView.bindTags(tags)
    }

}
