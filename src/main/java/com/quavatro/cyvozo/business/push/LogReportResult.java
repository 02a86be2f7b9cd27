package com.quavatro.cyvozo.business.push;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the log report request (App/api/log/report): only the common result fields.
 */
public class LogReportResult extends BaseModel {
}
