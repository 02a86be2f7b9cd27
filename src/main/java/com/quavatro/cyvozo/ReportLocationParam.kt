/*
 * Request body for the location upload, holding the encoded coordinate text.
 */
package com.quavatro.cyvozo

import com.quavatro.cyvozo.base.utils.ProguardKeep

class ReportLocationParam(
    var gps_secret: String = ""
) : ProguardKeep
