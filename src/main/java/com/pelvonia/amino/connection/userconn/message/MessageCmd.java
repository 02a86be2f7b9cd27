/*
 * Named constants for the 16-bit command codes a Message carries. The private constructor keeps
 * the class from being instantiated.
 */
package com.pelvonia.amino.connection.userconn.message;

import com.pelvonia.amino.connection.core.primitives.UInt16;

public class MessageCmd {

  public static final UInt16 codeOne = UInt16.of(0x01);
  public static final UInt16 codeTwo = UInt16.of(0x02);
  public static final UInt16 codeThree = UInt16.of(0x03);
  public static final UInt16 codeFour = UInt16.of(0x04);
  /**
   * These are hex literals: 0x15 is 21, 0x19 is 25 and 0x20 is 32, matching the names.
   */
  public static final UInt16 codeTwentyOne = UInt16.of(0x15);
  public static final UInt16 codeTwentyFive = UInt16.of(0x19);
  public static final UInt16 codeThirtyTwo = UInt16.of(0x20);

  private MessageCmd() {

  }
}
