/*
 * Hashes a file with MD5 by streaming it through a digest in 8 KB blocks and then writing the 16
 * digest bytes as hex.
 */
package com.lannelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * The file's MD5 as 32 lowercase hex digits.
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider surfaces as an IOException, so callers handle a single
			// checked exception.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking with 0xff maps negative bytes to 0-255, so 0xab prints "ab" and 0x05 prints
			// "05".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
