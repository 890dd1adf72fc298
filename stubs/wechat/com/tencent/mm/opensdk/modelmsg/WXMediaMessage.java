/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which Maven
 * Central serves only as an Android AAR that a Maven class path cannot hold. It has just the
 * calls ShareService makes.
 */
package com.tencent.mm.opensdk.modelmsg;

/**
 * A shared item: its title, text, thumbnail picture and the thing itself.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
