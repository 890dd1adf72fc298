package com.lannelor.venus.bll.config;

public class CommunicateConfig {
	/**
	 * The backend's address, from the httpServer setting of res/xml/config.xml; this name is only
	 * the default.
	 */
	private static String HttpIP = "https://talk.service.example/";

	private static final String HttpClientAdress = "CommService.htmls";

	private static final String HttpUpdateAdress = "CRFVenus(IM).apk";

	/**
	 * 开发模式
	 */
	public static boolean DevelopMode = false;

	public static void SetHttpIP(String httpIP) {
		HttpIP = httpIP.endsWith("/") ? httpIP : httpIP + "/";
	}

	/**
	 * The full URL is HttpIP plus the relative name. HttpIP ends in "/", so relative names must
	 * not start with one.
	 */
	public static String GetHttpClientAdress() {
		return HttpIP + HttpClientAdress;
	}

	public static String GetHttpUpdateAdress() {
		return HttpIP + HttpUpdateAdress;
	}
}
