/*
 * Describes one card attribute as a titled group of tags read from JSON, plus the tag currently
 * chosen from that group.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * selectedTag has no SerializedName, so Gson matches it by its field name; it starts as null.
 */
data class AttributeModel(
    @SerializedName("tags")
    var tags: List<Tag> = emptyList(),

    @SerializedName("title")
    var title : String = "",

    @SerializedName("second_id")
    var secondId : Int = 0,

    var selectedTag : Tag? = null,

    ) : ProguardKeep, Serializable {
    /**
     * A tag's id defaults to -1, not 0.
     */
    data class Tag(
        @SerializedName("content")
        var content: String = "",

        @SerializedName("id")
        var id: Int = -1,
    ) : ProguardKeep, Serializable
}
