/*
 * Inflates a notification-switch view whose checkbox persists its state through
 * CheckedChangeListener, and offers a static reader for that stored flag.
 */
package com.quavatro.cyvozo.business.main.ui.view

import android.content.Context
import android.widget.CheckBox
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.pelvonia.amino.util.Pickles

class OpenNotifySwitchView(context: Context) : CyvoZoBaseView(context) {

  init {
    setContentView(R.layout.vl)

    //勾选状态变化时保存到本地配置
    findViewById<CheckBox>(CyvozoR.id.checkbox)!!.setOnCheckedChangeListener(CheckedChangeListener)
  }

  companion object {

    @JvmStatic
    fun getLocalNotifySwitchRemainConfig(): Boolean {
      val pickle = Pickles.getDefaultPickle()
      // Reads the key that CheckedChangeListener writes, with BooleanTypeToken giving the Boolean
      // type; a missing value yields false.
      val result: Boolean? = pickle.get("NOTIFY_SWITCH__REMAIN_KEY", BooleanTypeToken().type)
      return result ?: false
    }

  }

}
