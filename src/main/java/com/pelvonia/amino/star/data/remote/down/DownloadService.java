package com.pelvonia.amino.star.data.remote.down;

/**
 * Retrofit interface of the download client held by DownloadRepository; that repository's
 * download() does not call the service yet, so it declares no endpoint.
 */
public interface DownloadService {
}
