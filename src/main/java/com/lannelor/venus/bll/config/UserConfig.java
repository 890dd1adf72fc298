/*
 * Persists per-user flags and values in Android-style preferences through PrefsHelper, using the
 * context from SystemService.GetSystemService(). The stored items are: whether a bank card,
 * payment password or overdue record exists; a limit count; the supported-bank list; an md5 value;
 * and two sound settings. Each item except the notice-voice flag gets its own preferences file,
 * named "UserConfig_" plus a suffix. Booleans use readboolean/saveBoolean. The count, bank list
 * and md5 are stored as strings. Reading the bank list also rebuilds the sections array of the
 * shared ServerConfig, so that read has a side effect beyond returning the text.
 */
package com.lannelor.venus.bll.config;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.sp.PrefsHelper;
import com.lannelor.venus.chat.ServerConfig;

public class UserConfig {
	private static final String NOTICE_FILEPATH = "UserConfig";

	/**
	 * Filenames are built as NOTICE_FILEPATH + "_" + suffix, so this one is "UserConfig_hasCard".
	 * Changing NOTICE_FILEPATH moves every such file and orphans values saved under the old names.
	 */
	private static final String HAS_CARD_FILEPATH = NOTICE_FILEPATH + "_"
			+ "hasCard";
	private static final String HAS_CARD_CONFIG = "hasCard";

	private static final String HAS_LIMIT_COUNT_FILEPATH = NOTICE_FILEPATH + "_"
			+ "has_limit_count";
	private static final String HAS_LIMIT_COUNT_CONFIG = "has_limit_count";


	private static final String HAS_PASSWORD_FILEPATH = NOTICE_FILEPATH + "_"
			+ "hasPassword";
	private static final String HAS_PASSWORD_CONFIG = "hasPassword";

	private static final String HAS_OVER_DUE_FILEPATH = NOTICE_FILEPATH + "_"
			+ "hasOverDue";
	private static final String HAS_OVER_DUE_CONFIG = "hasOverDue";

	/**
	 * Unlike the other keys, this one has no file of its own. It lives in the base "UserConfig"
	 * file.
	 */
	private static final String NOTICE_VOICE_CONFIG = "NoticeVoice";

	private static final String SUPPORT_BANKS_FILEPATH = NOTICE_FILEPATH + "_"
			+ "support_banks";
	private static final String SUPPORT_BANKS_CONFIG = "support_banks";

	private static final String MMM_MD5_FILEPATH = NOTICE_FILEPATH
			+ "_" + "mmm_md5";
	private static final String MMM_MD5_CONFIG = "mmm_md5";

	/**
	 * 获取是否有银行卡配置
	 *
	 * @return true：是； false 否
	 */
	public static boolean GetHasCardConfig() {
		return PrefsHelper.readboolean(
				SystemService.GetSystemService(), HAS_CARD_CONFIG, HAS_CARD_FILEPATH);
	}

