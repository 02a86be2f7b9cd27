/*
 * Writes every checked change of any button it is attached to under NOTIFY_SWITCH__REMAIN_KEY in
 * the default pickle, where OpenNotifySwitchView reads it back.
 */
package com.quavatro.cyvozo.business.main.ui.view

import android.widget.CompoundButton
import com.pelvonia.amino.util.Pickles

/**
 * 保存开关状态到本地配置
 */
object CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    Pickles.getDefaultPickle().put("NOTIFY_SWITCH__REMAIN_KEY", isChecked)
  }
}
