/*
 * Serializable upload target that pairs a local file path with the HTTP method, url, effect_url
 * and md5, plus header and form fields whose names map to arrays of values.
 */
package com.pelvonia.amino.star.model.uploadIKLog

import com.pelvonia.amino.base.utils.ProguardKeep

import java.io.Serializable

class UploadUrlModel : Serializable,ProguardKeep {
    var fileLocalPath: String? = null

    companion object {
        private val serialVersionUID = 1L
    }
    var method: String = ""
    var url: String = ""
    var effect_url: String = ""
    var md5: String? = null
    var headers: LinkedHashMap<String, Array<String>>? = null
    var formModel: LinkedHashMap<String, Array<String>>? = null
    /**
     * The text lists the path, method, both urls and md5 but leaves out headers and formModel, and
     * a null md5 or path prints as null.
     */
    override fun toString(): String {
        return "UploadUrlEntity{" +
               "fileLocalPath='" + fileLocalPath + '\''.toString() +
               ", method='" + method + '\''.toString() +
               ", url='" + url + '\''.toString() +
               ", effect_url='" + effect_url + '\''.toString() +
               ", md5='" + md5 + '\''.toString() +
               '}'.toString()
    }
}
