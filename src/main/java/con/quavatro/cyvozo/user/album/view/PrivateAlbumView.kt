/*
 * Custom RelativeLayout that shows a private album in a three-column grid through
 * EditAlbumAdapter, with an expand/collapse toggle. setItems stores the full list and calls
 * refreshList, which derives the visible cells from items and expanded. Tapping the toggle flips
 * expanded and rebuilds the list. Item clicks go to the listener given to the adapter.
 */
package con.quavatro.cyvozo.user.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import con.quavatro.cyvozo.user.album.adapter.EditAlbumAdapter
import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils

class PrivateAlbumView : RelativeLayout {

    private val adapter: EditAlbumAdapter by lazy {
        EditAlbumAdapter()
    }

    /**
     * Holds the full list from setItems, while the adapter only receives the list refreshList
     * builds from it.
     */
    private var items = arrayListOf<PrivateAlbumItemModel>()
    private var expanded = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, and the layout is inflated before setupViews looks up
     * its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.pc, this)
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        findViewById<RecyclerView>(com.quavatro.cyvozo.R.id.recyclerView).also {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = adapter
        }
        findViewById<TextView>(com.quavatro.cyvozo.R.id.txtExpand).also {
            it.setOnClickListener { v ->
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                // The icon and label are chosen from the state before the flip. The if-expression
                // below then inverts expanded and rebuilds the list as a side effect, and yields
                // the label.
                val icon = if (expanded) R.drawable.a5l else R.drawable.a5m
                ContextCompat.getDrawable(context, icon)?.also {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    findViewById<TextView>(com.quavatro.cyvozo.R.id.txtExpand).setCompoundDrawables(null, null, it, null)
                }
                findViewById<TextView>(com.quavatro.cyvozo.R.id.txtExpand).text = if(expanded) {
                    expanded = false
                    refreshList()
                    "展开"
                } else {
                    expanded = true
                    refreshList()
                    "收起"
                }
            }
        }
    }

    private fun refreshList() {
        val tmp = arrayListOf<PrivateAlbumItemModel>()
        // With fewer than 30 items, a model built with 0 goes first. For example, 5 items give 6
        // cells: collapsed shows that model plus the first two items, and expanded shows all 6.
        // With 30 items, collapsed shows the first three items.
        if(items.size < 30) tmp.add(0, PrivateAlbumItemModel(0))
        tmp.addAll(items)
        val list = if (expanded) tmp else  run {
            val list = arrayListOf<PrivateAlbumItemModel>()
            tmp.forEachIndexed { i, element ->
                if (i < 3) list.add(element)
            }
            list
        }
        adapter.setItems(list)
    }

    fun setItems(l: ArrayList<PrivateAlbumItemModel>?) {
        items = l ?: arrayListOf()
        refreshList()
        // The toggle appears only when there are more than two items.
        findViewById<TextView>(com.quavatro.cyvozo.R.id.txtExpand).also { it.visibility = if(items.size > 2) View.VISIBLE else View.GONE }
        // The count comes from the raw argument: 12 items give 18, and null gives 30.
        findViewById<TextView>(com.quavatro.cyvozo.R.id.txtHintView).also { it.text = AppContext.getFormattedString(R.string.jf, (30 - (l?.size ?: 0))) }
    }

    fun setOnItemClickListener(listener: EditAlbumAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(listener)
    }
}
