package com.lannelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for downloads. Paths are used as given, so a folder path ends with "/".
 */
public class FileUtilss {

	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * Writes the stream to path + fileName, creating the folder; null when nothing could be
	 * written.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		if (input == null) {
			return null;
		}
		File file = null;
		OutputStream output = null;
		try {
			new File(path).mkdirs();
			file = new File(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
