package com.quavatro.cyvozo.business.imchat.entity.body;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * Base of the typed bodies a MessageInfo carries; readers cast it to the body of the message's
 * type, such as AudioMessageBody.
 */
public class MessageBody implements ProguardKeep {
}
