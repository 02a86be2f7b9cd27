package com.galleza.common.network.domain.request;

/**
 * Told the outcome of a request to a configured domain (DomainManager.reportQuality).
 */
public interface OnDomainRequestCallback {
    void onRequestEnd(String domain, int code, long costTime, String message);
}
