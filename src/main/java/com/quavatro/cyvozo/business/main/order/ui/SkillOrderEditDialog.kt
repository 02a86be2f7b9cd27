/*
 * Shows a bottom-sheet order form for another user's skill. The caller passes a target uid, a
 * source code and a default skill card as arguments, and the form shows that card, a quantity
 * field, a remark field and a total price. setupViews reads the arguments and seeds the view
 * model, and only then does observeViewModel subscribe and request the card list. Taps and typing
 * go to SkillOrderEditViewModel, and its LiveData values flow back into the views. When an order
 * result arrives, a pay dialog opens on the activity's fragment manager and this dialog dismisses
 * itself.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.main.order.viewmodel.SkillOrderEditViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.user.skill.model.AttributeModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import app.track.order.trackDiscoverOrderClick
import app.order.watcher.IntegerInputWatcher
import app.fresco.util.FrescoLoader
import com.quavatro.cyvozo.base.ui.utils.KeyboardHelper
import app.base.AppContext
import kotlinx.android.synthetic.main.g5.*

class SkillOrderEditDialog : BottomBaseDialog(), View.OnClickListener {

    companion object {
        /**
         * Packs the three values under the keys that setupViews and observeViewModel read back,
         * then shows the dialog at once with an empty tag.
         */
        fun show(fm: FragmentManager, uid: Int, source: Int, defaultSkill: UserSkillCardModel): SkillOrderEditDialog {
            return SkillOrderEditDialog().apply {
                arguments = bundleOf(
                    "UID" to uid, "FROM" to source, "DEFAULT_SKILL_MODEL" to defaultSkill)
            }.also {
                it.show(fm, "")
            }
        }
    }

    // Only an insertion that is exactly one newline is dropped, because the whole source is
    // compared. Pasted text that contains newlines passes, and returning null keeps the input as
    // typed.
    object NewlineFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source?.toString() == "\n") {
                return ""
            }
            return null
        }
    }

    // Filled in observeViewModel from the "UID" argument, and read again when the pay dialog opens
    // and when an order is placed.
    private var uid = 0
    private var skillCard: UserSkillCardModel? = null
    private var source: Int = 0
    // Scoped to this fragment, so the quantity, remark and selected skill stay with the view model
    // rather than the views.
    private val viewModel by lazy { ViewModelProvider(this).get(SkillOrderEditViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.g5, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        // A skill list restored with this dialog (after a rotation) has lost its listener; set it again.
        childFragmentManager.fragments.filterIsInstance<SkillSelectDialog>().forEach { selectDialog ->
            selectDialog.selectListener = { viewModel.selectSkill(it) }
        }
    }

    private fun observeViewModel() {
        // Read before requestUserSkillCardInfo below and before any click can be handled, so every
        // later use sees the argument value.
        uid = arguments?.getInt("UID") ?: 0

        // 订阅选中的技能卡片变化
        viewModel.selectedSkillCard.observe(viewLifecycleOwner) {
            it?.let {
                bindSkillInfo(it.cover, it.name, it.price, it.unit ?: "")
            }
        }

        // 订阅订单生成结果，拿到后打开对应的支付弹窗
        viewModel.orderResult.observe(viewLifecycleOwner) {
            it?.let { pair ->
                this@SkillOrderEditDialog.activity?.let { notNullActivity ->
                    var fm = notNullActivity.supportFragmentManager
                    SkillOrderPayDialog.showDialog(fm, uid, viewModel.skillId.value ?: 0,
                        pair.first, pair.second, source, false)
                }
                // Runs even when the activity is null, so the dialog then closes without opening
                // the pay dialog.
                dismiss()
            }
        }

        // 订阅总价变化
        viewModel.totalPrice.observe(viewLifecycleOwner) {
            tvTotalPrice.text = "$it"
        }
        // 订阅数量变化
        viewModel.quantity.observe(viewLifecycleOwner) {
            // setText fires the IntegerInputWatcher added in setupViews, so that watcher also sees
            // each value the view model publishes.
            etNum.setText("$it")
            // Puts the cursor after the last digit. For a quantity of 12, the selection is set to
            // 2.
            etNum.setSelection("$it".length)
        }
        viewModel.requestUserSkillCardInfo(uid)
    }

    private fun bindSkillInfo(cover: String, name: String, price: Int, unit: String) {
        FrescoLoader.loadWithoutResize(sdvSkillIcon, cover, ImageRequest.CacheChoice.DEFAULT)
        tvSkillName.text = name
        tvPrice.text = AppContext.getString(R.string.w9, price, unit)
        tvGoodAtSkill.text = name
    }

    private fun setupViews() {
        skillCard = arguments?.getSerializable("DEFAULT_SKILL_MODEL") as? UserSkillCardModel
        source = arguments?.getInt("FROM") ?: 0
        skillCard?.let {
            // The default card's price reaches the view model before selectSkill is called with
            // its id.
            viewModel.price = it.price
            viewModel.selectSkill(it.id)
            // Binds the default card right away, so the sheet is filled before selectedSkillCard
            // emits.
            bindSkillInfo(it.cover, it.name, it.price, it.unit ?: "")
        }
        vGoodAtSkillClick.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
        ivReduce.setOnClickListener(this)
        rlNum.setOnClickListener(this)
        etNum.addTextChangedListener(IntegerInputWatcher(viewModel.numChangeSource))
        // The counter starts at 0 of 50, the same limit the LengthFilter below enforces.
        tvRemarkNumTip.text = resources.getString(R.string.ji, 0, 50)
        etRemark.filters = arrayOf(InputFilter.LengthFilter(50), NewlineFilter)
        etRemark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.remark.value = s?.toString()
                tvRemarkNumTip.text = resources.getString(R.string.ji, "$s".length, 50)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvPlaceOrder.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 隐藏键盘，弹出可选技能列表
            R.id.vGoodAtSkillClick -> {
                KeyboardHelper.hideSoftInput(activity)
                viewModel.skillCardsList.value?.let {
                    // If the list is null or empty because it has not loaded yet, the tap does
                    // nothing beyond hiding the keyboard.
                    if (it.isNotEmpty()) {
                        val fm = childFragmentManager
                        // Prefers the view model's selection, falls back to the default card, and
                        // uses 0 when neither exists.
                        val currentSkillId = viewModel.skillId.value ?: skillCard?.id ?: 0
                        val skillCards = viewModel.skillCardsList.value!!.map {
                            AttributeModel.Tag(it.name, it.id)
                        } as ArrayList<AttributeModel.Tag>
                        // The lambda is not kept when the fragment is recreated, which is why
                        // onViewCreated sets the listener again.
                        SkillSelectDialog.showDialog(fm, currentSkillId, skillList = skillCards) {
                            viewModel.selectSkill(it)
                        }
                    }
                }
            }
            // 点击加号
            R.id.ivAdd -> {
                viewModel.increase()
            }
            // 点击减号
            R.id.ivReduce -> {
                viewModel.decrease()
            }
            // 数量
            R.id.rlNum -> {
                // Forwards a tap on the surrounding row to the number field.
                etNum.performClick()
            }
            // 下单
            R.id.tvPlaceOrder -> {
                // A source of 2 is tracked as 0, and any other source as 1.
                trackDiscoverOrderClick(uid, skillCard?.id?.toString(), if (source == 2) 0 else 1)
                // There is no direct result here. The outcome arrives through the orderResult
                // observer, which opens the pay dialog.
                viewModel.postGenerateSkillOrder(uid, source)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
