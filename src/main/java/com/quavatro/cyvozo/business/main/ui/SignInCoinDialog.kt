/*
 * Shows the daily sign-in gift grid in a dialog and lets the user claim today's gift. The
 * companion limits display to once per user per day and passes the gift list in through fragment
 * arguments. onViewCreated builds the grid, then bindViewModel hands that list to
 * SignInGiftViewModel. The gift list observer fills the adapter and marks the submit button
 * selected when the gift was already received. A sign-in result arrives through signInTextData,
 * which either opens SignInRewardDialog for the claimed day or skips it; in both cases this dialog
 * is dismissed.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import app.signin.SignInTracker
import com.pelvonia.amino.base.UserManager
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import com.pelvonia.amino.base.utils.text.TimeUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInGiftModel
import com.quavatro.cyvozo.business.main.ui.adapter.SignInGiftAdapter
import com.quavatro.cyvozo.business.main.viewmodel.SignInGiftViewModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.g3.*

class SignInCoinDialog : LeakDialogFragment() {

    // Invoked by hand on every close path, since this class does not override onDismiss; show()
    // sets it right after showing the dialog.
    var onDismissListener: DialogInterface.OnDismissListener? = null
    // Both spacings are applied to every side of each grid cell by the item decoration in
    // initView.
    private val horizontalSpacing: Int = DensityUtils.dpToPxInt(3)
    private val verticalSpacing: Int = DensityUtils.dpToPxInt(6)

    private val viewModel: SignInGiftViewModel by lazy {
        ViewModelProvider(this).get(SignInGiftViewModel::class.java)
    }

    private var adapter: SignInGiftAdapter? = null

    // Last cell list from the gift list observer; it is null until that first arrives, and signIn
    // is only requested when it holds items.
    private var gifts: List<SignInGiftModel>? = null

    companion object {

        @JvmStatic
        fun shouldShow(): Boolean {
            return isFirstShowToday()
        }

        /**
         * Stores today's date per user; returns true only on the first call of the day.
         */
        private fun isFirstShowToday(): Boolean {
            // The day as yyyyMMdd digits, so a later day always parses to a larger number than an
            // earlier one.
            val dayStr = TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd")
            val dayLong = dayStr.toLong()
            // The key is prefixed with the uid, so each user has their own stored day; the default
            // 0 means a user with nothing stored always passes.
            val tsStore = PreferenceStore.ofLong(
                "${UserManager.ins().uid}ts_of_sign_in_dialog", 0L
            )
            // The first call of a day finds a smaller stored value, saves today and returns true;
            // a second call that day finds an equal value and returns false.
            if (dayLong > tsStore.get()) {
                tsStore.set(dayLong)
                return true
            }
            return false
        }

        fun show(
            signInGiftListModel: SignInGiftListModel?,
            fragmentManager: FragmentManager,
            listener: DialogInterface.OnDismissListener?
        ) {
            val dialog = SignInCoinDialog()
            dialog.arguments = bundleOf(
                "SIGN_IN_GIFT_LIST_MODEL" to signInGiftListModel
            )
            dialog.show(fragmentManager, "CoinSignIn")
            dialog.onDismissListener = listener
            SignInTracker.trackSignInPageShow()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.g3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        initView()
        bindViewModel()
    }

    private fun initView() {
        adapter = SignInGiftAdapter()
        rvSignInGift.adapter = adapter
        // Four columns: positions 0 to 3 fill the first row, 4 and 5 take one column each of the
        // second row, and position 6 spans the remaining two.
        val glm = SafeGridLayoutManager(context, 4)
        glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 6) {
                    2
                } else {
                    1
                }
            }
        }
        rvSignInGift.layoutManager = glm

        rvSignInGift.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets 3dp left and right and 6dp top and bottom, so neighbouring cells
                // end up 6dp apart across and 12dp apart down.
                outRect.set(
                    horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
                )
            }
        })

        // Selected means today's gift was already received; the gift list observer sets it from
        // isReceived.
        tvSubmit.isSelected = false
        // When selected, it only shows a toast and closes, returning before the click is tracked;
        // otherwise it requests sign-in if gifts are loaded and tracks the click even when they
        // are not.
        tvSubmit.setOnClickListener { v ->
            if (tvSubmit.isSelected) {
                ToastUtils.show(R.string.a6n)
                dismiss()
                onDismissListener?.onDismiss(dialog)
                return@setOnClickListener
            } else {
                if (!gifts.isNullOrEmpty()) {
                    viewModel.signIn()
                }
            }
            SignInTracker.trackSignInAwardClick()
        }

        ivClose.setOnClickListener {
            dismiss()
            onDismissListener?.onDismiss(dialog)
        }
    }

    private fun bindViewModel() {
        viewModel.signInTextData.observe(viewLifecycleOwner, Observer {
            // An empty or null result text closes the dialog without any reward dialog.
            if (it.isNullOrEmpty()) {
                IKLog.d("mCoinTaskSignIn", "text.isEmpty")
                dismiss()
                onDismissListener?.onDismiss(dialog)
                return@Observer
            }
            // The day number is one more than the index of the first cell whose state is 2; for
            // example, state 2 first at index 2 gives day 3. No such cell gives -1 + 1 = 0, a null
            // or empty list gives null, and both fall to the else branch.
            val day = gifts?.takeIf { gifts ->
                gifts.isNotEmpty()
            }?.indexOfFirst { giftModel ->
                giftModel.state == 2
            }?.plus(1)

            val activity = activity
            if (day != null && day > 0 && activity != null) {
                // The reward dialog gets the result text and takes over the dismiss callback, so
                // the listener runs when that dialog closes rather than now.
                SignInRewardDialog.show(
                    day,
                    it,
                    activity.supportFragmentManager,
                    DialogInterface.OnDismissListener {
                        onDismissListener?.onDismiss(it)
                    })
            } else {
                onDismissListener?.onDismiss(dialog)
            }
            dismiss()
        })

        viewModel.giftList.observe(viewLifecycleOwner, Observer {
            gifts = it.cellList
            adapter?.setData(it.cellList ?: listOf())
            tvSubmit.isSelected = it.isReceived
        })

        // Observers are attached first, then the list that show() stored under the same key is
        // handed to the view model; a missing or wrongly typed value is passed as null.
        viewModel.updateGiftList(arguments?.get("SIGN_IN_GIFT_LIST_MODEL") as? SignInGiftListModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
