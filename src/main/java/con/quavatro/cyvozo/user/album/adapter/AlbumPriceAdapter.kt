/*
 * A single-select list of integer prices. Each row binds an ItemWrapper by putting the wrapped
 * price into txtPriceView through a format string resource. It then copies the wrapper's selected
 * flag onto that same TextView, so the row's text and selected state live on one view.
 */
package con.quavatro.cyvozo.user.album.adapter

import android.view.View
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id as Ids
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

import com.quavatro.cyvozo.base.utils.GlobalContext

class AlbumPriceAdapter:SingleSelectAdapter<Int>(R.layout.lp){
    override fun createItemViewHolder(view: View): BaseRecyclerViewHolder<ItemWrapper<Int>> {
        return object : BaseRecyclerViewHolder<ItemWrapper<Int>>(view){
            override fun bind(position: Int, item: ItemWrapper<Int>?) {
                super.bind(position, item)
                // A null item leaves the row unchanged, but only after the base bind has already
                // run.
                item?:return
                itemView.findViewById<TextView>(Ids.txtPriceView).run {
                    // With a price of 50, the value 50 goes in as the single format argument of
                    // the string resource.
                    text = GlobalContext.formatString(R.string.j2,item.item)
                }
                itemView.findViewById<TextView>(Ids.txtPriceView).run {
                    isSelected = item.selected
                }
            }
        }
    }
}
