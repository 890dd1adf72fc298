/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which Maven
 * Central serves only as an Android AAR that a Maven class path cannot hold. It has just the
 * calls ShareService makes; it hands a share to the installed WeChat app as a plain text share.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The link to the WeChat app.
 */
public interface IWXAPI {

	boolean isWXAppInstalled();

	/**
	 * Hands the request to WeChat; false when WeChat is not installed or cannot take it.
	 */
	boolean sendReq(BaseReq req);
}
