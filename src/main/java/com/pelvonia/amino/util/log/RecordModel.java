/*
 * Describes one local file to upload: its path, MD5, type tag and length, plus the server address
 * attached later.
 */
package com.pelvonia.amino.util.log;

import java.io.Serializable;

public class RecordModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String filePath;
	public String fileName;
	public String md5;
	public String type;
	public long length;
	public UploadAddressModel uploadAddressModel;
}
