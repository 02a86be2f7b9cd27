/*
 * One server-given upload target, with the local file path copied from the record at the same
 * index.
 */
package com.pelvonia.amino.util.log;

import java.io.Serializable;

public class UploadAddressModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String method = "";
	public String effect_url = "";
	public String url = "";
	public String fileLocalPath;
	public String md5;
	public UploadAddressHeaderModel headers;
	public UploadAddressFormModel formModel;

}
