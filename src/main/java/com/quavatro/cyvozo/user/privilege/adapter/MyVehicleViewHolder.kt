/*
 * Binds one vehicle row and handles its selection click. The selected vehicle lives in a
 * MyVehicleViewModel scoped to the hosting activity, so every holder in that activity reads and
 * writes the same selectedVehicle LiveData. A click moves the isSelected flag from the old model
 * to this one and publishes it. bind then paints the background from isSelected and chooses
 * between the placeholder and a sized network image.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel
import com.quavatro.cyvozo.user.privilege.viewmodel.MyVehicleViewModel
import app.util2.DensityUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils

class MyVehicleViewHolder(itemView: View) : BaseRecyclerViewHolder<VehicleResourceModel>(itemView) {
    private val defaultImage: ImageView = itemView.findViewById(R.id.ivVehicleDefault)!!
    private val vehicleImage: SafetySimpleDraweeView = itemView.findViewById(R.id.ivVehicle)!!
    private val expireTimeView: TextView = itemView.findViewById(R.id.tvExpireTime)!!
    private val nameView: TextView = itemView.findViewById(R.id.tvVehicleName)!!

    /**
     * Casting the context to FragmentActivity requires the list to be hosted in one; the activity
     * scope is what lets separate holders share the selection.
     */
    private val viewModel: MyVehicleViewModel = ViewModelProviders
        .of(itemView.context as FragmentActivity)
        .get(MyVehicleViewModel::class.java)

    /**
     * Pixel size for an 80 by 60 dp image, computed once per holder and used to request a sized
     * URL.
     */
    private val vehicleImageWidth = DensityUtils.dpToPx(itemView.context, 80f)
    private val vehicleImageHeight = DensityUtils.dpToPx(itemView.context, 60f)

    init {
        itemView.setOnClickListener {
            // A click on a holder that has not been bound yet does nothing.
            val itemModel = this.item ?: return@setOnClickListener
            if (viewModel.selectedVehicle.value?.id == (this.item?.id ?: false))
                return@setOnClickListener
            // The old model's flag is cleared before the new one is set; this holder does not
            // redraw itself, so backgrounds change only when these rows are bound again.
            viewModel.selectedVehicle.value?.isSelected = false
            itemModel.isSelected = true
            viewModel.selectedVehicle.value = this.item
        }
    }

    override fun bind(position: Int, model: VehicleResourceModel?) {
        super.bind(position, model)
        val itemModel = model ?: return
        if (itemModel.isSelected) {
            itemView.setBackgroundResource(R.drawable.c2)
        } else itemView.setBackgroundResource(R.drawable.ku)
        nameView.text = itemModel.name
        expireTimeView.text = itemModel.expireTime
        // id -1 is the default entry and gets the local placeholder instead of a network image.
        if (itemModel.id == -1) {
            defaultImage.visibility = View.VISIBLE
            vehicleImage.visibility = View.GONE
        } else {
            defaultImage.visibility = View.GONE
            vehicleImage.visibility = View.VISIBLE
            FrescoLoader.loadWithoutResize(
                vehicleImage,
                ImageUrlUtils.buildSizedUrl(itemModel.url, vehicleImageWidth, vehicleImageHeight),
                ImageRequest.CacheChoice.SMALL
            )
        }
    }
}
