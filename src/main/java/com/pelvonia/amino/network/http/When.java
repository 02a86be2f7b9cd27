/*
 * Modes for ParamReview's NotNull check: ALWAYS requires a value, BIND only when a bound parameter
 * is set.
 */
package com.pelvonia.amino.network.http;

public enum When {
    ALWAYS,
    BIND,
}
