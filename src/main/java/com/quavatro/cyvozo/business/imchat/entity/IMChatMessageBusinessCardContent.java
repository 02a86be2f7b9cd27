package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A business-card message; the row shows the message's raw content and the tips of IMChatContent.
 */
public class IMChatMessageBusinessCardContent implements ProguardKeep {
}
