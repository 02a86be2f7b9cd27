package com.pelvonia.amino.network.converter;

import okhttp3.Response;

/**
 * Turns a finished response into the caller's result.
 */
public interface Converter<T> {
    T parseResponse(Response response) throws Exception;
}
