/*
 * Maps each endpoint constant to a relative path; getUrl feeds that path to
 * UrlDomainResolver.INSTANCE.replaceDomain and returns the result unchanged.
 */
package com.quavatro.cyvozo.mechanism.network;

import app.network.url.UrlDomainResolver;

public enum ConfigUrl {
	/**
	 * Keys ending in "?" or "url=" stop inside the query string, so callers append their
	 * parameters to the value getUrl returns.
	 */
	IMAGE_SCALE("ImageScale/imageproxy2/dimgm/scaleImage?url="),IMAGE_UPLOAD(
			"Upload/upload/image?"),IMAGE(
					""),
					
	CONVERSION_QA("App/problem/index.html"),
	
	BZ_MEDIAURL(""),
	
    FEEDBACK_REPORT("App/help.html"),
	VOICE_UPLOAD("Upload/upload/voice?"),
	LOG_NETWORK_CHECK("App/api/daily/keepalive"),
	VOICE_DOWNLOAD("Vocik/");
	
	private String key;

	private ConfigUrl(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	
	public String getUrl(){
		
		String url = this.getKey();
		
		url = UrlDomainResolver.INSTANCE.replaceDomain(url);
		return url;
	}
}
