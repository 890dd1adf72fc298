/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which Maven
 * Central serves only as an Android AAR that a Maven class path cannot hold. It has just the
 * calls ShareService makes; it hands a share to the installed WeChat app as a plain text share.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	/** The package of the WeChat app. */
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
					return false;
				}
				WXMediaMessage message = ((SendMessageToWX.Req) req).message;
				StringBuilder text = new StringBuilder();
				if (message.description != null) {
					text.append(message.description);
				}
				if (message.mediaObject instanceof WXWebpageObject) {
					text.append(text.length() > 0 ? "\n" : "").append(((WXWebpageObject) message.mediaObject).webpageUrl);
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage(WECHAT_PACKAGE);
				intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
				intent.putExtra(Intent.EXTRA_TEXT, text.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
