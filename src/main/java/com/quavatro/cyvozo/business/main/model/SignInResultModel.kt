package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Carries the sign-in result text, an empty string when unset.
 */
data class SignInResultModel(var text: String? = ""
) : ProguardKeep
