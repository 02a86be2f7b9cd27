package com.galleza.common.network.domain;

/**
 * Told once when the first domain refresh ends: isSuccess when a domain list arrived;
 * isLoadToLocalDomain when the locally stored list is used instead.
 */
public interface DomainPreparedCallback {
    void onPrepared(boolean isSuccess, boolean isLoadToLocalDomain);
}
