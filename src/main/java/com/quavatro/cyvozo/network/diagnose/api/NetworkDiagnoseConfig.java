package com.quavatro.cyvozo.network.diagnose.api;

import java.util.List;

/**
 * The app config entry "network_diagnose_config_android_ms": the addresses the settings page's
 * network check requests, and how long it waits for each, in milliseconds.
 */
public class NetworkDiagnoseConfig {

    public List<String> urls;
    public int timeout;
}
