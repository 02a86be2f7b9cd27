/*
 * Plain serializable record of a task, a type, a byte length and an md5 string.
 */
package com.pelvonia.amino.util.recorder;

import java.io.Serializable;

public class ReqUploadTokenParamEntity implements Serializable {
  public String task;
  public String type;
  public long length;
  public String md5;
}
