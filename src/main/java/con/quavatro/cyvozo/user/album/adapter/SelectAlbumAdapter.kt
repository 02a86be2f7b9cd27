/*
 * Binds private album entries into selectable cells: each view holder reads the wrapped item and
 * its selected flag, then shows a fixed drawable for id 0 or loads the remote picture with a price
 * label. The selection badge reads the adapter's selectedItems at bind time, so it follows the
 * parent adapter's selection state.
 */
package con.quavatro.cyvozo.user.album.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.base.AppContext
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.room.wish.view.adpter.MultipleSelectAdapter
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel

/**
 * Passes false and the optional click callback straight to MultipleSelectAdapter.
 */
class SelectAlbumAdapter(clickCallback: ((View, SingleSelectAdapter.ItemWrapper<PrivateAlbumItemModel>, Int) -> Unit)? = null) :
    MultipleSelectAdapter<PrivateAlbumItemModel>(R.layout.kl, false, clickCallback = clickCallback) {

    override fun createItemViewHolder(view: View): BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<PrivateAlbumItemModel>> {
        return object : BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<PrivateAlbumItemModel>>(view) {
            override fun bind(position: Int, item: SingleSelectAdapter.ItemWrapper<PrivateAlbumItemModel>?) {
                super.bind(position, item)
                item?.run {
                    val itemModel = this.item
                    // The label shows only for positive ids; a negative id still takes the else
                    // branch below, so its image loads and its text is set while the label stays
                    // hidden.
                    itemView.findViewById<TextView>(R.id.txtLabelView)!!.visibility =
                        if (itemModel.id > 0) View.VISIBLE else View.GONE
                    if (itemModel.id == 0) {
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.imageShowView)!!
                            .setActualImageResource(R.drawable.a5g)
                        itemView.findViewById<Group>(R.id.shaderGroup)!!.visibility = View.GONE
                    } else {
                        // Requests the picture at 110 by 110 dp, converted to device pixels, with
                        // the default cache choice and a drawable resource.
                        PicLoadUtils.loadPicSizedChoice(
                            itemModel.url,
                            itemView.findViewById(R.id.imageShowView),
                            R.drawable.a18,
                            DensityUtils.dpToPxInt(110),
                            DensityUtils.dpToPxInt(110), ImageRequest.CacheChoice.DEFAULT
                        )
                        itemView.findViewById<TextView>(R.id.txtLabelView)!!.text =
                            AppContext.getString(R.string.j2, itemModel.price)

                    }
                    itemView.findViewById<Group>(R.id.shaderSelectGroup)!!.visibility =
                        if (selected) View.VISIBLE else View.GONE
                    // The badge is the 1-based position in selectedItems, matched by data class
                    // equality: index 2 shows 3, an absent item gives -1 + 1 = 0, and a null list
                    // gives 1.
                    itemView.findViewById<TextView>(R.id.indexSelectView)!!.text =
                        ((this@SelectAlbumAdapter.selectedItems?.indexOf(itemModel) ?: 0) + 1).toString()
                }
            }
        }
    }
}
