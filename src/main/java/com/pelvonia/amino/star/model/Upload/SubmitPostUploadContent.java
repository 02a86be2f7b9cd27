/*
 * Bundles a file's md5, length, type, path and name with its upload destination. The destination
 * type is also Serializable, so Java serialization of this object carries it along.
 */
package com.pelvonia.amino.star.model.Upload;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.io.Serializable;

public class SubmitPostUploadContent implements Serializable, ProguardKeep {

    private static final long serialVersionUID = 1L;
    public String md5;
    public long length;
    public String type;
    public SubmitPostUploadAliYunDestination aliYunDestination;
    public String filePath;
    public String fileName;
}
