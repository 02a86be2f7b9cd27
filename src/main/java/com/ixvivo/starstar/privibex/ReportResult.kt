/*
 * Response model for the deep-link report; it adds no fields to BaseModel.
 */
package com.ixvivo.starstar.privibex

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class ReportResult : BaseModel()
