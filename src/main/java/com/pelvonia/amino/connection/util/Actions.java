/*
 * Wraps Rx actions so that a failure inside them is logged as a warning under the tag Actions
 * instead of reaching the caller.
 */
package com.pelvonia.amino.connection.util;

import android.util.Log;

import rx.functions.Action1;
import rx.functions.Action2;

public class Actions {

  private static final String tag = "Actions";

  private Actions() {

  }

  /**
   * Catches any Throwable, Errors included.
   */
  public static <T> Action1<T> safe(final Action1<T> action) {
    return new Action1<T>() {
      @Override
      public void call(T t) {
        try {
          action.call(t);
        } catch (Throwable t1) {
          Log.w(tag, "SAFE ACTION break down: ", t1);
        }
      }
    };
  }

  /**
   * Unlike the one-argument form, this catches only Exceptions, so an Error still propagates.
   */
  public static <P1, P2> Action2<P1, P2> safe(final Action2<P1, P2> action) {
    return new Action2<P1, P2>() {
      @Override
      public void call(P1 p1, P2 p2) {
        try {
          action.call(p1, p2);
        } catch (Exception t1) {
          Log.w(tag, "SAFE ACTION break down: ", t1);
        }
      }
    };
  }

}
