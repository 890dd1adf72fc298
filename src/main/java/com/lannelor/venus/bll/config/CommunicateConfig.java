package com.lannelor.venus.bll.config;

public class CommunicateConfig {
	private static final String HttpIP = "https://talk.service.example/";

	private static final String HttpClientAdress = "CommService.htmls";

	private static final String HttpUpdateAdress = "CRFVenus(IM).apk";

	/**
	 * 开发模式
	 */
	public static boolean DevelopMode = false;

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
