/*
 * Places a report can be started from, each carrying a fixed string that getSource returns.
 */
package com.quavatro.cyvozo.business.audio.report;

public enum ReportSource {
	ADMIN("super"),
	MESSAGE("message"),
	USER_CARD("userCard"),
	USER_PROFILE("userProfile"),
	ROOM("room"),
	UNKNOWN("UNKNOWN");

	private String source;

	ReportSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
