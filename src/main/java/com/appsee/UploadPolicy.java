/*
 * Holds an upload callback and a config listener that are passed in together; the field named
 * config holds the callback.
 */
package com.appsee;

class UploadPolicy {
	 
	static final String VIDEO_UPLOAD_POLICY = "VideoUploadPolicy";
	ConfigListener listener;
	
	UploadCallback config;

	UploadPolicy(UploadCallback uploader, ConfigListener listener) {
		this.config = uploader; 
		this.listener = listener;
	}
}
