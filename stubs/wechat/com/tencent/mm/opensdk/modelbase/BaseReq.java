/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which Maven
 * Central serves only as an Android AAR that a Maven class path cannot hold. It has just the
 * calls ShareService makes.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * A request to WeChat; transaction tells the answers to different requests apart.
 */
public abstract class BaseReq {
	public String transaction;
}
