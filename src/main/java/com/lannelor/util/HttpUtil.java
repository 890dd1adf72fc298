/*
 * Reads the whole body of a GET request into a byte array, 1024 bytes at a time.
 */
package com.lannelor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取HTTP上的数据
 * 
 */
public class HttpUtil {
	public static byte[] getData(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// The value is in milliseconds. If connecting takes longer, a SocketTimeoutException
		// reaches the caller through the throws clause.
		conn.setConnectTimeout(5000);
		conn.connect();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (true) {
			int len = is.read(buffer);
			if (len  == -1) {
				break;
			}
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();
		is.close();
		return data;
	}
}
