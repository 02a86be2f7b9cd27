/*
 * A bottom dialog for filling in an order (category, gender, price, count and remark) for the user
 * passed in through its arguments, with every input held in OrderEditViewModel. Text watchers and
 * picker callbacks write into the view model's LiveData, and the observers set up in
 * observeViewModel write the values back into the views and call checkComplete after each change.
 * The resulting canSubmit only switches the submit button's background. Submitting calls
 * publishOrder, and publishSuccess runs dismissCallback and then closes the dialog.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.fresco.util.FrescoLoader
import app.order.watcher.IntegerInputWatcher
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.main.order.model.OrderUserInfoModel
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderEditViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

/**
 * 直播间-约单-编辑器页面
 *
 */
class RoomOrderEditDialog : BottomBaseDialog(), View.OnClickListener {

    companion object {
        @JvmField
        val launcher = Launcher()

        class Launcher {
            fun show(
                fm: FragmentManager, orderUserInfoModel: OrderUserInfoModel,
                dismissCallback: (() -> Unit)?
            ) {
                val dialog: RoomOrderEditDialog = RoomOrderEditDialog()
                // The model travels in the arguments under "order_user_info", which initViews
                // reads back, while the callback is set directly as a property.
                dialog.arguments = bundleOf("order_user_info" to orderUserInfoModel)
                dialog.dismissCallback = dismissCallback
                dialog.show(fm, "")
            }
        }

        /**
         * Drops the input only when the inserted text equals "\n", by returning an empty
         * replacement. Any other text, including longer text that contains a newline, is kept,
         * because returning null accepts it unchanged.
         */
        object NewlineInputFilter : InputFilter {
            override fun filter(charSequence: CharSequence?, start: Int, end: Int, spanned: Spanned?, dStart: Int, dEnd: Int): CharSequence? {
                if (charSequence == "\n") {
                    return ""
                }
                return null
            }
        }
    }


    /**
     * Created on first use, in initViews, and scoped to this dialog through
     * ViewModelProvider(this).
     */
    private val viewModel: OrderEditViewModel by lazy {
        ViewModelProvider(this).get(OrderEditViewModel::class.java)
    }

