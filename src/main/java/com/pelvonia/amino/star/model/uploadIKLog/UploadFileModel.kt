/*
 * Serializable description of a file to upload, holding its path, task, type, byte length, base64
 * content and real MD5, with a fixed serialVersionUID.
 */
package com.pelvonia.amino.star.model.uploadIKLog

import com.pelvonia.amino.base.utils.ProguardKeep

import java.io.Serializable

class UploadFileModel : Serializable,ProguardKeep {

    companion object {
        private val serialVersionUID = 1L
    }
    var filePath: String = ""
    var task: String = ""
    var type: String = ""
    var length: Long = 0L
    var base64: String = ""
    var realMd5: String = ""
}
