package com.quavatro.cyvozo.business.audio.audience.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.audience.ui.adapter.RoomBlackAdapter
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.audio.club.link.ClubRoomManager
import app.login.UserSessionManager
import app.ui.dialog.DialogHelper
import app.ui.loadmore.Refreshable
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.gx.*

class RoomBlackFragment : Fragment() {
    // The ViewModel is scoped to this fragment, so each tab page keeps its own list and loading
    // state.
    private val viewModel: RoomBlackViewModel by lazy {
        ViewModelProvider(this).get(RoomBlackViewModel::class.java)
    }
    private val loadingDialog: InkeLoadingDialog by lazy {
        InkeLoadingDialog.create(context, false)
    }
    // A value of 0 takes the kick branch, including revokeKick. Any other value takes the
    // forbid-chat branch.
    private var roomType: Int = 0 // 房间类型
    private var adapter: RoomBlackAdapter? = null
    // History mode pages through loadNextPage with load-more. Otherwise the whole list comes from
    // fetchKickList, and a long press offers a revoke.
    private var historyMode: Boolean = true

    companion object {
        /**
         * Both values are read back in onViewCreated. A missing key falls back to type 0 and
         * history mode.
         */
        fun newInstance(roomType: Int, isHistoryMode: Boolean) = RoomBlackFragment().apply {
            arguments = bundleOf("ROOM_BLACK_TYPE" to roomType, "IS_HISTORY_MODE" to isHistoryMode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.gx, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        roomType = arguments?.getInt("ROOM_BLACK_TYPE", 0) ?: 0
        historyMode = arguments?.getBoolean("IS_HISTORY_MODE", true) ?: true
        // The adapter must exist before setupList and observeViewModel run. Both reach it through
        // safe calls and would do nothing if it were null.
        adapter = RoomBlackAdapter(roomType)
        setupList()
        observeViewModel()
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // State description is built but not used
                val state = "$roomType, $historyMode, ${event.name}"
            }
        })


        // This observer fires once. On the first ON_RESUME of this view it shows the toast only
        // outside history mode, then removes itself so later resumes stay silent.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (!historyMode) {
                        ToastUtils.show(
                            if (roomType == 0)
                                R.string.a1h
                            else
                                R.string.a1f
                        )
                    }
                    viewLifecycleOwner.lifecycle.removeObserver(this)
                }
            }
        })
    }

    private fun setupList() {

        viewPullToRefresh.setPullRefreshEnable(true)
        viewPullToRefresh.setPtrHandler(object : in.srain.cube.views.ptr.PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // In history mode a pull reloads from the first page (true) instead of appending.
                if (historyMode) {
                    viewModel.loadNextPage(roomType, true)
                } else {
                    viewModel.fetchKickList(roomType, ClubRoomManager.getInstance().roomId)
                }
            }
        })
        rvRoomBlack.layoutManager = SafeLinearLayoutManager(context)
        if (historyMode) {
            // Load-more exists only in history mode. The other list offers a long-press revoke
            // instead.
            adapter?.setHasLoadMore(true)
            adapter?.setLoadMoreListener(object : Refreshable {
                override fun refresh() {
                    viewModel.loadNextPage(roomType, false)
                }
            })
        } else {
            adapter?.setItemLongClickListener(object :
                BaseNewRecyclerAdapter.ItemLongClickListener<RoomBlackInfoModel> {
                override fun onItemLongClick(
                    v: View,
                    model: RoomBlackInfoModel,
                    position: Int
                ) {
                    // The adapter position travels as tid through the revoke call.
                    // updateEmptyState later removes the row at the position the view model emits.
                    showRevokeDialog(model.uid, position)
                }
            })
        }
        rvRoomBlack.adapter = adapter
    }

    // This removes one row and shows the empty placeholders when it was the last row.
    private fun updateEmptyState(position: Int) {
        adapter?.removeItem(position)
        adapter?.notifyDataSetChanged()
        (adapter?.itemCount == 0).let {
            if (it) {
                null_text.visibility = View.VISIBLE
                null_blacklist.visibility = View.VISIBLE
            } else {
                null_text.visibility = View.GONE
                null_blacklist.visibility = View.GONE
            }
        }
    }

    private fun observeViewModel() {
        // Null values are ignored. True hides the placeholders while loading, and false also ends
        // the pull-to-refresh spinner.
        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> {
            it?.let {
                showLoading(it)
                if (it) {
                    null_text.visibility = View.GONE
                    null_blacklist.visibility = View.GONE
                } else {
                    viewPullToRefresh.finishRefresh()
                }
            }
        })
        viewModel.blackList.observe(viewLifecycleOwner, Observer<List<RoomBlackInfoModel>> { list ->
            adapter?.setData(list)
            null_text.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            null_blacklist.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.position.observe(viewLifecycleOwner, Observer<Int> { position ->
            updateEmptyState(position)
        })

        // first == true means a fresh first page that replaces the data, while false appends.
        // Load-more stays enabled only while the latest page is non-empty.
        viewModel.history.observe(viewLifecycleOwner, Observer {
            context?.let { c ->
                adapter?.enableLoadMore(c, it.second.isNullOrEmpty().not())
            }
            if (it.first) {
                adapter?.setData(it.second)
                null_text.visibility = if (it.second.isEmpty()) View.VISIBLE else View.GONE
                null_blacklist.visibility = if (it.second.isEmpty()) View.VISIBLE else View.GONE
            } else {
                adapter?.addMoreData(it.second)
            }
        })
        // The first load runs after all observers are attached.
        if (historyMode) {
            viewModel.loadNextPage(roomType, true)
        } else {
            viewModel.fetchKickList(
                roomType,
                ClubRoomManager.getInstance().roomId
            )
        }

    }

    private fun showLoading(isShow: Boolean?) {
        // A page that is not visible always dismisses the dialog and never shows one.
        if (!isVisible) {
            loadingDialog.dismissSafely()
            return
        }
        if (isShow == true) {
            loadingDialog.showSafely()
        } else {
            loadingDialog.dismissSafely()
        }
    }

    private fun showRevokeDialog(uid: Int, tid: Int) {
        DialogHelper.createTwoButtonDialog(
            context,
            getString(
                if (roomType == 0)
                    R.string.a1i
                else
                    R.string.a1g
            ),
            ContextCompat.getColor(AppContext.getContext(), R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener {
                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    // Only the type-0 revoke also sends the current user's uid.
                    if (roomType == 0) {
                        viewModel.revokeKick(
                            ClubRoomManager.getInstance().roomId,
                            UserSessionManager.getInstance().uid,
                            uid,
                            tid
                        )
                    } else {
                        viewModel.revokeForbidChat(ClubRoomManager.getInstance().roomId, uid, tid)
                    }
                }

                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
