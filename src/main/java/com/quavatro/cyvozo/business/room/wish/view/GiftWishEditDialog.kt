/*
 * Bottom-sheet dialog for setting up, publishing and ending a gift wish in the current club room:
 * a gift, a quantity/price option, receive slots, reward text and up to four reward images. Every
 * form value lives in LiveData on GiftWishEditViewModel. Click handlers and picker callbacks write
 * to that LiveData, and the observers in setupObservers redraw the views and call checkComplete.
 * The setup fetched at the end of setupObservers seeds every field, and wishState then decides
 * editability, the main button's action and, through completeState, its look. Images are uploaded
 * through SkillUploadImageViewModel, while removals and replacements arrive as EventBus events
 * received from onStart until the dialog is dismissed.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditViewModel
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel

import app.common.pair.IntHolder
import app.common.pair.KeyLabelPair
import app.base.AppContext
import app.audio.club.link.ClubRoomManager
import app.track.music.trackWishPublishPageEditClick
import app.track.music.trackWishPublishPageFinishClick
import app.track.music.trackWishPublishPagePublishClick
import app.track.music.trackWishPublishPageShow
import app.track.music.trackWishSetPageClick
import app.track.music.trackWishSetPageShow
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils
import app.ui.dialog.DialogHelper
import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.er.*

import unnamed.GiftWishUploadImageAdapter

class GiftWishEditDialog : BottomBaseDialog(), TextWatcher {
    /**
     * Stays null until initView creates it. Its item list is the source for the reward image URLs
     * written back to rewardImages.
     */
    private var imageAdapter: GiftWishUploadImageAdapter? = null
    /**
     * Applied to both the left and right sides of every image item, so two adjacent images end up
     * 6dp apart.
     */
    private val imageSpacing = DensityUtils.dpToPxInt(3)
    /**
     * Scoped to this dialog, so the form state lasts as long as the dialog and is not shared with
     * the host screen.
     */
    private val giftWishViewModel by lazy {
        ViewModelProvider(this).get(GiftWishEditViewModel::class.java)
    }
    /**
     * Owns the upload state. While its status is LOADING, both adding and previewing images are
     * refused.
     */
    private val uploadImageViewModel by lazy {
        ViewModelProvider(this).get(SkillUploadImageViewModel::class.java)
    }

    companion object {
        /**
         * Lets Java callers invoke this as a static method on the class.
         */
        @JvmStatic
        fun showDialog(manager: FragmentManager) {
            GiftWishEditDialog().show(manager, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.er, container, false)
    }

    /**
     * Pairs with onStart. The isRegistered check lets dismissal run safely even if registration
     * never happened.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Registration is guarded because onStart can run again on the same instance, and the same
     * subscriber must not be registered twice.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Handles image removal: the event's value is the adapter position to drop, and a null event
     * or value is ignored. rewardImages is rebuilt from the adapter's non-empty URLs, and its
     * observer then pushes that list back into the adapter.
     */
    fun onEventMainThread(event: IntHolder?) {
        if (event == null) return
        event.value?.let {
            imageAdapter?.removeImage(it)
            giftWishViewModel.rewardImages.value = imageAdapter?.data?.mapNotNull { item ->
                item.url?.takeIf { url -> url.isNotEmpty() }
            } ?: emptyList()
        }
    }

    /**
     * Handles image replacement: the key is parsed with toInt, so it has to hold a decimal integer
     * position, and the label is the new image handed to replaceImage. A null event or an empty
     * label is ignored.
     */
    fun onEventMainThread(event: KeyLabelPair?) {
        if (event == null || event.label.isNullOrEmpty()) {
            return
        }
        event.key?.toInt()?.let { pos ->
            imageAdapter?.replaceImage(event.label, pos)
            giftWishViewModel.rewardImages.value = imageAdapter?.data?.mapNotNull { item ->
                item.url?.takeIf { url -> url.isNotEmpty() }
            } ?: emptyList()
        }
    }

    /**
     * initView has to run first, because the observers use imageAdapter and etReward, and the
     * setup fetch at the end of setupObservers needs the listeners already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObservers()
    }

    private fun initView() {
        // Editing a published wish goes through a confirmation, which resets wishState to -1.
        tvEdit.setOnClickListener {
            showClearWishDialog()
            trackWishPublishPageEditClick()
        }
        ivTips.setOnClickListener {
            context?.let {
                GiftWishExplainDialog(it).show()
            }
        }
        // The currently chosen gift id, the second element of the triple, is passed as the
        // preselection, with 0 when none is chosen. The callback stores (name, id, gold), or null
        // if nothing was picked.
        clGiftSelect.setOnClickListener {
            GiftWishSelectGiftDialog.show(childFragmentManager,
                    giftWishViewModel.giftInfo.value?.second ?: 0) { gift ->
                giftWishViewModel.giftInfo.value = gift?.let {
                    Triple(it.name, it.id, it.gold)
                }
            }
        }
        clGiftNumSelect.setOnClickListener {
            GiftWishGiftNumDialog.show(childFragmentManager,
                    giftWishViewModel.selectedPrice.value, giftWishViewModel.priceOptions) { giftNum ->
                giftWishViewModel.selectedPrice.value = giftNum
            }
        }
        // The picker's result replaces the whole slot list rather than merging into it.
        clReceiveRange.setOnClickListener {
            GiftWishReceiveRangeDialog.show(childFragmentManager,
                    giftWishViewModel.slots.value ?: emptyList()) { position ->
                giftWishViewModel.slots.value = position
            }
        }

        clRewardMode.setOnClickListener {
            etReward.performClick()
        }

        // vStatus is shown as an overlay while the form is locked, and consuming its clicks keeps
        // taps from reaching the controls beneath it.
        vStatus.setOnClickListener(EmptyClickListener)

        etReward.apply {
            addTextChangedListener(this@GiftWishEditDialog)
            // Assigning filters replaces any set in the layout. This limits the reward text to 15
            // characters and drops lone newlines.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15), NewlineFilter)
        }


        rvImage.layoutManager = SafeLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        rvImage.isNestedScrollingEnabled = false // 禁用嵌套滚动

        rvImage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(imageSpacing, 0, imageSpacing, 0)
            }
        })

        imageAdapter = GiftWishUploadImageAdapter(this::onAlbumPreview, this::onAlbumAdd, 3)
        rvImage.adapter = imageAdapter

        // Adds an image when the add item is shown and otherwise previews the first image. If
        // imageAdapter is null, neither branch runs.
        clImageUpload.setOnClickListener {
            if (imageAdapter?.isAddItemVisible() == true) {
                onAlbumAdd()
            } else if (imageAdapter?.isAddItemVisible() == false) {
                onAlbumPreview(0)
            }
        }

        // The action depends on wishState. Status 1 only shows a toast, 4 asks to end the wish,
        // and 3 publishes to the current room. Any other value, including null and the -1 set
        // after clearing, saves the setup.
        tvBtn.setOnClickListener {
            when (giftWishViewModel.wishState.value) {
                1 -> {
                    ToastUtils.showToast(R.string.le)
                }
                4 -> {
                    showSubmitWishDialog()
                    trackWishPublishPageFinishClick()
                }
                3 -> {
                    giftWishViewModel.postGiftWishPublish(ClubRoomManager.getInstance().roomId)
                    trackWishPublishPagePublishClick()
                }
                else -> {
                    giftWishViewModel.postGiftWishEditSetup()
                    trackWishSetPageClick()
                }
            }
        }
        // These stay disabled until setup arrives. Its observer enables tvBtn, and the
        // wishState observer enables etReward according to editability.
        etReward.isEnabled = false
        tvBtn.isEnabled = false
    }

    /**
     * Asks for confirmation before unlocking a published wish for editing.
     */
    private fun showClearWishDialog() {
        DialogHelper.createTwoButtonDialog(
            context,
            AppContext.getString(R.string.lc),
            ContextCompat.getColor(AppContext.getAppContext(), R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    // Status -1 is picked up by the wishState observer, which restyles the button
                    // and recomputes editability.
                    giftWishViewModel.wishState.value = -1
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Confirming asks the view model to end the wish. The dialog itself closes only once the over
     * LiveData turns true.
     */
    private fun showSubmitWishDialog() {
        DialogHelper.createTwoButtonDialog(
            context,
            AppContext.getString(R.string.lg),
            ContextCompat.getColor(AppContext.getAppContext(), R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    giftWishViewModel.overGiftWish(ClubRoomManager.getInstance().roomId)
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Enforces the four-image limit by counting every adapter item, and refuses while an upload is
     * running. Only the first selected photo is uploaded, and its URL comes back through urlData
     * to onAlbumAddSuccess.
     */
    private fun onAlbumAdd() {
        val currentImages = imageAdapter?.data?.size ?: 0
        if (currentImages >= 4) {
            ToastUtils.showToast("图片添加已达上限")
            return
        }
        if (uploadImageViewModel.uploadStatus.value == SkillUploadImageViewModel.UploadStatus.LOADING) {
            ToastUtils.showToast(R.string.oa)
            return
        }
        PhotoActionChooseDialog(context as Activity).apply {
            setSelectOptions(true, true, 4)
            setOnActionListener(object : PhotoActionChooseDialog.PhotoSelectListener {
                override fun onPhotosSelected(list: List<PhotoInfo>) {
                    //获取裁剪后的图片地址并上传
                    IKLog.i("裁剪后图片 ${list[0].path}")
                    uploadImageViewModel.uploadImage(list[0].path)
                }
            })
        }.show()
    }

    /**
     * The limit is checked again because the adapter can change while an upload runs. On success
     * the new image is inserted and rewardImages is republished from the adapter's non-empty URLs.
     */
    private fun onAlbumAddSuccess(path: String?) {
        if (path.isNullOrEmpty()) return
        val currentImages = imageAdapter?.data?.size ?: 0
        if (currentImages >= 4) {
            return
        }
        imageAdapter?.let { adapter ->
            adapter.insertImage(path)
            giftWishViewModel.rewardImages.value = adapter.data.mapNotNull { item ->
                item.url?.takeIf { url -> url.isNotEmpty() }
            }
        }
    }

    /**
     * Opens the preview screen on the tapped image.
     */
    private fun onAlbumPreview(position: Int) {
        if (uploadImageViewModel.uploadStatus.value == SkillUploadImageViewModel.UploadStatus.LOADING) {
            ToastUtils.showToast(R.string.oa)
            return
        }
        val list = imageAdapter?.data?.mapNotNullTo(ArrayList()) { item ->
            item.url?.takeIf { url -> url.isNotEmpty() }
        } ?: return
        if (list.isEmpty()) {
            return
        }
        // When the add item is visible it shifts image positions by one. For example, tapping
        // position 2 previews list index 1.
        val pos = if (imageAdapter?.isAddItemVisible() == true) {
            position - 1
        } else {
            position
        }
        // Any out-of-range index falls back to the first image. For example, the add slot at
        // position 0 becomes -1 and is clamped to 0.
        val safePos = if (pos < 0 || pos > list.size - 1) {
            IKLog.d("GiftWishUploadImageAdapter.itemOnClick", "pos outOfIndex : " + 0)
            0
        } else {
            pos
        }
        // isFinalState is the same test that unlocks editing, so an editable form opens the
        // preview in edit mode.
        val previewType = if (giftWishViewModel.isFinalState()) {
            "type_edit"
        } else {
            "type_preview"
        }
        SkillAlbumPreviewActivity.launch(context, list, safePos, previewType)
    }

    /**
     * Every observer is attached before the setup request at the end, so the response is rendered
     * as soon as it arrives.
     */
    private fun setupObservers() {

        // The label shows the gift name and gold value, and it is hidden when no gift is chosen.
        // Each field observer calls checkComplete so completeness is re-evaluated after every
        // change.
        giftWishViewModel.giftInfo.observe(viewLifecycleOwner) { gift ->
            tvGiftSelect.visibility = if (gift != null) View.VISIBLE else View.GONE
            tvGiftSelect.text = AppContext.getString(R.string.m3, gift?.first, gift?.third)
            giftWishViewModel.checkComplete()
        }

        giftWishViewModel.selectedPrice.observe(viewLifecycleOwner) { giftNum ->
            tvGiftNum.visibility = if (giftNum != null) View.VISIBLE else View.GONE
            tvGiftNum.text = AppContext.getString(R.string.m4, giftNum?.first, giftNum?.second)
            giftWishViewModel.checkComplete()
        }

        // Shows the text in slotListText rather than the slot list itself, and hides it when that
        // text is null or empty.
        giftWishViewModel.slotListText.observe(viewLifecycleOwner) { range ->
            tvReceiveRange.visibility = if (!range.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvReceiveRange.text = range
            giftWishViewModel.checkComplete()
        }

        giftWishViewModel.rewardText.observe(viewLifecycleOwner) { reward ->
            giftWishViewModel.checkComplete()
        }

        // A null list clears the adapter.
        giftWishViewModel.rewardImages.observe(viewLifecycleOwner) { reward ->
            imageAdapter?.setImages(reward ?: emptyList())
        }

        // Button styling follows completeState, which mirrors every status change here.
        giftWishViewModel.wishState.observe(viewLifecycleOwner) { status ->
            giftWishViewModel.completeState.value = status
            // Only statuses 3 and 2 produce a toast. Every other status changes the views
            // silently.
            when (status) {
                3 -> {
                    ToastUtils.showToast(R.string.la)
                }
                2 -> {
                    ToastUtils.showToast(R.string.lb)
                }
            }
            // The reward text, the blocking overlay and the image add button are toggled together
            // from a single editability check. The edit entry appears only for status 3.
            val editable = giftWishViewModel.isFinalState()
            etReward.isEnabled = editable
            vStatus.visibility = if (!editable) View.VISIBLE else View.GONE
            imageAdapter?.setAddEnabled(editable)
            tvEdit.visibility = if (status == 3) View.VISIBLE else View.GONE
        }

        // Maps status to the button's look. For example, 4 gives text color h_, background ce and
        // text lf. Statuses 0, -2 and 1 use background om, and 3 or anything unlisted uses ol. For
        // text, 1 gives ld, 3 gives lh and any other status gives lj.
        giftWishViewModel.completeState.observe(viewLifecycleOwner) { status ->
            val txtColor = if (status == 4) R.color.h_ else R.color.white
            tvBtn.run {
                setTextColor(ContextCompat.getColor(AppContext.getAppContext(), txtColor))
                val bgId = when (status) {
                    3 -> R.drawable.ol
                    0, -2, 1 -> R.drawable.om
                    4 -> R.drawable.ce
                    else -> R.drawable.ol
                }
                background = ContextCompat.getDrawable(AppContext.getAppContext(), bgId)
                val txtId = when (status) {
                    3 -> R.string.lh
                    1 -> R.string.ld
                    4 -> R.string.lf
                    else -> R.string.lj
                }
                setText(txtId)
            }
        }
        giftWishViewModel.setup.observe(viewLifecycleOwner) { wish ->
            wish.also {
                // A gift is restored only when the name is non-empty and both id and price are
                // present. Otherwise no gift is selected.
                giftWishViewModel.giftInfo.value = if (!it.giftName.isNullOrEmpty() && it.giftId != null && it.giftPrice != null) {
                    Triple(it.giftName ?: "", it.giftId ?: 0, it.giftPrice ?: 0)
                } else {
                    null
                }
                // The saved quantity is matched against the price options, with 0 used when the
                // setup has none.
                giftWishViewModel.selectedPrice.value = giftWishViewModel.findPrice(it.giftNum ?: 0)
                giftWishViewModel.slots.value = it.slotList ?: emptyList()
                // setText also fires afterTextChanged, so rewardText is set twice with the
                // same text.
                etReward.setText(it.rewardText)
                giftWishViewModel.rewardText.value = it.rewardText
                // Copies the photos into a new list, so later edits never touch the setup object's
                // list.
                giftWishViewModel.rewardImages.value = ArrayList(it.rewardPhotos ?: emptyList()).toList()
                // Set after every field is filled, so the toasts, editability and button style
                // apply to a complete form. A missing status counts as 0.
                giftWishViewModel.wishState.value = it.wishStatus ?: 0
                tvBtn.isEnabled = true
                // Status 3 or higher is reported as the publish page, and anything lower as the
                // setup page.
                if ((it.wishStatus ?: 0) >= 3) {
                    trackWishPublishPageShow()
                } else {
                    trackWishSetPageShow()
                }
            }
        }
        uploadImageViewModel.urlData.observe(viewLifecycleOwner, Observer<String>(this::onAlbumAddSuccess))
        // Only a true value closes the dialog; false or null is ignored.
        giftWishViewModel.over.observe(viewLifecycleOwner) { isClose ->
            if (isClose == true) {
                dismiss()
            }
        }
        giftWishViewModel.getGiftWishEditSetup(ClubRoomManager.getInstance().roomId)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit pushes the whole current text into rewardText, which in turn triggers
     * checkComplete.
     */
    override fun afterTextChanged(editable: Editable?) {
        giftWishViewModel.rewardText.value = editable?.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
