/*
 * Binds one decorate item into a grid cell and sends taps on its convert button to
 * MineExchangeViewModel. The ViewModel is looked up through the item view's context, which has to
 * be a FragmentActivity, or the cast throws.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

import app.image2.BitmapUtils
import app.base.AppContext

class DecorateListViewHolder(itemView: View) :
        BaseRecyclerViewHolder<ExchangeResourceModel.DecorateInfo>(itemView) {

    /**
     * Lazy, so the lookup and cast happen on the first tap, not when the holder is built.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(itemView.context as FragmentActivity)
                .get(MineExchangeViewModel::class.java)
    }
    private val viewModel get() = viewModelLazy.value

    private val nameView = itemView.findViewById<TextView>(R.id.tvDecorateName)
    private val nameAndPriceView = itemView.findViewById<TextView>(R.id.tvDecorateNameAndPrice)
    private val validTimeView = itemView.findViewById<TextView>(R.id.tvDecorateValidTime)
    private val iconView = itemView.findViewById<ImageView>(R.id.ivDecorate)

    /**
     * Zero until the first bind; the click listener set once in init reads it when tapped, so a
     * recycled holder sends the id it is currently bound to.
     */
    private var decorateId = 0

    init {
        itemView.findViewById<ImageView>(R.id.ivConvert).setOnClickListener {
            viewModel.exchangeDecorate(decorateId)
        }
    }

    override fun bind(position: Int, item: ExchangeResourceModel.DecorateInfo?) {
        if (item == null) return
        decorateId = item.id
        nameView.text = item.decorateName
        nameAndPriceView.text = AppContext.getString(R.string.in_, item.giftName, item.price)
        validTimeView.text = AppContext.getString(R.string.io, item.duration)

        // The tag records the requested URL, so a load that finishes after the holder was rebound
        // to another item sees a different tag and is dropped.
        iconView.tag = item.url
        BitmapUtils.fetchBitmap(item.url) { bitmap, source ->
            if (BitmapUtils.isBitmapValid(bitmap)) {
                if (iconView.tag == item.url) {
                    iconView.setImageBitmap(bitmap)
                }
            }
        }
    }
}
