/*
 * Creates a UserConnection for a user id, with or without a handshake.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.uint.UInt32;

public interface UaConnFactory {

    UserConnection create(UInt32 uid, boolean withHandshake);
}
