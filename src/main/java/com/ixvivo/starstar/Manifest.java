/*
 * Holds string constants naming custom permissions scoped to the app's package, so code can refer
 * to them without repeating the literals.
 */
package com.ixvivo.starstar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixvivo.starstar.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.ixvivo.starstar.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "com.ixvivo.starstar.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ixvivo.starstar.permission.MIPUSH_RECEIVE";
  }
}
