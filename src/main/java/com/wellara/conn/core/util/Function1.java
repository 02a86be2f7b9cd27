/*
 * Single-method function type that maps an argument of type P to a result of type R.
 */
package com.wellara.conn.core.util;

public interface Function1<P, R> {
    R call(P p);
}
