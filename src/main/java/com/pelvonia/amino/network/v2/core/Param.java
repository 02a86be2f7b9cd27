/*
 * Names a call argument for the request; runtime retention lets getParams read it by reflection.
 */
package com.pelvonia.amino.network.v2.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
  String name();
}
