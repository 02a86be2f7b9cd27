/*
 * Binds one label chip per ChooseLabelItemModel into item_choose_label, showing labelName and
 * picking a selected or normal look from isSelect. Selected items get the pink-select background
 * and white text. Any other state, including a null item, gets the normal background and #FF6E8F
 * text. Nothing here changes isSelect; the adapter only reflects it.
 */
package com.pelvonia.amino.star.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvonia.amino.star.model.ChooseLabelItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivo.starstar.R

class ChooseLabelAdapter : BaseQuickAdapter<ChooseLabelItemModel, BaseViewHolder>(R.layout.item_choose_label) {
    override fun convert(helper: BaseViewHolder?, item: ChooseLabelItemModel?) {

        val btnLabelName = helper?.getView<LinearLayout>(R.id.btn_label_name)
        val txtLabelName = helper?.getView<TextView>(R.id.txt_label_name)

        txtLabelName?.text = item?.labelName

        // Comparing with true treats a null item or flag as unselected, and both branches reset
        // background and colour so recycled chips never keep the previous state.
        if (item?.isSelect == true) {
            btnLabelName?.setBackgroundResource(R.drawable.shape_pink_select)
            txtLabelName?.setTextColor(ContextCompat.getColor(mContext, com.webank.mbank.ocr.R.color.white))

        } else {
            btnLabelName?.setBackgroundResource(R.drawable.shape_pink_normal)
            txtLabelName?.setTextColor(Color.parseColor("#FF6E8F"))
        }

    }
}
