/*
 * Marks a proxy method as a POST to a service path; runtime retention lets createProxy find it.
 */
package com.pelvonia.amino.network.v2.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Post {
  String path();
}
