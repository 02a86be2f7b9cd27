/*
 * Serializable config whose inactiveDuration comes from JSON key "inactive_time_define".
 */
package com.pelvonia.amino.star.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExpandConfigModel : Serializable{
    @SerializedName("inactive_time_define")
    var inactiveDuration : Int = 0
}