    /**
     * Invoked only from the publishSuccess observer, just before dismiss.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f9, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        requireView().findViewById<RelativeLayout>(R.id.rlCategorySelect)!!.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlGenderSelect)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivReduce)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlNum)!!.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlRemark)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvBtn)!!.setOnClickListener(this)

        // Price edits reach priceSelect through IntegerInputWatcher, and the priceSelect observer
        // re-runs checkComplete. Assigning filters replaces the whole array, which here holds a
        // 5-character cap.
        requireView().findViewById<EditText>(R.id.etPrice)!!.addTextChangedListener(IntegerInputWatcher(viewModel.priceSelect))
        requireView().findViewById<EditText>(R.id.etPrice)!!.filters = arrayOf(InputFilter.LengthFilter(5))

        // Typed counts go to numChange, not numSelect. Because the numSelect observer calls
        // setText on this field, this keeps typing from looping back through that observer.
        requireView().findViewById<EditText>(R.id.etNum)!!.addTextChangedListener(IntegerInputWatcher(viewModel.numChange))
        // Shows "1" while numSelect has no value yet.
        requireView().findViewById<EditText>(R.id.etNum)!!.setText((viewModel.numSelect.value?.toString()) ?: "1")
        requireView().findViewById<EditText>(R.id.etNum)!!.filters = arrayOf(InputFilter.LengthFilter(4))

        requireView().findViewById<EditText>(R.id.etRemark)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.remarkEdit.value = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // The remark is capped at 15 characters, and a lone newline is rejected.
        requireView().findViewById<EditText>(R.id.etRemark)!!.filters = arrayOf(InputFilter.LengthFilter(15), NewlineInputFilter)
        // If the argument is missing or of another type, the safe cast gives null, and
        // loadUserInfo then receives 0 as the id.
        val orderUserInfo = arguments?.get("order_user_info") as? OrderUserInfoModel
        viewModel.orderUserInfo = orderUserInfo
        viewModel.loadUserInfo(orderUserInfo?.id ?: 0)
    }

    private fun observeViewModel() {
        viewModel.userInfo.observe(viewLifecycleOwner, Observer { userModel ->
            FrescoLoader.loadWithoutResize(
                requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvHead)!!,
                userModel.portrait,
                ImageRequest.CacheChoice.DEFAULT
            )
            // A nickname longer than 6 characters is cut to its first 6 and formatted through
            // R.string.zv. For example, an 8-character nickname shows only its first 6 characters
            // inside that format.
            requireView().findViewById<TextView>(R.id.tvOrderUserName)!!.text =
                if (userModel.nick.length > 6) AppContext.getString(R.string.zv, userModel.nick.substring(0, 6))
                else userModel.nick

            // Shows good_id when it is non-empty, and otherwise the numeric id.
            requireView().findViewById<TextView>(R.id.tvUid)!!.text =
                AppContext.getString(R.string.wl, if (userModel.good_id.isNullOrEmpty()) userModel.id.toString() else userModel.good_id)
        })
        // Every input observer calls checkComplete, so canSubmit is recomputed after any field
        // changes.
        viewModel.categoryText.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvCategorySelect)!!.text = it
            viewModel.checkComplete()
        })

        viewModel.genderText.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvGenderSelect)!!.text = it
            viewModel.checkComplete()
        })

        viewModel.priceSelect.observe(viewLifecycleOwner, Observer {
            viewModel.checkComplete()
        })

        // Setting the text here also fires the etNum watcher, which copies the same value into
        // numChange.
        viewModel.numSelect.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<EditText>(R.id.etNum)!!.setText(it.toString())
            viewModel.checkComplete()
        })

        viewModel.numChange.observe(viewLifecycleOwner, Observer {
            viewModel.checkComplete()
        })

        viewModel.remarkEdit.observe(viewLifecycleOwner, Observer {
            viewModel.checkComplete()
        })

        viewModel.canSubmit.observe(viewLifecycleOwner, Observer {
            // Only the background follows canSubmit; onClick does not read it.
            requireView().findViewById<TextView>(R.id.tvBtn)!!.setBackgroundResource(if (it) R.drawable.ol else R.drawable.om)
        })

        viewModel.publishSuccess.observe(viewLifecycleOwner, Observer {
            dismissCallback?.invoke()
            dismiss()
        })

        // This visibility also serves as the in-flight guard that onClick checks before
        // publishing.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.progress_loading)!!.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlCategorySelect -> {
                // The picker starts from the current categoryList and writes the chosen list back
                // into it. Using childFragmentManager ties the picker to this dialog.
                OrderCategorySelectDialog.show(
                    childFragmentManager,
                    viewModel.categoryList.value,
                    tagsListener = { categoryList -> viewModel.categoryList.value = categoryList })
            }

            R.id.rlGenderSelect -> {
                GenderSelectDialog.show(childFragmentManager) { genderSelect ->
                    viewModel.genderSelect.value = genderSelect
                }
            }

            R.id.ivReduce -> viewModel.decrementNum()

            R.id.ivAdd -> viewModel.incrementNum()

            // A tap anywhere on the row is forwarded to the field itself.
            R.id.rlNum -> requireView().findViewById<EditText>(R.id.etNum)!!.performClick()

            R.id.rlRemark -> requireView().findViewById<EditText>(R.id.etRemark)!!.performClick()

            R.id.tvBtn -> {
                // Publishing is skipped on a rapid repeat tap, or while the progress bar is
                // showing.
                if (!ClickUtils.isFastClick(view) && !requireView().findViewById<ProgressBar>(R.id.progress_loading)!!.isVisible) {
                    viewModel.publishOrder()
                }
            }
        }
    }
}
