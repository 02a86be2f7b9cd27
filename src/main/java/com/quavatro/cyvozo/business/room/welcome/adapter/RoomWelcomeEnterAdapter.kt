/*
 * Shows welcome texts in a RecyclerView and sends user actions to one listener callback, tagged
 * with a numeric code. In edit mode every row reports view type 1, and the holder then shows the
 * edit and delete icons. A tap on a row outside edit mode reports code 4. A confirmed delete
 * reports code 3. Results from the edit dialog report the dialog's own type. Click handlers keep
 * the position they had at bind time, so each one checks it against dataList again before use.
 */
package com.quavatro.cyvozo.business.room.welcome.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.AppContext
import app.ui.dialog.DialogHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterEditDialog

class RoomWelcomeEnterAdapter(context: Context) : BaseRecyclerAdapter<WelcomEnterRoomTextModel>(context) {
    /**
     * Read at bind time and on tap. Rows already on screen change their icons only when they are
     * bound again.
     */
    var editMode = false

    // Style value handed to the edit dialog
    private var dialogStyle = 1111

    /**
     * The arguments are the dialog (null except for edit-dialog results), the action code, the
     * position and the model.
     */
    private var itemListener: ((DialogInterface?, Int?, Int?, WelcomEnterRoomTextModel?) -> Unit)? = null

    fun setDialogStyle(style: Int) {
        dialogStyle = style
    }

    fun setItemClickListener(listener: ((DialogInterface?, Int?, Int?, WelcomEnterRoomTextModel?) -> Unit)?) {
        itemListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return if (editMode) 1 else 0
    }

    /**
     * The view type is ignored here. Both modes use the same holder, and only the icon visibility
     * differs.
     */
    override fun onCreateItemViewHolder(group: ViewGroup?, i: Int): BaseRecycleViewHolder<WelcomEnterRoomTextModel> {
        return RoomWelcomeEnterHolder.factory.create(group)
    }

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        // Skips positions outside dataList, including when dataList is null.
        if (position < 0 || position >= (dataList?.size ?: 0)) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        (holder as BaseRecycleViewHolder<WelcomEnterRoomTextModel>).bindData(dataList[position], position)

        // The click handlers keep the position from bind time. dataList may shrink before a tap, so
        // each handler checks the bounds again.
        holder.itemView.findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
            if (position >= 0 && position < (dataList?.size ?: 0)) {
                showEditDialog(dataList[position], position);
            }
        }
        // A new listener is made for each bind, holding this adapter and the bound position.
        // Delete is reported only after the user confirms.
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(DeleteClickListener(this, position))

        holder.itemView.setOnClickListener {
            if (position >= 0 && position < (dataList?.size ?: 0) && !editMode) {
                itemListener?.invoke(null, 4, position, dataList[position])
            }
        }
    }

    /**
     * A nested class and not an inner one, so it reaches the adapter through the adapter field.
     */
    class DeleteClickListener(val adapter: RoomWelcomeEnterAdapter, val position: Int) : View.OnClickListener {
        inner class DeleteConfirmListener : InkeDialogTwoButton.TwoButtonListener {
            override fun onConfirm(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
                if (position >= 0 && position < (adapter.dataList?.size ?: 0)) {
                    adapter.itemListener?.invoke(null, 3, position, adapter.dataList[position])
                }
            }

            override fun onCancel(dialog: InkeDialogTwoButton?) {
                dialog?.dismiss()
            }
        }

        override fun onClick(v: View?) {
            // The confirm listener rechecks the position, because the list may change while the
            // dialog is open.
            DialogHelper.createTwoButtonDialog(adapter.context, "确认删除该欢迎语吗", AppContext.getResources().getColor(com.ixvivo.starstar.R.color.d4), DeleteConfirmListener())
        }

    }

    /**
     * With no model, the edit result goes out with id 0. For example, showEditDialog() followed by
     * a save of type 1 sends (dialog, 1, null, model with id 0).
     */
    fun showEditDialog(model: WelcomEnterRoomTextModel? = null, position: Int? = null) {
        val dialog = RoomWelcomeEnterEditDialog(context, dialogStyle)
        dialog.bindAndShow(model) {
            type, content ->
            when (type) {
                // Type 0 closes the dialog without calling the listener.
                0 -> {
                    dialog.dismiss()
                }
                else -> {
                    // A fresh model is built so the bound row's data stays as it was until the
                    // listener acts. The dialog is passed along so the listener can dismiss it.
                    val newModel = WelcomEnterRoomTextModel()

                    newModel.id = model?.id ?: 0
                    newModel.content = content

                    itemListener?.invoke(dialog, type, position, newModel);
                }
            }
        }
    }

    class RoomWelcomeEnterHolder(view: View) : BaseRecycleViewHolder<WelcomEnterRoomTextModel>(view) {

        override fun bindData(t: WelcomEnterRoomTextModel?, position: Int) {
            val textView = itemView.findViewById<TextView>(R.id.content)
            textView.text = t?.content

            // itemViewType comes from the adapter's getItemViewType, which is 1 only while
            // editMode is true.
            val visibility = if(itemViewType == 1) View.VISIBLE else View.GONE

            itemView.findViewById<ImageView>(R.id.ivDelete).visibility = visibility
            itemView.findViewById<ImageView>(R.id.ivEdit).visibility = visibility
        }

        companion object {
            val factory = HolderFactory()
        }

        class HolderFactory {
            fun create(view: ViewGroup?): RoomWelcomeEnterHolder {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                return RoomWelcomeEnterHolder(LayoutInflater.from(view?.context).inflate(com.ixvivo.starstar.R.layout.rw, view, false))
            }
        }
    }
}
