/*
 * Immutable holder of a protocol type, a message code and a sequence id, each a 16-bit value fixed
 * at construction and exposed as a public final field.
 */
package com.pelvonia.amino.connection.core.handler;

import com.pelvonia.amino.connection.core.primitives.UInt16;

public class TimeOutEvent {
    public final UInt16 protocolType;
    public final UInt16 messageCode;
    public final UInt16 sequenceId;

    public TimeOutEvent(UInt16 protocolType, UInt16 messageCode, UInt16 sequenceId) {
        this.protocolType = protocolType;
        this.messageCode = messageCode;
        this.sequenceId = sequenceId;
    }
}
