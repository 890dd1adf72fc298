/*
 * Shows the installed version name and lets the user check for, download and install an update. A
 * button press runs CheckUpdate, which shows a progress dialog and calls CheckVersion on a
 * background thread. Results come back through the handler: message 0 closes the dialog, and
 * message 1 opens a confirm dialog showing the shared system info's description. Confirming starts
 * another thread that runs DownloadAndInstallApk. That method saves the file named by the system
 * info's summary into external storage. It opens the installer only when hasSameSignature accepts
 * the file and deletes it otherwise.
 */
package com.lannelor.venus.view.activity.set.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.NotificationUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.ServerConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AboutVenusActivity extends BaseActivity {
	/**
	 * The first press always calls CheckUpdate. Later presses call it only when
	 * ClickUtil.isFastDoubleClick(2000) returns false.
	 */
	boolean isFrist=true;
	TextView tv_about_venus_version;
	Button btn_about_venus_update_version;


	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * messages posted from worker threads are handled on the main thread, where dialogs can be
	 * shown.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			// 取消等待框
			case 0:
				try
				{
					MyProgressDialog.Dissmiss();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			// 发现新版本
			case 1:
				// The description is read from the shared system info when the message is handled,
				// after CheckVersion has returned true.
				final ConfirmDialog dialog=new ConfirmDialog(AboutVenusActivity.this, "发现新版本，更新内容如下：\n"+GetSystemService().GetSystemInfo().description);
				dialog.show();
				dialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Thread(){
							public void run() {
								DownloadAndInstallApk();
								dialog.dismiss();
							};
						}.start();
						dialog.dismiss();
					}
				});
				break;
			}
		};
	};

	/**
	 * 安装下载后的apk文件
	 */
	private void installApk(String apkPathPath) {
		// 下载完成之后自动提示安装
		File apkFile = new File(apkPathPath);
		// FLAG_ACTIVITY_NEW_TASK plus ACTION_VIEW with the package-archive MIME type hands the
		// file to the system installer.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 校验apk文件与当前应用的包名及签名是否一致
	 */
	private boolean hasSameSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// Returns false, before any comparison, when the archive can't be parsed, carries no
			// signatures, or declares a package name other than this app's.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so the archive must carry the same
			// signatures in the same order as the installed app.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info can't be read, the file is treated as a mismatch.
			return false;
		}
	}

	
	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		
		btn_about_venus_update_version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isFrist)
				{
					CheckUpdate(v);
					isFrist=false;
				}
				else if (!ClickUtil.isFastDoubleClick(2000))
				//升级操作
				{
					CheckUpdate(v);
				}
			}
		});

	}

	private void setView()
	{
		tv_about_venus_version=(TextView) this.findViewById(R.id.tv_about_venus_version);
		btn_about_venus_update_version=(Button) this.findViewById(R.id.btn_about_venus_update_version);

		GetSystemService().GetSystemInfo();
		String app_version_name = ServerConfig.getAppVersion(this);
		tv_about_venus_version.setText(app_version_name);
	}
	/**
	 * 功能：检查更新 参数: v表示检查版本按钮 返回值： 无
	 */
	public void CheckUpdate(View v) 
	{
		//显示加载对话框，并发起后台交易
		MyProgressDialog.show(AboutVenusActivity.this, false, true, 30000, "正在加载中...");
		// In every branch message 0 is sent first, so the progress dialog is closed whatever
		// CheckVersion returns.
		new Thread()
		{
			@Override
			public void run() 
			{
				if (GetSystemService().GetCommunicationManager().CheckVersion()) 
				{
					// A caption of "1" or "2" queues message 1 after message 0; any other value
					// counts as already current. The single | evaluates both equals calls.
					if(GetSystemService().GetSystemInfo().caption.equals("1")|GetSystemService().GetSystemInfo().caption.equals("2"))
					{
						handler.sendEmptyMessage(0);
						handler.sendEmptyMessage(1);
					}
					else
					{
						handler.sendEmptyMessage(0);
						ShowToastMessage("您已为最新版本");
					}
				}
				else
				{
					handler.sendEmptyMessage(0);
					ShowToastMessage("检查更新失败");
				}
			}
		}.start();

	}

	/**
	 * 下载并安装apk文件
	 */
	public void DownloadAndInstallApk() {
		// 显示通知
		NotificationUtil.CommonNotice(this, "下载更新文件中", "下载更新文件中","更新文件正在下载中，请稍后");

		// 获取文件存储路径
		String String_Path = Environment.getExternalStorageDirectory().getPath()+ "/download_cache";

		// 从服务器获取apk文件
		String strUrl;
		// The download address comes from the summary field of the shared system info.
		strUrl = GetSystemService().GetSystemInfo().summary;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		

		// 创建文件目录
		File destDir = new File(String_Path);
		if (!destDir.exists()) {
			destDir.mkdir();
		}

		// 使用Get方法下载
		HttpGet mHttpGet = new HttpGet(strUrl);
		try {
			// 取得HttpResponse
			HttpResponse mHttpResponse = new DefaultHttpClient()
					.execute(mHttpGet);

			// 判断请求是否成功
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				// Only status 200 downloads anything; any other status shows the failure toast and
				// writes no file.
				inputStream = mHttpResponse.getEntity().getContent();

				// The file name is fixed, so each download overwrites the file left by the
				// previous one.
				fileOutputStream = new FileOutputStream(String_Path
						+ "/integration.apk");

				// Copies in 8 KB chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[8 * 1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}

				// Both streams are closed before the signature check so the archive on disk is
				// complete when it is parsed.
				fileOutputStream.close();
				inputStream.close();
				String apkPath = String_Path + "/integration.apk";
				if (hasSameSignature(apkPath)) {
					installApk(apkPath);
				} else {
					// A file that fails the signature check is deleted and never offered for
					// install.
					new File(apkPath).delete();
				}

			} else {
				ShowToastMessage("更新文件下载失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			ShowToastMessage("更新文件下载失败");
		} finally {
			// Each stream is closed in its own try, so a failure closing one doesn't skip closing
			// the other.
			try {
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature precedes setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_about_venus);
		setNormalTitle("关于");
		setView();
		setListener();
		

	}

}
