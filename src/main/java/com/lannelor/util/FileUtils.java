/*
 * Creates and checks files relative to the external storage root, reads a file into a byte array,
 * and writes byte arrays into a temporary or named file. I/O exceptions are caught and reported
 * through the return value as a status string, null or a File.
 */
package com.lannelor.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	/*********************************************************************
	 * 
	 * 在SD卡上创建文件
	 * 
	 * 
	 */
	public static String fileCreate(String strFileName) {
		// 得到文件
		File file = new File(Environment.getExternalStorageDirectory(),
				strFileName);
		// Returns one of three status strings: created, creation failed (including when
		// createNewFile throws, e.g. because the parent directory is missing), or already exists.
		String sResult = "";
		if (!file.exists()) {
			boolean ret = false;
			try {
				ret = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sResult = ret ? "文件创建OK" : "文件创建失败";
		} else {
			sResult = "文件已经存在";

		}
		return sResult;
	}
	
	/*********************************************************************
	 * 
	 * 判断指定的文件名 文件是否存在
	 * @param strFileName
	 * 
	 * 
	 */
	public static boolean fileIsExists(String strFileName) {
		// 得到文件
		File file = new File(Environment.getExternalStorageDirectory(),
				strFileName);
		// The name is resolved against the external storage root, not the working directory.
		return file.exists();
	}

	/*********************************************************************
	 * 
	 * 将文件读取为字节数组
	 */

	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			FileInputStream stream = new FileInputStream(f);
			// Copies in 1000-byte chunks until read returns -1 at end of file. Any IOException,
			// including a missing file, makes the method return null, the same result as a null f.
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] temp = new byte[1000];
			int n;
			while ((n = stream.read(temp)) != -1) {
				out.write(temp, 0, n);
			}
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	/*
	 * 获取份临时文件
	 */
	public static File getAutoFileFromBytes(byte[] bytes) {
		File file = null;
		BufferedOutputStream bos = null;
		OutputStream os = null;
		try {
			// The name gets a random middle part between "db_" and ".amr" in the default temp
			// directory; closing bos also closes os.
			file = File.createTempFile("db_", ".amr"); // 创建临时文件
			os = new FileOutputStream(file);
			bos = new BufferedOutputStream(os);
			// A null bytes array throws here; the exception is printed and the already created,
			// empty temporary file is still returned.
			bos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return file;
	}

	/**
	 * Writes bytes to the given path; FileOutputStream truncates any existing content. If writing
	 * or closing fails, the method returns null instead of the File.
	 */
	public static File getFileFromBytes(byte[] bytes, String fileName) {
		File file = null;
		BufferedOutputStream bos = null;
		OutputStream os = null;
		try {
			file = new File(fileName);
			if (!file.exists()) {
				file.delete();
			}
			os = new FileOutputStream(file);
			bos = new BufferedOutputStream(os);
			bos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			}

		}
		return file;
	}

}
