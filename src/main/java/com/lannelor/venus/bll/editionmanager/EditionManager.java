/*
 * Downloads an update APK and opens the system installer for it, but only if the APK is signed
 * like the running app. The download URL comes from the summary field of the system info held by
 * SystemService. The file is saved as integration.apk in a download_cache folder on external
 * storage. The HTTP request and the file copy block the calling thread. A notification is shown
 * when the download starts, and another when any exception occurs.
 */
package com.lannelor.venus.bll.editionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.lannelor.util.NotificationUtil;
import com.lannelor.venus.bll.SystemService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EditionManager {
	public static void DownloadAndInstallApk(Context context) {
		NotificationUtil
				.CommonNotice(context, "下载更新文件中", "下载更新文件中", "更新文件正在下载中，请稍后");
		String sdpath = Environment.getExternalStorageDirectory().getPath();
		String downloadpath = sdpath + "/download_cache";
		// 获取system服务
		SystemService ss = SystemService.GetSystemService();
		// 从systeminfo获取下载地址
		String download_url = ss.GetSystemInfo().summary;

		// mkdir creates only this last folder. If it cannot be created, the FileOutputStream below
		// throws, and the catch shows the failure notice.
		File f = new File(downloadpath);
		if (!f.exists())
			f.mkdir();

		// download apk
		// 下载 apk
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpGet httpget = new HttpGet(download_url);
			HttpResponse response = new DefaultHttpClient().execute(httpget);
			// Any status other than 200 ends the method with no install and no failure notice.
			if (response.getStatusLine().getStatusCode() == 200) {
				is = response.getEntity().getContent();
				fos = new FileOutputStream(downloadpath
						+ "/integration.apk");

				byte[] b_file = new byte[8192];
				int count = 0;
				// read returns up to 8192 bytes, or -1 at the end of the stream. Writing only
				// count bytes keeps a short final chunk from being padded with stale buffer data.
				while ((count = is.read(b_file)) != -1) {
					fos.write(b_file, 0, count);
				}
				fos.close();
				// The file is closed before PackageManager parses it, so all of it has been
				// written. Setting the field to null stops finally from closing it again.
				fos = null;
				is.close();
				is = null;

				// On a signature mismatch, the downloaded file stays on disk and no notice is
				// shown.
				if (hasOwnSignature(context, downloadpath + "/integration.apk")) {
					installApk(downloadpath + "/integration.apk");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			NotificationUtil.CommonNotice(context, "更新失败", "更新失败",
					"更新文件下载失败，请稍后重试");
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}

	/**
	 * Null is allowed because the streams stay null when they were never opened or were already
	 * closed.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查apk的签名是否与当前应用的签名一致
	 * 
	 * @param context 上下文
	 * @param apkPath apk文件路径
	 */
	private static boolean hasOwnSignature(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares length and order, so an APK with any different or reordered
			// certificate is rejected.
			return own.signatures != null
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param saveFileName apk文件路径
	 */
	private static void installApk(String saveFileName) {
		File file = new File(saveFileName);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The package-archive MIME type sends the ACTION_VIEW intent to the package installer,
		// which still asks the user to confirm.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		SystemService.GetSystemService().startActivity(intent);
	}
}
