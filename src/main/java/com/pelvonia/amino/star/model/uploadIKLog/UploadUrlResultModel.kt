/*
 * Response model wrapping a list of UploadUrlModel entries, which may be null.
 */
package com.pelvonia.amino.star.model.uploadIKLog

import com.pelvonia.amino.network.BaseModel

class UploadUrlResultModel : BaseModel() {
    companion object {
        private val serialVersionUID = -1L
    }

    var response : ArrayList<UploadUrlModel?> = ArrayList()
}
