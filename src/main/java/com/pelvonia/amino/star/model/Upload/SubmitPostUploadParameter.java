/*
 * Carries a file's md5, type, length and task. It declares no serialVersionUID, so the JVM derives
 * one from the class shape.
 */
package com.pelvonia.amino.star.model.Upload;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.io.Serializable;

public class SubmitPostUploadParameter implements Serializable, ProguardKeep {
    public String md5;
    public String type;
    public long length;
    public String task;
}
