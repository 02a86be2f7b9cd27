/*
 * Shows a bottom dialog where the user picks one gift from a grid and hands it back to the caller.
 * show puts the caller's current gift id into the arguments and stores the callback. onViewCreated
 * then builds the slider's builder, binds the slider listener and both buttons, and finally
 * observes and requests the view model's gift list. selectedGift is shared state: the slider's
 * selection callback and each list update write it, and the submit button reads it.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.audio.club.link.ClubRoomManager
import gift.callback.wall.PrinoLiaListener
import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate
import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.viewmodel.WishSelectGiftViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.logger.IKLog

class GiftWishSelectGiftDialog : BottomBaseDialog() {
    var builder: PrinoLiaDelegate.Builder? = null
    var onSelectGift: ((GiftModel?) -> Unit)? = null
    private var selectedGift: GiftModel? = null

    /**
     * Scoped to this dialog through ViewModelProvider(this); the lazy delegate creates it on first
     * access, which happens inside loadGifts.
     */
    val viewModel: WishSelectGiftViewModel by lazy {
        ViewModelProvider(this).get(WishSelectGiftViewModel::class.java)
    }

    /**
     * Relies on requireView, which throws unless the fragment's view already exists, so this may
     * only run from onViewCreated or later.
     */
    fun setupPrinoLia() {
        val model = ClubRoomManager.getInstance().roomModel
        builder = PrinoLiaDelegate.Builder(context).apply {
            // Lays the gifts out as a grid of 2 rows by 4 columns.
            setRowCount(2)
            setColumnCount(4)
            setMarginStart(com.ixvivo.starstar.R.drawable.hz)
            setMarginEnd(com.ixvivo.starstar.R.color.white)
            setUserId("")
            // The builder carries the room model's creator id here and its id in comboCode;
            // loadGifts reads both back as its request arguments.
            setPaddingTop(model.creator.id)
            setComboCode(model.id)
            setSliderTop(com.ixvivo.starstar.R.color.white)
            setHideBottom(true)
            setHideSlider(true)
        }
        requireView().findViewById<PrinoLiaSliderContainerView>(R.id.prinoLiaSliderContainerView).apply {
            bind(builder, object : PrinoLiaListener {
                override fun onGiftSelected(model: GiftModel?, isSelected: Boolean) {
                    // A null model is ignored, so the current selection and submit state stay as
                    // they were.
                    model ?: return
                    requireView().findViewById<PrinoLiaSliderContainerView>(R.id.prinoLiaSliderContainerView)
                        ?.selectGift(model, isSelected)
                    // Reads model.isSelected after selectGift has run, so a second tap that clears
                    // the gift also clears selectedGift to null.
                    selectedGift = if (model.isSelected) { model } else { null }
                    // Submit is enabled only while a gift is selected, so the user cannot confirm
                    // an empty choice through this path.
                    requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = model.isSelected
                }

                override fun onCountChanged(count: Int, total: Int) {

                }

            })
        }
    }

    fun bindListeners() {
        setupPrinoLia()

        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            IKLog.d("giftWishSelectGiftDialog.selectGiftClick", "currentSelectGift $selectedGift")
            // The callback receives whatever selectedGift holds at click time, from either the
            // listener or the latest list update.
            onSelectGift?.invoke(selectedGift)
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.ev, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupPrinoLia (via bindListeners) must create the builder before
        // loadGifts reads it, or the list request falls back to "", 0 and "".
        bindListeners()
        loadGifts()
    }

    fun loadGifts() {
        // Falls back to 0 when the dialog was created without arguments.
        val currentSelectGiftId = arguments?.getInt("CURRENT_SELECTED_GIFT_ID", 0) ?: 0
        // Bound to viewLifecycleOwner, so updates stop once the dialog's view is destroyed. Each
        // new list replaces the grid and reapplies the caller's selection.
        viewModel.gifts.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<PrinoLiaSliderContainerView>(R.id.prinoLiaSliderContainerView)
                ?.updateGifts(it)
            // Re-select the gift handed in by the caller
            requireView().findViewById<PrinoLiaSliderContainerView>(R.id.prinoLiaSliderContainerView)
                ?.refreshSelection(currentSelectGiftId)

            // Takes the selection the container settled on after refreshSelection; it stays null
            // if no loaded gift matched the id.
            selectedGift = requireView().findViewById<PrinoLiaSliderContainerView>(R.id.prinoLiaSliderContainerView).mSelectedModel

            requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = selectedGift != null
        })

        viewModel.loadGifts(builder?.mLiveId ?: "", builder?.paddingTop ?: 0, builder?.userId ?: "")
    }

    companion object {
        fun show(fm: FragmentManager, currentGiftId: Int, onSelectGiftListener: ((GiftModel?) -> Unit)) {
            val dialog = GiftWishSelectGiftDialog().apply {
                // The id goes into the arguments bundle, but the callback is only a plain field on
                // the instance.
                this.arguments = bundleOf("CURRENT_SELECTED_GIFT_ID" to currentGiftId)
                this.onSelectGift = onSelectGiftListener
            }
            dialog.show(fm, "")
        }
    }
}
