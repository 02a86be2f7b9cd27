/*
 * Shows a centered dialog in which the user picks favorite labels from a three-column grid and
 * submits their ids. The view model loads the labels, and its two LiveData streams drive the grid
 * contents and the submit result. Selected items are kept in signSet, which sets both the item
 * highlight and whether the confirm button is enabled. Observers are tied to the activity's
 * lifecycle, but are also removed manually in onStop and added again in onStart through the
 * removers list.
 */
package com.pelvonia.amino.star.dialog

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvonia.amino.base.arch.BaseViewModelFactory
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.star.adapter.ChooseLabelAdapter
import com.pelvonia.amino.star.model.ChooseLabelItemModel
import com.pelvonia.amino.star.model.ChooseLabelModel
import com.pelvonia.amino.star.viewmodel.ChooseLabelViewModel
import com.pelvonia.amino.util.storage.StarPrefUtil
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.utils.GlobalContext
import kotlinx.android.synthetic.main.dialog_choose_favorite_label.*

class ChooseFavoriteLabelDialog(context: Activity) : CommonDialog(context) {

    private var mContext: Activity? = null

    private var mAdapter: ChooseLabelAdapter? = null
    // Holds the currently selected items; its size is checked against limitNum and lessNum after
    // every tap.
    private var signSet: HashSet<ChooseLabelItemModel>? = null
    // One callback per registered observer; an empty list means no observers are currently
    // attached.
    private val removers = arrayListOf<() -> Unit>()
    private val limitNum: Int=20 // most labels that can be selected
    private val lessNum: Int=3 // fewest labels needed to confirm
    // Scoped to the host activity through ViewModelProviders.of, so mContext must be a
    // FragmentActivity or the cast fails on first access.
    private val chooseLabelViewModel: ChooseLabelViewModel
        by lazy {
            ViewModelProviders.of(
                    mContext as FragmentActivity,
                    BaseViewModelFactory.getInstance(mContext as FragmentActivity))
                    .get(ChooseLabelViewModel::class.java)
        }

    init {
        mContext = context
        setContentView(View.inflate(context, R.layout.dialog_choose_favorite_label, null))
        // The order matters: initView needs the inflated content view, and initData registers
        // observers before it requests the labels.
        initWindow()
        initView()
        initData()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.share_animation)
        val metrics = DisplayMetrics()
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        window?.windowManager?.defaultDisplay?.getMetrics(metrics)
        window?.setLayout(metrics.widthPixels, metrics.heightPixels)
        val attributes = window?.attributes
        // Leaves a 30dp margin in total: on a 1080px-wide screen where 30dp converts to 90px, the
        // dialog is 990px wide.
        attributes?.width = metrics.widthPixels - DisplayUtil.dip2px(mContext, 30f)
        // Only an exact match of the window flags against this value gives a full-screen height;
        // any other flag set wraps the content.
        if (window?.attributes?.flags == 66816) {
            attributes?.height = metrics.heightPixels
        } else {
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
    }

    private fun initView() {
        label_recycle.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = ChooseLabelAdapter()
        mAdapter?.setHasStableIds(true)
        label_recycle.adapter = mAdapter
        label_recycle.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each item gets 3dp on every side, so neighbouring cells end up 6dp apart.
                val spacing = DisplayUtil.dip2px(mContext, 3f)
                outRect.left = spacing
                outRect.right = spacing
                outRect.bottom = spacing
                outRect.top = spacing
            }
        })
        signSet = hashSetOf()
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ChooseLabelItemModel
            if (item.isSelect) {
                signSet?.remove(item)
                item.isSelect = false
            } else {
                // With 20 labels already selected, tapping a 21st shows a toast and leaves both
                // the set and the item unchanged.
                if (signSet?.size!! < limitNum) {
                    item.isSelect = true
                    signSet?.add(item)
                } else {
                    HqToastUtils.showToast("这里最多只能选20个哦 (￣ 3￣) ")
                }
            }
            // Example: with 2 selected, tapping a third unselected item brings the size to 3, so
            // the button is enabled, its text changes, and the mask is hidden.
            if (signSet?.size!! < lessNum) {
                findViewById<TextView>(R.id.txt_choose_label)!!.text = GlobalContext.getString(R.string.choose_favorite_label_btn, lessNum)
                findViewById<TextView>(R.id.txt_choose_label)!!.isEnabled = false
                findViewById<ImageView>(R.id.matt_choose_label)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.txt_choose_label)!!.setText(R.string.choose_over)
                findViewById<TextView>(R.id.txt_choose_label)!!.isEnabled=true
                findViewById<ImageView>(R.id.matt_choose_label)!!.visibility = View.GONE
            }
            mAdapter?.refreshNotifyItemChanged(position)
        }
        // Matches the disabled state the click handler sets while fewer than lessNum labels are
        // selected.
        txt_choose_label.text = GlobalContext.getString(R.string.choose_favorite_label_btn, lessNum)
        txt_choose_label.isEnabled = false
        matt_choose_label.visibility = View.VISIBLE
        txt_choose_label.setOnClickListener {
            // Collects the ids in HashSet iteration order, so the list order does not follow the
            // order of selection.
            val strSet = arrayListOf<Int>()
            signSet?.forEach {
                strSet.add(it.id)
            }
            chooseLabelViewModel.settingFavoriteLabel(strSet)
        }
        btn_close.setOnClickListener {
            dismiss()
        }
    }

    private fun initData() {
        setupSubscribes()
        chooseLabelViewModel.getLabelArray()
    }

    override fun onStart() {
        super.onStart()
        // Skips re-subscribing on the first show, because init already filled removers through
        // initData.
        if (removers.isEmpty()) setupSubscribes()
    }

    override fun onStop() {
        super.onStop()
        // Detaches every observer so that LiveData updates stop reaching the dialog while it is
        // not visible.
        removers.forEach { it() }
        removers.clear()
    }

    private fun <T> observeWhileShown(data: LiveData<T>, observer: Observer<T>) {
        data.observe(mContext as LifecycleOwner, observer)
        // The activity acts as lifecycle owner, so without this remover the observer would outlive
        // the dialog until the activity is destroyed.
        removers.add { data.removeObserver(observer) }
    }

    private fun setupSubscribes() {
        observeWhileShown(chooseLabelViewModel.mChooseLabelModel, Observer { refreshLabelArray(it) })
        observeWhileShown(chooseLabelViewModel.mSettingLabelModel, Observer {
            // On success, the newbie favorite-label preference is set to 0 and the dialog closes;
            // any other result shows the returned error message.
            if (it?.dm_error== 0) {
                StarPrefUtil.setEnableNewbieFavoriteLabel(0)
                dismiss()
            } else {
                HqToastUtils.showToast(it?.error_msg)
            }
        })
    }

    private fun refreshLabelArray(model: ChooseLabelModel?) {
        if (model?.dm_error==0) {
            // A null or empty label array keeps whatever the adapter already shows.
            if ((model.labelArray?.size ?: 0) > 0) mAdapter?.setNewData(model.labelArray)
        } else {
            HqToastUtils.showToast(model?.error_msg)
        }
    }
}
