/*
 * Hosts the chat skin picker: it inflates its layout, sets up a three-column grid and a save
 * button, and binds to an activity-scoped view model whose skin list and save result drive the UI.
 * Loaded skins are shown with a default entry first, and the worn skin, or the default, is
 * previewed. A tap stores the picked id on the save button's tag, and a successful save moves that
 * id into selectedId.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R as StarR
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.user.privilege.adapter.UserChatSkinListAdapter
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import com.quavatro.cyvozo.user.privilege.viewmodel.UserChatSkinViewModel
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration
import app.base.AppContext
import app.image2.BitmapUtils
import app.util2.DensityUtils
import kotlinx.android.synthetic.main.p8.view.*

/**
 * Chat skin wear.
 */
class UserChatSkinView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attr, defStyleAttr) {

    private var adapter: UserChatSkinListAdapter? = null
    private var viewModel: UserChatSkinViewModel? = null

    // Id of the worn skin; -1 stands for the default entry added at the front of the list.
    var selectedId: Int = -1

    init {
        LayoutInflater.from(context).inflate(StarR.layout.p8, this)

        adapter = UserChatSkinListAdapter()
        adapter!!.setItemClickListener(SkinItemClickListener(adapter!!, this))

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.apply {
            setHasFixedSize(true)
            itemAnimator?.changeDuration = 0
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@UserChatSkinView.adapter
            addItemDecoration(GridSpacingItemDecoration(DensityUtils.dpToPxInt(3), DensityUtils.dpToPxInt(7)))
        }

        // The tag holds the picked but unsaved skin id; with no tag the tap sends nothing.
        btnSave.setOnClickListener { view ->
            view?.tag?.let {
                viewModel?.selectChatSkin(it as Int)
            }
        }

        setupSubscribes(context)
    }

    private fun setupSubscribes(context: Context) {
        // viewmodel
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(UserChatSkinViewModel::class.java)

        viewModel?.chatSkins?.observe(context, Observer { skins ->
            updateSkinList(skins.toMutableList<ChatSkinItemVO?>())
        })

        viewModel?.selectSuccess?.observe(context, Observer { isSuccess ->
            if (isSuccess == true) {
                // The pending id becomes the worn one, and the button stays hidden until a
                // different skin is tapped.
                btnSave.tag?.let {
                    selectedId = it as Int
                }
                btnSave.tag = null
                btnSave.visibility = View.GONE
            }
        })

        viewModel?.loadChatSkins()
    }

    fun applyChatSkin(chatSkinUrl2x: String?, chatSkinUrl3x: String?) {
        if (!chatSkinUrl2x.isNullOrEmpty() && !chatSkinUrl3x.isNullOrEmpty()) {
            txtChatDisplay.visibility = View.VISIBLE
            txtChatDisplay2.visibility = View.VISIBLE

            // Density above 2.5 selects the 3x asset: 3.0 uses the 3x URL, 2.0 the 2x one.
            val resUrl = if (AppContext.getDisplayMetrics().density > 2.5f) {
                chatSkinUrl3x
            } else {
                chatSkinUrl2x
            }
            BitmapUtils.fetchBitmap(resUrl, object : BitmapUtils.BitmapCallback {

                override fun onResult(bitmap: Bitmap?, url: String?) {
                    // Posting moves the background change onto the UI thread, whichever thread the
                    // callback runs on.
                    txtChatDisplay.post(BackgroundApplier(this@UserChatSkinView, bitmap))
                }
            })
        } else {
            txtChatDisplay.visibility = View.GONE
            txtChatDisplay2.visibility = View.GONE
        }
    }

    fun updateSkinList(skins: MutableList<ChatSkinItemVO?>) {
        if (skins.isNullOrEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            btnSave.visibility = View.GONE
        } else {
            selectedId = -1
            val selectedItems = mutableListOf<ChatSkinItemVO?>()
            skins.forEach {
               if (it?.isSelected ?: false) {
                   selectedItems.add(it)
               }
            }
            // Only the first item flagged as selected is worn and previewed.
            if (selectedItems.size > 0) {
                val selectedItem = selectedItems[0]
                if (selectedItem != null) {
                    selectedId = selectedItem.id
                    applyChatSkin(selectedItem.chatSkinUrl2x, selectedItem.chatSkinUrl3x)
                }
            }

            //default chat skin
            val defaultSkin = ChatSkinItemVO(-1, AppContext.getString(StarR.string.`is`), "永久有效")
            // Still -1 when no item was flagged, or the first flagged one was null, so the default
            // is marked and previewed.
            if (selectedId == -1) {
                defaultSkin.isSelected = true
                applyChatSkin(defaultSkin.chatSkinUrl2x, defaultSkin.chatSkinUrl3x)
            }
            // Puts the default skin first.
            skins.add(0, defaultSkin)

            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // Null entries are dropped before the adapter gets the list.
            adapter?.setData(skins.filterNotNull().toMutableList())
        }
    }
}
