package com.lannelor.venus.view.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.Toast;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat. Bound, it tells whether WeChat is installed; started with the
 * action com.lannelor.venus.view.shared, it shares key_address with the title key_title and the
 * picture key_icon (a drawable id), each falling back to the app's defaults.
 */
public class ShareService extends Service {
	public static final String ACTION_SHARED = "com.lannelor.venus.view.shared";
	private IWXAPI api;

	private final IWXInterface.Stub binder = new IWXInterface.Stub() {

		@Override
		public boolean hasWXApp() {
			return api.isWXAppInstalled();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		api = WXAPIFactory.createWXAPI(this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_SHARED.equals(intent.getAction())) {
			share(intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void share(Intent intent) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, R.string.share_app_not_install, Toast.LENGTH_LONG).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = intent.hasExtra("key_address") ? intent.getStringExtra("key_address")
				: getString(R.string.share_default_address);
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = intent.hasExtra("key_title") ? intent.getStringExtra("key_title")
				: getString(R.string.share_default_title);
		message.description = getString(R.string.share_default_desc);
		Bitmap icon = PictureUtil.ResourceToBitmap(this, intent.getIntExtra("key_icon", R.drawable.ic_launcher));
		message.thumbData = DrawableUtil.BitmaptoByte(Bitmap.createScaledBitmap(icon, 100, 100, true));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		if (!api.sendReq(req)) {
			Toast.makeText(this, "微信分享失败", Toast.LENGTH_LONG).show();
		}
	}
}
