/*
 * Runtime marker on pipeline handlers that AminoConnection.shutdown removes before closing.
 */
package com.pelvonia.amino.connection.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AminoHandler { }
