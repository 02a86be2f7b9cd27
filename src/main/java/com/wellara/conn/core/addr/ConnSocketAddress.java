/*
 * An immutable ip and port pair used as a connection target. Equality and hashing are value-based,
 * so two instances with the same ip and port compare equal and can serve as map keys.
 */
package com.wellara.conn.core.addr;

import android.text.TextUtils;

public class ConnSocketAddress {

    public final String ip;

    public final int port;

    /**
     * Valid only when not null, the ip is non-empty and the port is above zero; ports above 65535
     * are not rejected.
     */
    public static boolean isValidAddress(ConnSocketAddress addr) {
        return addr != null && !TextUtils.isEmpty(addr.ip) && addr.port > 0;
    }

    public ConnSocketAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnSocketAddress that = (ConnSocketAddress) o;

        if (port != that.port) return false;
        // The ip comparison is null-safe: two addresses with null ips and the same port are equal.
        return ip != null ? ip.equals(that.ip) : that.ip == null;

    }

    @Override
    public int hashCode() {
        int result = ip != null ? ip.hashCode() : 0;
        result = 31 * result + port;
        return result;
    }

    @Override
    public String toString() {
        return "ConnSocketAddress{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                '}';
    }
}
