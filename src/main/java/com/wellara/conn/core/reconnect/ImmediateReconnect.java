/*
 * Calls connect directly on each trigger, with no delay or backoff.
 */
package com.wellara.conn.core.reconnect;

public class ImmediateReconnect extends ReconnectStrategy {
    @Override
    public void reconnect() {getConn().connect("immediate retry strategy");}
}
