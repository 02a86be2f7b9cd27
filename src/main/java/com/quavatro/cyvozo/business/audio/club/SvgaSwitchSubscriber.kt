/*
 * Reduces the SVGA switch config to one hide-notice flag and stores it in
 * SwitchConfigManager.svgaHideNoticeSwitch on the main thread.
 */
package com.quavatro.cyvozo.business.audio.club

import app.startup.ChannelManager
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Subscriber

class SvgaSwitchSubscriber : Subscriber<SwitchConfigModel?>() {
    override fun onNext(t: SwitchConfigModel?) {
        val data = t?.data
        // True only when data exists, isHideNotice is set, and the channel list is empty or holds
        // the current ad code; list [x] with ad code x gives true.
        val isHideNotice = data != null
                && data.isHideNotice
                && (ListUtils.isEmpty(data.channelCodeArray)
                || data.channelCodeArray.contains(ChannelManager.getAdCode()))
        SwitchConfigManager.svgaHideNoticeSwitch = isHideNotice
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
