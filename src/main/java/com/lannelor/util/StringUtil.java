package com.lannelor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StringUtil {
	// Read the object from Base64 string
	/**
	 * @param str
	 * @return Object
	 * @Title: StringToObject
	 * @Description: string转object
	 */
	public static Object StringToObject(String str) {
		Object o = null;
		try {
			byte[] data = org.jivesoftware.smack.util.Base64.decode(str);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			o = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	// Write the object to a Base64 string
	/**
	 * @param model
	 * @return String
	 * @Title: ObjectToString
	 * @Description: object转string
	 */
	public static String ObjectToString(Object model) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bo);
			oos.writeObject(model);
			oos.writeObject(null);
			String byteArray = org.jivesoftware.smack.util.Base64.encodeBytes(bo.toByteArray());
			return byteArray;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @param kind
	 * @return String
	 * @Title: NullToNothing
	 * @Description: NULL转换为空字符串
	 */
	public static String NullToNothing(String kind) {
		if (kind == null) {
			kind = "";
		}
		return kind;
	}

	/**
	 * 隐藏手机中间位置
	 */
	public static String PhoneNumHideMiddle(String phoneNum) {
		if (phoneNum.length() >= 7) {
			return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
		}
		return "";
	}

	/**
	 * 检查string是否为空
	 */
	public static boolean isNullOrNothing(String source) {
		if ("null".equals(source) || source == null || source.equals("")) {
			return true;
		}
		return false;
	}

}
