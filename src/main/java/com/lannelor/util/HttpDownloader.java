/*
 * Fetches HTTP content either as one joined string or as a stream saved to a file, and stores the
 * saved file's MD5 in user config. downFile gets its stream from getInputStreamFromURL. Both
 * download and getInputStreamFromURL set the shared url field before opening a connection.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.config.UserConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	/**
	 * Reassigned on every call to download or getInputStreamFromURL, so it holds only the last URL
	 * parsed.
	 */
	private URL url = null;

	// 下载文件
	public int downFile(String urlStr, String path, String fileName) {
		// The result is 0 when the file is written and its MD5 stored. It is -1 when the write
		// returns null or any exception is thrown.
		int flag = -1;
		try {
			FileUtilss fileUtils = new FileUtilss();
			// 检查文件是否已经存在，只记录日志，仍然重新下载
			if (fileUtils.isFileExist(path + fileName)) {
				LogUtil.i("helpDocument", "文件已经存在");

			}

			// getInputStreamFromURL returns null on a malformed URL or connection failure, and
			// that null is passed to the write as is.
			File file = fileUtils.write2SDFromInput(path, fileName,
					getInputStreamFromURL(urlStr));
			if (file == null) {
				LogUtil.i("helpDocument", "文件为空");
				return -1;
			} else {
				// 存储文件的MD5
				UserConfig.SetMmmMd5Config(MD5.getFileMD5String(file));
				LogUtil.i("helpDocument", "文件存储成功");
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("helpDocument", "文件加载失败");

		}

		return flag;
	}

	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// 创建一个url对象
			url = new URL(urlStr);
			// 创建一个http连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

			// 使用IO流读取数据
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			// readLine drops line terminators, so the lines come back joined with no separator. On
			// an exception, whatever was read so far is returned, possibly an empty string.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public InputStream getInputStreamFromURL(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null if the URL is malformed or the connection fails. The caller receives the open
		// stream and is responsible for closing it.
		return inputStream;
	}
}
