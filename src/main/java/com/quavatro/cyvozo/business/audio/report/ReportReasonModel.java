/*
 * Response payload carrying the list of report reason strings.
 */
package com.quavatro.cyvozo.business.audio.report;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class ReportReasonModel extends BaseModel {

	public List<String> reasons;

}