	/**
	 * 设置是否有银行卡
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetHasCardConfig(boolean hasCard) {
		return PrefsHelper.saveBoolean(SystemService.GetSystemService(),
				HAS_CARD_CONFIG, hasCard, HAS_CARD_FILEPATH);
	}

	/**
	 * 获取是否有限制的次数
	 *
	 * @return 次数
	 */
	public static int GetHasLimitCount() {
		try {
			// The stored string is read and parsed once just for logging, then read and parsed
			// again for the return value. A missing or non-numeric value therefore already throws
			// here.
			LogUtil.i("GetHasLimitCount",Integer.parseInt(PrefsHelper.read(SystemService.GetSystemService(), HAS_LIMIT_COUNT_CONFIG, HAS_LIMIT_COUNT_FILEPATH))+"");
			return Integer.parseInt(PrefsHelper.read(SystemService.GetSystemService(), HAS_LIMIT_COUNT_CONFIG, HAS_LIMIT_COUNT_FILEPATH));
		}
		catch (Exception e){
			// Any read or parse failure, such as a stored "abc", makes the count fall back to 0.
			LogUtil.i("GetHasLimitCount","异常");
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 设置次数
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetHasLimitCount(String hasCard) {
		// The count is saved as whatever string is passed, with no check that it is numeric. A
		// non-numeric value later reads back as 0.
		LogUtil.i("SetHasLimitCount",hasCard);
		return PrefsHelper.save(SystemService.GetSystemService(),
				HAS_LIMIT_COUNT_CONFIG, hasCard, HAS_LIMIT_COUNT_FILEPATH);
	}
	/**
	 * 获取是否有过逾期配置
	 *
	 * @return true：是； false 否
	 */
	public static boolean GetHasOverDueConfig() {
		return PrefsHelper.readboolean(
				SystemService.GetSystemService(), HAS_OVER_DUE_CONFIG,
				HAS_OVER_DUE_FILEPATH);
	}

	/**
	 * 设置有过逾期
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetHasOverDueConfig(boolean hasOverDue) {
		return PrefsHelper.saveBoolean(SystemService.GetSystemService(),
				HAS_OVER_DUE_CONFIG, hasOverDue, HAS_OVER_DUE_FILEPATH);
	}

	/**
	 * 获取是否有支付密码配置
	 *
	 * @return true：是； false 否
	 */
	public static boolean GetHasPasswordConfig() {
		return PrefsHelper.readboolean(
				SystemService.GetSystemService(), HAS_PASSWORD_CONFIG,
				HAS_PASSWORD_FILEPATH);
	}

	/**
	 * 设置是否有支付密码
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetHasPasswordConfig(boolean hasPassword) {
		return PrefsHelper.saveBoolean(SystemService.GetSystemService(),
				HAS_PASSWORD_CONFIG, hasPassword, HAS_PASSWORD_FILEPATH);
	}

	/**
	 * 获取支持的银行卡列表
	 *
	 * @return string 一串银行信息
	 */
	public static String GetSupportBanksConfig() {
		try {
			String str = PrefsHelper.read(
					SystemService.GetSystemService(), SUPPORT_BANKS_CONFIG,
					SUPPORT_BANKS_FILEPATH);
			// The list is also pushed into the ServerConfig held by CRFApplication.systemService.
			// Each read of the bank list therefore replaces that object's sections.
			ServerConfig serverConfig = CRFApplication.systemService.GetSystemInfo();
			String[] strings = str.split(",");
			// The array is one longer than the split result so that slot 0 can hold the "请选择"
			// prompt ahead of the banks.
			serverConfig.sections=new String[strings.length+1];
			serverConfig.sections[0] = "请选择";
			int j = 1;
			// The banks fill slots 1 onward in stored order. For example, a stored "A,B" yields
			// sections {"请选择", "A", "B"}.
			for(String i : strings){
				serverConfig.sections[j] = i;
				j = j + 1;
			}
			LogUtil.i("GetSupportBanksConfig", str);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设置支持的银行卡列表
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetSupportBanksConfig(String supportBanks) {
		try {
			LogUtil.i("SetSupportBanksConfig", supportBanks);
			// The comma-separated text is stored as is. GetSupportBanksConfig splits it on commas,
			// so bank names must not contain commas themselves.
			return PrefsHelper.save(SystemService.GetSystemService(),
					SUPPORT_BANKS_CONFIG, supportBanks, SUPPORT_BANKS_FILEPATH);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取Mm md5码
	 *
	 * @return string md5码
	 */
	public static String GetMmmMd5() {
		try {
			String str = PrefsHelper.read(
					SystemService.GetSystemService(), MMM_MD5_CONFIG,
					MMM_MD5_FILEPATH);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设置mm md5码
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetMmmMd5Config(String md5) {
		try {
			return PrefsHelper.save(SystemService.GetSystemService(),
					MMM_MD5_CONFIG, md5, MMM_MD5_FILEPATH);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取是否提示音配置
	 *
	 * @return true：是； false 否
	 */
	public static boolean GetNoticeVoiceConfig() {
		return PrefsHelper.readboolean(
				SystemService.GetSystemService(), NOTICE_VOICE_CONFIG,
				NOTICE_FILEPATH);
	}

	/**
	 * 设置是否提示音
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetNoticeVoiceConfig(boolean hasPassword) {
		return PrefsHelper.saveBoolean(SystemService.GetSystemService(),
				NOTICE_VOICE_CONFIG, hasPassword, NOTICE_FILEPATH);
	}

	private static final String VOICE_CALL_CONFIG = "VoiceCall";
	/**
	 * Voice-call has its own "UserConfig_voice" file, separate from the notice-voice flag kept in
	 * the base file.
	 */
	private static final String VOICE_FILEPATH = NOTICE_FILEPATH + "_"
			+ "voice";

	/**
	 * 获取是否语音提示配置
	 *
	 * @return true：是； false 否
	 */
	public static boolean GetVoiceCallConfig() {
		return PrefsHelper.readboolean(
				SystemService.GetSystemService(), VOICE_CALL_CONFIG,
				VOICE_FILEPATH);
	}

	/**
	 * 设置是否语音提示
	 *
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean SetVoiceCallConfig(boolean voiceCall) {
		return PrefsHelper.saveBoolean(SystemService.GetSystemService(),
				VOICE_CALL_CONFIG, voiceCall, VOICE_FILEPATH);
	}
}
