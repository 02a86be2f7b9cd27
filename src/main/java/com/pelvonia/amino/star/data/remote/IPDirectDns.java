/*
 * Resolves hostnames for OkHttp, answering the configured API host with a configured IP address
 * and passing every other name to the system resolver.
 */
package com.pelvonia.amino.star.data.remote;

import com.pelvonia.amino.serviceinfo.ApiUrlHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class IPDirectDns implements Dns {

    private static final Dns SYSTEM = Dns.SYSTEM;

    private static IPDirectDns instance = null;

    public static IPDirectDns getInstance() {
        if (instance == null) {
            instance = new IPDirectDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Exact string match, so a different letter case or a subdomain goes to the system
        // resolver.
        if (hostname.equals(ApiUrlHelper.INSTANCE.getBaseApiHost())) {
            // Scheme prefixes are stripped so getByName sees a bare address, which it parses
            // without a network lookup. Only that one address is returned.
            InetAddress address = InetAddress.getByName(ApiUrlHelper.INSTANCE.getBaseApiIpAddress().replace("http://", "").replace("https://", ""));
            return Collections.singletonList(address);
        } else {
            return SYSTEM.lookup(hostname);
        }
    }

}
