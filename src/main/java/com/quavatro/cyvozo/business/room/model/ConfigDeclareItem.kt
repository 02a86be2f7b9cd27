/*
 * Holds a nullable title and text pair, usable with Java serialization.
 */
package com.quavatro.cyvozo.business.room.model

import java.io.Serializable

data class ConfigDeclareItem(var title: String? = null, var text: String? = null) : Serializable
