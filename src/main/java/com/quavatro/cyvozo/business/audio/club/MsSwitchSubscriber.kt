/*
 * Reduces the message switch config to one hide-notice flag and stores it in
 * SwitchConfigManager.hideNoticeSwitch on the main thread.
 */
package com.quavatro.cyvozo.business.audio.club

import app.startup.ChannelManager
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Subscriber

class MsSwitchSubscriber : Subscriber<SwitchConfigModel?>() {
    override fun onNext(t: SwitchConfigModel?) {
        val data = t?.data
        // True only when data exists, isHideNotice is set, and the channel list is empty or holds
        // the current ad code; a null config stores false.
        val isHideNotice = data != null
                && data.isHideNotice
                && (ListUtils.isEmpty(data.channelCodeArray)
                || data.channelCodeArray.contains(ChannelManager.getAdCode()))
        SwitchConfigManager.hideNoticeSwitch = isHideNotice
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
