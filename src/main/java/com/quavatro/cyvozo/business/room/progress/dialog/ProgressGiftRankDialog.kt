/*
 * Shows a gift ranking list in a bottom dialog, opened through the companion show, which passes
 * the gift id in the fragment arguments. After the view exists, initView wires the back button,
 * the row click and the list. Then observeViewModel subscribes to the ViewModel's gift state and
 * requests the ranking for that id. Each state that arrives fills the self-rank header, the empty
 * placeholder and the adapter's rows.
 */
package com.quavatro.cyvozo.business.room.progress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.font.FontCache
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.progress.adapter.ProgressGiftRankAdapter
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftRankModel
import com.quavatro.cyvozo.business.room.progress.viewmodel.ProgressGiftViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.route.DMGT
import app.base.AppContext

class ProgressGiftRankDialog : BottomBaseDialog() {

    /**
     * Lazily obtained with this dialog as owner, so the ViewModel lives as long as the fragment.
     * It is first touched in observeViewModel, after the view exists.
     */
    val viewModel: ProgressGiftViewModel by lazy {
        ViewModelProvider(this).get(ProgressGiftViewModel::class.java)
    }

    /**
     * Created once per fragment instance and attached to the RecyclerView again in each initView.
     */
    private val adapter = ProgressGiftRankAdapter()

    companion object {
        fun show(fm: FragmentManager, giftId: Int) {
            ProgressGiftRankDialog().apply {
                // The id is stored under "GIFT_ID", the key observeViewModel reads back. Arguments
                // are kept when the fragment is recreated.
                arguments = bundleOf(
                    "GIFT_ID" to giftId
                )
            }.show(fm, "")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.ff, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initView() {
        requireView().findViewById<TextView>(R.id.tvRank).typeface = FontCache.getInstance().loadFromAssets(
            "home_komet_pro_heavy_italic.otf")
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }
        // A tapped row opens the home of that row's uid.
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<ProgressGiftRankModel> {
            override fun onItemClick2(v: View, model: ProgressGiftRankModel, position: Int) {
                DMGT.openUserHome(context, model.uid)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvRank).apply {
            layoutManager = SafeLinearLayoutManager(this@ProgressGiftRankDialog.context)
            adapter = this@ProgressGiftRankDialog.adapter
        }
    }


    fun observeViewModel() {
        // Observation is bound to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.getGiftState().observe(viewLifecycleOwner, Observer {
            // The rank text is set before the visibility check, so it is already in place when the
            // group is shown.
            requireView().findViewById<TextView>(R.id.tvRank).text = it?.self_ranking.toString()
            // Elvis binds tighter than >, so this reads as (self_ranking ?: 0) > 0. A null state
            // counts as 0. For example, rank 3 shows the group with string sr, while 0 or null
            // hides it and uses string ss.
            if (it?.self_ranking ?: 0 > 0) {
                requireView().findViewById<Group>(R.id.groupRank).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvRankDes).text =
                    AppContext.getString(com.ixvivo.starstar.R.string.sr)
            } else {
                requireView().findViewById<Group>(R.id.groupRank).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvRankDes).text =
                    AppContext.getString(com.ixvivo.starstar.R.string.ss)
            }
            requireView().findViewById<Group>(R.id.groupEmpty).visibility =
                if (it?.rank.isNullOrEmpty()) View.VISIBLE else View.GONE
            // For a null state the unit from the previous update is kept. The unit is set before
            // setData, so it is in place when the new rows are handed over.
            if (it != null) adapter.unitType = it.unit
            // A null state or null list clears the list instead of leaving stale rows.
            adapter.setData(it?.rank ?: emptyList<ProgressGiftRankModel>())
        })
        // If the argument is missing, the id falls back to 0, and that value is still requested.
        val giftId = arguments?.getInt("GIFT_ID", 0) ?: 0
        viewModel.getProgressGiftRank(giftId)
    }
}
