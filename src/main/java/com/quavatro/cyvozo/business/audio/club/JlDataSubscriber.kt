/*
 * Reduces a server switch config to one hide-notice flag and hands it to
 * SwitchConfigManager.setJlDataHideNotice on the main thread.
 */
package com.quavatro.cyvozo.business.audio.club

import app.startup.ChannelManager
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Subscriber

class JlDataSubscriber : Subscriber<SwitchConfigModel?>() {
    override fun onNext(t: SwitchConfigModel?) {
        val data = t?.data
        // True only when data exists, isHideNotice is set, and the channel list is empty or
        // contains the current ad code; list [x, y] with ad code z gives false.
        val isHideNotice = data != null
                && data.isHideNotice
                && (ListUtils.isEmpty(data.channelCodeArray)
                || data.channelCodeArray.contains(ChannelManager.getAdCode()))
        SwitchConfigManager.setJlDataHideNotice(isHideNotice)
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
