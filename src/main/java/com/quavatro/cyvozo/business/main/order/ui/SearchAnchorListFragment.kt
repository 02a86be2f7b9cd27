/*
 * Lists anchor search results from the activity-scoped OrderAnchorSearchViewModel in a
 * RecyclerView that pages on demand. The adapter's load-more callback asks the view model for the
 * next page. Results arrive through searchResult as a pair: a true flag replaces the list, and a
 * false flag appends a page. Clicking a result records the current search word in history, sends a
 * tracking event and opens DiscoverDetailActivity. The loading LiveData drives the progress bar.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.track.TrackHelper
import app.ui.loadmore.Refreshable
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.activity.DiscoverDetailActivity
import com.quavatro.cyvozo.business.main.order.adapter.AnchorSearchAdapter
import com.quavatro.cyvozo.business.main.order.model.OrderAnchorSearchModel
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderAnchorSearchViewModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import kotlinx.android.synthetic.main.h0.*

class SearchAnchorListFragment : Fragment() {

    private val viewModelLazy = lazy { ViewModelProvider(requireActivity()).get(OrderAnchorSearchViewModel::class.java) }
    // Created with the fragment, not the view, so the same adapter and its data are reattached to
    // each new RecyclerView in initViews.
    private val adapter = AnchorSearchAdapter()

    fun initViews() {
        adapter.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                viewModel.loadNextPage()
            }
        })

        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<OrderAnchorSearchModel> {
            override fun onItemClick2(view: View, model: OrderAnchorSearchModel, position: Int) {
                // The search word is read at click time and may be null.
                viewModel.addSearchHistory(viewModel.searchWord.value)
                TrackHelper.sendSearchContent(viewModel.searchWord.value?.trim(), "discover")
                // A missing user or id opens the detail screen with 0.
                DiscoverDetailActivity.start(context, 0, model.user?.id ?: 0)
            }
        })

        rvSearch.layoutManager = SafeLinearLayoutManager(context)
        rvSearch.adapter = adapter
    }

    fun observeData() {
        // For (true, []) the adapter is emptied and llEmpty shown. For (false, list) the items are
        // appended and llEmpty keeps its state.
        viewModel.searchResult.observe(viewLifecycleOwner, Observer { pair ->
            if (pair.first) {
                adapter.setData(pair.second)
                llEmpty.visibility = if (pair.second.isEmpty()) View.VISIBLE else View.GONE
            } else {
                adapter.addMoreData(pair.second)
            }
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // Both null and false hide the progress bar.
            pbLoading.visibility = if (it == true) View.VISIBLE else View.GONE
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.h0, container, false)
        return parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeData()
    }

    private val viewModel: OrderAnchorSearchViewModel by viewModelLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
