/*
 * Shows the search history of the activity's OrderAnchorSearchViewModel as a flow of tappable word
 * tags. onViewCreated wires the clear button and tag spacing first, then observes the history
 * LiveData against the view's lifecycle and asks the view model to load. Each emission clears the
 * flow layout and hides the title, clear button and flow together when the list is null or empty.
 * Otherwise it adds one tag per model in reversed order, and tapping a tag feeds its word back
 * into the view model.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import app.util2.DensityUtils
import app.util.LengthLimitFilter
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderAnchorSearchViewModel
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.gy.*

class SearchAnchorHistoryFragment : Fragment() {

    // Lazy, so requireActivity() is not called while the fragment is still unattached; keyed on
    // the activity, it hands every fragment there the same view model instance.
    private val viewModelLazy = lazy { ViewModelProvider(requireActivity()).get(OrderAnchorSearchViewModel::class.java) }

    // The tag argument is the model's index in the list given to addHistoryViews and is kept in
    // tv.tag. Each context!! throws if the fragment is detached. The width wraps the text and the
    // height is fixed at 30dp.
    fun createHistoryTag(tag: Int): TextView {
        val tv = TextView(context)
        tv.setBackgroundResource(R.drawable.q4)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setSingleLine()
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.setTextColor(context!!.resources.getColor(R.color.ue))
        tv.gravity = Gravity.CENTER
        // setText runs through this filter, so a tag's text is what LengthLimitFilter(8) keeps.
        // addHistoryViews gives each tag a click that uses the whole model title.
        tv.filters = arrayOf<InputFilter>(LengthLimitFilter(8))
        tv.setPadding(DensityUtils.dpToPx(context!!, 10f), DensityUtils.dpToPx(context!!, 0f), DensityUtils.dpToPx(context!!, 10f), DensityUtils.dpToPx(context!!, 0f))
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context!!, 30f))
        tv.tag = tag
        tv.layoutParams = layoutParams

        return tv
    }

    // The synthetic view references resolve against the fragment's view, so this must run after
    // onCreateView.
    fun initViews() {
        tvClear.setOnClickListener { viewModel.clearSearchHistory() }
        val hSpace = DensityUtils.dpToPx(AppContext.getContext(), 12.0f)
        val vSpace = DensityUtils.dpToPx(AppContext.getContext(), 15.0f)

        // 设置flowLayout水平间距和垂直间距，单位为像素
        flHistory.setHorizontalSpacing(hSpace.toFloat())
        // 设置垂直间距
        flHistory.setVerticalSpacing(vSpace.toFloat())
    }

    // The three views always share one visibility, so the history section shows or hides as a
    // whole.
    fun setSectionVisible(visible: Boolean) {
        tvTitle.visibility = if (visible) View.VISIBLE else View.GONE
        tvClear.visibility = if (visible) View.VISIBLE else View.GONE
        flHistory.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // An empty list gives the range 0..-1, so no tag is added.
    fun addHistoryViews(searchHistoryModels: List<SearchHistoryModel>) {
        for (i in 0..searchHistoryModels.lastIndex) {
            val model = searchHistoryModels[i]
            val tv = createHistoryTag(i)
            // A null or empty title becomes "". Otherwise the trim drops chars up to ' ', so "
            // cat " becomes "cat".
            val word = if (TextUtils.isEmpty(model.title)) "" else model.title.toString().trim { it <= ' ' }
            tv.text = word
            // Tapping a tag searches its whole word and records that word in the history again.
            tv.setOnClickListener {
                viewModel.onSearchWordChanged(word)
                viewModel.addSearchHistory(word)
            }
            flHistory.addView(tv)
        }
    }

    // The observer is bound to viewLifecycleOwner, so it stops with the view and is not doubled
    // when the view is rebuilt.
    fun observeHistory() {
        viewModel.history.observe(viewLifecycleOwner, Observer { models ->
            try {
                // A failure here is only logged, and the rebuild still goes on.
                flHistory.removeAllViews()
            } catch (e: Exception) {
                IKLog.d("skillOrder, SearchAnchorHistoryFragment.flHistory.removeAllViews", e)
            }
            setSectionVisible(!models.isNullOrEmpty())
            if (models.isNullOrEmpty()) return@Observer
            // The list [a, b, c] is laid out as tags c, b, a, with indices 0, 1, 2 as their tags.
            addHistoryViews(models.reversed())
        })
        viewModel.loadSearchHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.gy, container, false)
        return parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeHistory()
    }

    private val viewModel: OrderAnchorSearchViewModel by viewModelLazy

    // Only calls super; nothing extra is released here.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
