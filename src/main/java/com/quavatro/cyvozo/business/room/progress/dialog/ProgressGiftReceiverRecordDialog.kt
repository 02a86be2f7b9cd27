/*
 * Shows a gift's receive records in a bottom dialog, keyed by a gift id that the companion show
 * stores in the fragment arguments. On view creation, initView wires the back button and the list.
 * Then observeViewModel subscribes to the record list before asking the ViewModel to load the
 * records for that id. Each emitted list fills the adapter and switches between the empty
 * placeholder and the size tip.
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
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.progress.adapter.ProgressGiftReceiveRecordAdapter
import com.quavatro.cyvozo.business.room.progress.viewmodel.ProgressGiftReceiveRecordViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

class ProgressGiftReceiverRecordDialog : BottomBaseDialog() {

    /**
     * Lazily scoped to this dialog and first accessed in observeViewModel.
     */
    val viewModel: ProgressGiftReceiveRecordViewModel by lazy {
        ViewModelProvider(this).get(ProgressGiftReceiveRecordViewModel::class.java)
    }

    private val adapter = ProgressGiftReceiveRecordAdapter()

    companion object {

        fun show(fm: FragmentManager, giftId: Int) {
            ProgressGiftReceiverRecordDialog().apply {
                // The id is stored under "GIFT_ID", the key observeViewModel reads back.
                arguments = bundleOf(
                    "GIFT_ID" to giftId
                )
            }.show(fm, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.fg, container, false)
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
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvRecord).apply {
            layoutManager = SafeLinearLayoutManager(this@ProgressGiftReceiverRecordDialog.context)
            adapter = this@ProgressGiftReceiverRecordDialog.adapter
        }
    }

    fun observeViewModel() {
        // A missing argument gives id 0.
        val giftId = arguments?.getInt("GIFT_ID", 0) ?: 0
        viewModel.getReceiveRecords().observe(viewLifecycleOwner, Observer {
            // The empty group and the size tip are always opposite. An empty or null list shows
            // the placeholder and hides the tip, and a non-empty list does the reverse.
            requireView().findViewById<Group>(R.id.groupEmpty).visibility =
                if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvDataSizeTip).visibility =
                if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            adapter.setData(it)
        })
        // The load is requested only after the observer is registered.
        viewModel.getReceiveRecord(giftId)
    }
}
