/*
 * Detects changes in a list of contact maps by comparing it with a serialized copy kept in
 * contacts.code on external storage. contactsChange reads the copy through fileReader and compares
 * name and number values by index. On any difference it overwrites the copy with fileWrite, so
 * each changed list becomes the baseline for the next call.
 */
package com.lannelor.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsFileUtil {
	public static boolean contactsChange(ArrayList data){
		boolean contactschange = false;
		if(ContactsFileUtil.fileIsExists()){
			ArrayList listdata = (ArrayList)ContactsFileUtil.fileReader();
			// A missing file, an unreadable one (fileReader gives null) or a different size all
			// count as a change; old entries need non-null name and number values, since equals is
			// called on them.
			if(listdata!=null && listdata.size()==data.size()){
				for(int i = 0;i<listdata.size();i++){
					HashMap oldmap = (HashMap) listdata.get(i);
					HashMap newmap = (HashMap)data.get(i);
					String number_old = (String)oldmap.get("name");
					String number_old_now = (String)oldmap.get("number");
					String number_new_now = (String)newmap.get("name");
					String number_new = (String)newmap.get("number");
					if(!number_old.equals(number_new_now)){
						fileWrite(data);
						return true;
					}
					if(!number_old_now.equals(number_new)){
						fileWrite(data);
						return true;
					}
				}
			}else{
				fileWrite(data);
				return true;
			}
		}else{
			fileWrite(data);
			return true;
		}
		
		// Reached only when every entry matched; the file is left unchanged and false is returned.
		return contactschange;
	}
	private static String fileCreate() {
		// Creates an empty contacts.code if it is absent and reports the outcome as a status
		// message instead of throwing.
		String result = "";
		File file = new File(Environment.getExternalStorageDirectory(), "contacts.code");
		if (!file.exists()) {
			boolean b = false;
			try {
				b = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = b ? "文件创建OK" : "文件创建失败";
		} else {
			result = "文件已经存在";
		}
		return result;
	}
	
	private static boolean fileIsExists(){
		File file = new File(Environment.getExternalStorageDirectory(), "contacts.code");
		return file.exists();
	}
	
	/**
	 * 读取文件中保存的对象，失败时返回null
	 * @return
	 */
	private static Object fileReader() {
		ObjectInputStream inputStream = null;
		FileInputStream fileStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"contacts.code");
			fileStream = new FileInputStream(file);
			inputStream = new ObjectInputStream(fileStream);
			// Only the first serialized object is read; any exception, including a missing file or
			// an unknown class, yields null.
			Object obj = inputStream.readObject();
			inputStream.close();
			return obj;
		} catch (Exception e) {
			return null;
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 写入文件
	 * 
	 * @param obj
	 */
	private static void fileWrite(Object obj) {
		ObjectOutputStream outputStream;
		FileOutputStream fileStream = null;
		try {
			File mFile = new File(Environment.getExternalStorageDirectory(),
					"contacts.code");
			// FileOutputStream truncates an existing file, and all failures are ignored, so
			// contactsChange returns true even when nothing was written.
			fileStream = new FileOutputStream(mFile);
			outputStream = new ObjectOutputStream(fileStream);
			outputStream.writeObject(obj);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
