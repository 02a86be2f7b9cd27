/*
 * Pass-through push model: NotifyPushModel's fields and isValid plus a summary text and the
 * channel code the push arrived on. PassThroughPushCenter sets push_channel after parsing, and the
 * model then travels through tracking and, as a Serializable, through the PUSH_MODEL Intent extra
 * to PushTransActivity.
 */
package com.quavatro.cyvozo.business.push.base.passthrough;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushModel;

import java.io.Serializable;

@SuppressWarnings("unused")
public class PushModel extends NotifyPushModel implements Serializable, ProguardKeep {

    /** 网关:透传 */
    public static final String PUSH_TYPE_MESSAGE = "msg";
    /** Deep Link */
    public static final String PUSH_TYPE_DEEP_LINK = "deeplink";

    private static final long serialVersionUID = -8268152195856307222L;

    /**摘要 */
    public String abs = "";
    /** 推送渠道 TYPE_XXX */
    public String push_channel;

    @Override
    public String toString() {
        return "PushModel{" +
                "push_channel='" + push_channel + '\'' +
                ", inke_push=" + inke_push +
                ", type='" + type + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data=" + data +
                ", push_info=" + push_info +
                '}';
    }
}
