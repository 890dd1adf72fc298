/*
 * Asks the system media scanner, through broadcasts sent from the application instance, to index
 * one file or every ".jpg" file found by walking a folder tree.
 */
package com.lannelor.util;

import android.content.Intent;
import android.net.Uri;

import com.lannelor.venus.bll.CRFApplication;

import java.io.File;

public class ScanUtil {
	public static void fileScan(String picPath){
		LogUtil.i("ScanUtil-fileScan", picPath);
		Uri uri = Uri.parse("file://"+picPath);
		Intent intent_fileScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
		CRFApplication.instance.sendBroadcast(intent_fileScan);
	}
	
	public static void folderScan(String diskPath){
		LogUtil.i("ScanUtil-folderScan", diskPath);
		File file = new File(diskPath);
		if(file.isDirectory( )){
			File[] files = file.listFiles();
			// listFiles() returns null when the directory cannot be read
			if(files == null){
				return;
			}
			for(int i=0;i<files.length;i++){
				File childFile = files[i];
				if(childFile.isFile( )){
					// Uses contains rather than a suffix check: "a.jpg.bak" matches, but "A.JPG"
					// does not.
					if(childFile.getName().contains( ".jpg" )){
						fileScan(childFile.getAbsolutePath());
					}
				}else{
					// Every entry that is not a regular file is recursed into. folderScan ignores
					// paths that are not directories.
					folderScan(childFile.getAbsolutePath());
				}
			}
		}
	}

}
