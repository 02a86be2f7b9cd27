/*
 * Bottom-sheet dialog that loads approved private-album entries through PrivateAlbumViewModel,
 * shows them in a three-column grid and returns the chosen ones through selectedCallback when save
 * is tapped. onViewCreated wires the views, observes albumData and starts the first load. Clicking
 * a disabled entry opens the user info edit screen and sets needsRefresh, which onResume uses to
 * reload the list. The dialog registers with the default EventBus in onStart and unregisters on
 * dismiss.
 */
package con.quavatro.cyvozo.user.album.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.galleza.common.ui.dialog.IkAlertDialog
import con.quavatro.cyvozo.user.album.adapter.SelectAlbumAdapter
import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel
import con.quavatro.cyvozo.user.album.viewmodel.PrivateAlbumViewModel
import app.common.pair.KeyLabelPair
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import de.greenrobot.event.EventBus

class PrivateAlbumSelectDialog : BottomBaseDialog() {

    companion object {
        /**
         * The callback is assigned before show, so the save button can use it.
         */
        fun show(fm: FragmentManager, selectedCallback: (items: List<PrivateAlbumItemModel>) -> Unit) {
            val dialog = PrivateAlbumSelectDialog()
            dialog.selectedCallback = selectedCallback
            dialog.show(fm, "")
        }
    }

    /**
     * onResume reads and clears this flag, so the list is reloaded once after returning from the
     * edit screen.
     */
    private var needsRefresh = false
    var  selectedCallback: ((items: List<PrivateAlbumItemModel>) -> Unit)? = null

    private val adapter: SelectAlbumAdapter by lazy {
        // Disabled entries navigate away instead of being picked, while enabled ones redraw the
        // whole grid.
        SelectAlbumAdapter { _, item, _ ->
            if (!item.enabled) {
                // reload the list once the user comes back to this dialog
                needsRefresh = true
                DMGT.openUserInfoEdit(context, "", "")
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }
    private val viewModel: PrivateAlbumViewModel by lazy {
        // The view model is scoped to this dialog, so it lasts as long as the dialog fragment.
        ViewModelProvider(this).get(PrivateAlbumViewModel::class.java)
    }

    /**
     * This method relies on view!!, so it must run after onCreateView has returned a view, which
     * is why onViewCreated calls it.
     */
    private fun setupViews(context: Context?) {
        view!!.findViewById<RecyclerView>(R.id.photoRecyclerView).also {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = adapter
        }

        view!!.findViewById<ImageView>(R.id.btnQuestionView).also {
            it.setOnClickListener(QuestionClickListener(context))
        }

        view!!.findViewById<TextView>(R.id.btnSaveView).also {
            it.setOnClickListener { v ->
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                // Sends a copy of the selected items, or an empty list when the adapter reports
                // none, then closes the dialog.
                selectedCallback?.invoke(adapter.selectedItems?.toList() ?: listOf())
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.fd, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun onEventMainThread(event: KeyLabelPair?) {
        event ?: return
        if (event.label.isNullOrEmpty()) return
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // Clearing the flag before loading keeps the reload to one call for each return.
            needsRefresh = false
            viewModel.loadApprovedAlbumArray()
            IKLog.d("PrivateAlbumTag", "onResume() 刷新列表数据")
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once, and the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(context)
        observeData()
        viewModel.loadApprovedAlbumArray()
    }

    private fun observeData() {
        viewModel.albumData.observe(viewLifecycleOwner, Observer {
            // A null emission or list is ignored. Otherwise a default model is inserted at index 0
            // of the received list itself. Every entry starts unselected, and entries with id 0
            // are disabled, so their clicks take the edit-screen path.
            val list = it?.list ?: return@Observer
            list.add(0, PrivateAlbumItemModel())
            adapter.setItems(list.map { p -> SingleSelectAdapter.ItemWrapper(p, selected = false, enabled = p.id != 0) })
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows an alert whose title and message come from string resources. The context, which may be
     * null, is passed through unchanged.
     */
    class QuestionClickListener(private val context: Context?) : View.OnClickListener {
        override fun onClick(view: View?) {
            IkAlertDialog.Builder(context).also {
                it.setTitle(AppContext.getString(com.ixvivo.starstar.R.string.b9))
                it.setMessage(AppContext.getString(com.ixvivo.starstar.R.string.b8))
                it.show()
            }
        }
    }
}
