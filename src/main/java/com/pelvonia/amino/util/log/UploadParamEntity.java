/*
 * One file's entry in the upload-address request, copied from a RecordModel.
 */
package com.pelvonia.amino.util.log;

import java.io.Serializable;

public class UploadParamEntity implements Serializable
{
	public String md5;
	public String type;
	public long length;
	public String task;
	public String seq;
}
