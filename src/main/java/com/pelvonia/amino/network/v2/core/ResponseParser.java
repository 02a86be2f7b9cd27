/*
 * Converts a response body string into the requested type; any exception it throws is delivered to
 * onFailure.
 */
package com.pelvonia.amino.network.v2.core;

public interface ResponseParser {
  Object parse(Class<?> type, String string) throws Exception;
}
