/*
 * Lists the user's dynamic backgrounds with a built-in default entry at the top and keeps one row
 * highlighted. setResourceList prepends the default item with id -1, fills the adapter and picks
 * the selected index. A click then moves the isSelected flag, redraws the old and new rows through
 * a payload bind that only swaps the background, and reports the new id to onItemSelected.
 * selectedPosition is the state shared between these steps.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import app.base.AppContext
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import app.util2.DensityUtils

class MyDynamicBgAdapter(private val onItemSelected: ((Int) -> Unit)? = null) :
    BaseNewRecyclerAdapter<MyDynamicBgModel.Resource>() {

    /**
     * Index in the adapter data of the highlighted row; the click handler reads data at this
     * index, so it has to stay within the current list size.
     */
    private var selectedPosition = 0


    init {
        setItemLayout(R.layout.la)
        setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<MyDynamicBgModel.Resource> {
            override fun onItemClick2(
                view: View,
                model: MyDynamicBgModel.Resource,
                position: Int
            ) {
                //取消旧的选中
                data[selectedPosition].isSelected = false
                // Any non-empty payload routes the rebind to the partial branch of
                // onBindViewHolder; the value false is never read there, only
                // data[position].isSelected is. Clicking the row that is already selected clears
                // and then sets the same model, so it stays highlighted and the callback fires
                // again.
                notifyItemChanged(selectedPosition, false)

                //设置新的选中
                selectedPosition = position
                model.isSelected = true
                notifyItemChanged(selectedPosition, true)

                // The default entry has id -1, and a null id is also reported as -1, so the
                // callback cannot tell these two apart.
                onItemSelected?.invoke(model.id ?: -1)
            }
        })
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder<MyDynamicBgModel.Resource>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A full bind runs only without payloads; with any payload only the background changes,
        // and the name, expiry and image are left as they were.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val isSelected = data[position].isSelected == true
            if (isSelected) {
                holder.itemView.setBackgroundResource(R.drawable.c2)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.ku)
            }
        }
    }

    fun setResourceList(list: MutableList<MyDynamicBgModel.Resource>) {
        // Reset first, so that a list with no flagged item leaves the default entry selected.
        this.selectedPosition = 0
        //添加默认项
        val defaultModel = MyDynamicBgModel.Resource(
            isSelected = false,
            name = AppContext.getString(R.string.kv),
            id = -1,
            image = AppContext.getString(R.string.`is`)
        )
        // Example: three resources with the second one flagged give resultList [default, r0, r1,
        // r2], and the loop below sets selectedPosition to 2. If several come flagged, the last
        // one wins for selectedPosition, yet all of them keep their flag.
        val resultList = mutableListOf<MyDynamicBgModel.Resource>()
        resultList.add(defaultModel)
        resultList.addAll(list)
        setData(resultList)

        //设置默认选中
        resultList.forEachIndexed { index, model ->
            if (model.isSelected == true) {
                selectedPosition = index
            }
        }
        // The flag is set after setData, on the same object that sits in resultList, so the
        // default row is marked only when no resource arrived flagged.
        if (selectedPosition == 0) {
            defaultModel.isSelected = true
        }
    }

    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): BaseRecyclerViewHolder<MyDynamicBgModel.Resource> {
        return MyDynamicBgViewHolder(itemView)
    }

    class MyDynamicBgViewHolder(itemView: View) :
        BaseRecyclerViewHolder<MyDynamicBgModel.Resource>(itemView) {
        override fun bind(position: Int, resource: MyDynamicBgModel.Resource?) {
            super.bind(position, resource)
            resource?.let {
                if (resource.isSelected == true) {
                    itemView.setBackgroundResource(R.drawable.c2)
                } else {
                    itemView.setBackgroundResource(R.drawable.ku)
                }
                itemView.findViewById<TextView>(R.id.tvDyBgName)!!.text = resource.name.orEmpty()
                itemView.findViewById<TextView>(R.id.tvExpireTime)!!.text =
                    resource.expireAt.orEmpty()
                // id -1 marks the default entry, which shows a local placeholder instead of a
                // network image.
                if (resource.id == -1) {
                    //第一个position是默认皮肤
                    itemView.findViewById<ImageView>(R.id.ivEmptyDefault)!!.visibility =
                        View.VISIBLE
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.ivDyBg)!!.visibility =
                        View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.ivEmptyDefault)!!.visibility = View.GONE
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.ivDyBg)!!.visibility =
                        View.VISIBLE
                    // The URL is built for a 70 dp square converted to pixels and loaded through
                    // the small-image cache.
                    FrescoLoader.loadWithoutResize(
                        itemView.findViewById(R.id.ivDyBg),
                        ImageUrlUtils.buildSizedUrl(
                            resource.image,
                            DensityUtils.dpToPxInt(70),
                            DensityUtils.dpToPxInt(70)
                        ),
                        ImageRequest.CacheChoice.SMALL
                    )
                }
            }
        }
    }
}
