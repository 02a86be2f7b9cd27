/*
 * Paged response model whose item list is read from the JSON key "list".
 */
package com.pelvonia.amino.star.model

import com.pelvonia.amino.network.BaseModel
import com.google.gson.annotations.SerializedName

class ExpandColumnModel : BaseModel() {
    var paging: PageBean? = null
    /**
     * The JSON field name "list" differs from this property name, so Gson binds it through this
     * annotation.
     */
    @SerializedName("list")
    var recommendArray: ArrayList<ExpandColumnItemModel>? = null
}
