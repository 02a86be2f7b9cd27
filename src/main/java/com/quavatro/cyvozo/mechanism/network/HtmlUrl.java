/*
 * Holds two policy page paths and builds full addresses the same way H5Url does: the resolver's
 * output for an empty path, followed by the stored path.
 */
package com.quavatro.cyvozo.mechanism.network;

import app.network.url.UrlDomainResolver;

public enum HtmlUrl {
	// 用户协议
	URL_PRIVACY("/about/index.html#/user_service"),
	// 隐私协议	
	URL_SECRET("/about/index.html#/privacy_protocol");
	private String url;

	private HtmlUrl(String url) {
		this.url = url;
	}
	

	public String getUrl() {
		String tohost = UrlDomainResolver.INSTANCE.replaceDomain("");
		tohost += url;
		return tohost;
	}
}
