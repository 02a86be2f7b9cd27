/*
 * A RecyclerView adapter for editing a private album. setItems swaps in a whole list and redraws
 * every row. A row whose model id is 0 shows a fixed drawable and no overlay. Any other row loads
 * its photo by URL, shows its price label and shows a review-status overlay chosen by status. Taps
 * go to the one registered listener with the position and whether the id is above zero.
 */
package con.quavatro.cyvozo.user.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id as Ids
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel

import app.font.FontCache
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils
import com.quavatro.cyvozo.base.utils.GlobalContext

class EditAlbumAdapter : RecyclerView.Adapter<EditAlbumAdapter.EditAlbumViewHolder>() {

    /**
     * Stays null until setItems runs; while it is null, the count is zero and nothing binds.
     */
    private var items: List<PrivateAlbumItemModel>? = null

    private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditAlbumViewHolder {
        return EditAlbumViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.kl, parent, false)
        ).apply {
            // The label typeface is set once, when the holder is created, rather than on every
            // bind.
            itemView.findViewById<TextView>(Ids.txtLabelView).run {
                typeface =
                    FontCache.getInstance().loadTypeface(GlobalContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")
            }
        }
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: EditAlbumViewHolder, position: Int) {
        // Returns without binding when the position lies past the end of the current list.
        if (position >= (items?.size ?: 0)) return

        items?.get(position)?.let { model ->
            holder.itemView.run {
                setOnClickListener {
                    // Sends the position captured at bind time. hasId is true only for ids above
                    // 0, so a negative id reports false even though it takes the photo branch
                    // below.
                    itemClickListener?.onItemClick(it, position, (model.id > 0))
                }
                findViewById<TextView>(Ids.txtLabelView).visibility = if (model.id > 0) View.VISIBLE else View.GONE
                // Id 0 hides the overlay explicitly, so a holder reused from a photo row does not
                // keep the old overlay.
                if (model.id == 0) {
                    findViewById<SafetySimpleDraweeView>(Ids.imageShowView)
                        .setActualImageResource(R.drawable.a5g)

                    findViewById<Group>(Ids.shaderGroup).run {
                        visibility = View.GONE
                    }
                } else {
                    // Loads model.url sized to 110 dp on each side, converted to pixels, through
                    // the default cache.
                    PicLoadUtils.loadPicSizedChoice(
                        model.url,
                        findViewById<SafetySimpleDraweeView>(Ids.imageShowView),
                        R.drawable.a18,
                        DensityUtils.dpToPxInt(110),
                        DensityUtils.dpToPxInt(110),
                        ImageRequest.CacheChoice.DEFAULT
                    )

                    findViewById<TextView>(Ids.txtLabelView).run {
                        text = GlobalContext.formatString(R.string.j2,model.price)
                    }
                    // Status 2 shows the overlay with the "under review" hint, and status 3 shows
                    // it with "review failed". Any other status hides the overlay, which resets
                    // reused holders.
                    when (model.status) {
                        2 -> findViewById<Group>(Ids.shaderGroup).run {
                            visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(Ids.txtHintView).run {
                                text = "审核中"
                            }
                        }
                        3 -> findViewById<Group>(Ids.shaderGroup).run {
                            visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(Ids.txtHintView).run {
                                text = "审核失败"
                            }
                        }
                        else -> findViewById<Group>(Ids.shaderGroup).run {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun setItems(items: List<PrivateAlbumItemModel>?) {
        this.items = items
        // Rebinds every row after each change, because nothing here works out which items actually
        // changed.
        notifyDataSetChanged()
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    inner class EditAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, hasId: Boolean)
    }
}
