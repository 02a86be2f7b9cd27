/*
 * Each toString call draws Math.random in [0, 1). When the draw is at most probability, it returns
 * the current stack trace instead of the default object string.
 */
package com.pelvonia.amino.connection.util;

import android.util.Log;

/** 根据概率来确定要不要打印堆栈 */
public class StackRandomSampling {

  private final float probability;

  /**
   * Example: 0.1 yields a trace on roughly one call in ten, and 1 or above yields it on every
   * call.
   */
  public StackRandomSampling(float probability) {
    this.probability = probability;
  }

  @Override
  public String toString() {
    double rate = Math.random();
    boolean need = rate <= probability;
    if (need) {
      return Log.getStackTraceString(new RuntimeException("TRACE"));
    }
    return super.toString();
  }
}
