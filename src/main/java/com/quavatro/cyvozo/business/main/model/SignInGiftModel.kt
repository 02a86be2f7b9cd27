/*
 * One gift cell: the state code defaults to 3, the name may be null, and the count defaults to 0.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class SignInGiftModel(var state: Int = 3,
                           var name: String? = null,
                           var count: Int = 0
) : ProguardKeep, Serializable
