/*
 * Callbacks that report a message being sent and whether sending succeeded or failed.
 */
package com.pelvonia.amino.connection.core;

import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

public interface SendListener {
     void onSendSuccess();
     void onSendMessage(AminoProtocolMessage msg);
     void onSendFailure();
}
