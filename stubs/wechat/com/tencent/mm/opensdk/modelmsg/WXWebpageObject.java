/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which Maven
 * Central serves only as an Android AAR that a Maven class path cannot hold. It has just the
 * calls ShareService makes.
 */
package com.tencent.mm.opensdk.modelmsg;

/**
 * A web page to share, by its address.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
