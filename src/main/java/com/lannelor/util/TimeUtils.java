/*
 * Turns message timestamps into Chinese display labels, and keeps a stored millisecond offset that
 * shifts the device clock. GetTimeValueConfig and SetTimeValue share one preferences entry, and
 * addTimeValue adds that value to the current time. compareChatTime and compareMessageTime split
 * two dates into calendar fields and pick a bucket: same day, the day before, within seven days
 * via inWeekDay, same year, or another year. They hand those fields to private builders that add a
 * period word such as 凌晨 or 下午 chosen by the hour. compareTimetoNow decides from minute fields
 * whether two times are at least five minutes apart, and the remaining methods format or shift
 * dates with SimpleDateFormat.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.sp.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Used as both the preferences file name and the key, so GetTimeValueConfig and SetTimeValue
	 * read and write the same single entry.
	 */
	private static final String CURRENT_TIME_FILEPATH = "currentTime";
	private static final String CURRENT_CONFIG = "currentTimeConfig";
	public static final int SHOW_TIME = 5;
	public static final String AM = "上午 ";

	/**
	 * 返回本地保存的时间偏移量的长整型值
	 */
	public static long GetTimeValueConfig() {
		// This default is kept when the read throws, so a failed read yields an offset of 0.
		String beginStr = "0";
		try {
			beginStr = PrefsHelper.read(SystemService.GetSystemService(),
					CURRENT_TIME_FILEPATH, CURRENT_TIME_FILEPATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long beginTime = 0;
		if (beginStr.equals("")) {
			beginTime = 0;
		} else {
			// An empty stored value gives 0 above, while non-numeric text makes Long.parseLong
			// throw NumberFormatException to the caller.
			beginTime = Long.parseLong(beginStr);
		}
		return beginTime;
	}

	/**
	 * 将时间偏移量保存到本地
	 * 
	 * @param timeValue
	 */
	public static boolean SetTimeValue(String timeValue) {
		// The value is stored as text, so it must be a decimal long in milliseconds for
		// GetTimeValueConfig and addTimeValue to read it back; the result is whatever
		// PrefsHelper.save reports.
		return PrefsHelper.save(SystemService.GetSystemService(),
				CURRENT_TIME_FILEPATH, timeValue, CURRENT_TIME_FILEPATH);

	}

	/**
	 * 格式化月份与日期
	 * 
	 * @param code
	 *            要格式化的日期
	 * @return 格式化之后的月份与日期
	 */
	public static String StandMoneth(int code) {
		String strDate = "";
		if (code > 0 && code < 10) {
			strDate = "0" + code;
		} else {
			strDate = String.valueOf(code);
		}
		return strDate;
	}

	/**
	 * 给本地时间增益
	 */
	public static Date addTimeValue() {
		Date defDate = new Date();
		long tem = GetTimeValueConfig();
		Date newDate = new Date(defDate.getTime() + tem);
		return newDate;
	}

	/**
	 * Builds a chat timestamp label for beforDate as seen from nowDate. The same calendar day
	 * gives the time with a period word, and the day before gives 昨天 plus that. A gap under seven
	 * days by inWeekDay gives the weekday, the same year otherwise gives month-day, and another
	 * year gives year-month-day. Yesterday is decided from day numbers alone, so 23:59 on the 10th
	 * seen at 00:01 on the 11th is already 昨天.
	 */
	public static String compareChatTime(Date beforDate,Date nowDate){
		String beforeTime = null;
		Calendar beforCal = Calendar.getInstance();
		beforCal.setTime(beforDate);
		int beforYear = beforCal.get(Calendar.YEAR);
		int beforMon = beforCal.get(Calendar.MONTH) + 1;
		int beforDay = beforCal.get(Calendar.DAY_OF_MONTH);

		int beforeHour = beforCal.get(Calendar.HOUR_OF_DAY);
		int beforeMinute = beforCal.get(Calendar.MINUTE);
		int beforeSecond = beforCal.get(Calendar.SECOND);
		
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(nowDate);

		int nowYear = nowCal.get(Calendar.YEAR);
		int nowMon = nowCal.get(Calendar.MONTH) + 1;
		int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
		int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
		int nowMinute = nowCal.get(Calendar.MINUTE);
		int nowSecond = nowCal.get(Calendar.SECOND);

		if (beforYear == nowYear) {// 同一年
			if(beforMon == nowMon)
			{
				if(beforDay == nowDay){//判断是否同一天
					beforeTime = todayString(beforeHour, beforeMinute);
				}else if((beforDay+1) == nowDay){//同一月的后一天，返回 昨天
					beforeTime = yesterdayString(beforeHour, beforeMinute);
				}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
					beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
				}else {//返回月日
					beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
				}
			}else if(nowDay == 1 && (beforMon + 1) == nowMon){
				if(beforMon == 1 || beforMon == 3 || beforMon == 5 || beforMon == 7 || beforMon == 8 || beforMon == 10
						|| beforMon == 12){//判断是否是大月份
					if(beforDay == 31){
						beforeTime = yesterdayString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
					}else {//返回月日
						beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
					}
				}else if(beforMon == 4 || beforMon == 6 || beforMon == 9 || beforMon == 11){//判断是否是小月份
					if(beforDay == 30){
						beforeTime = yesterdayString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
					}else {//返回月日
						beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
					}
					
				}else
				// 二月，判断是否是闰年
				if (beforMon == 2 && (beforYear % 4) == 0) {// 闰年二月
					if(beforDay == 29){
						beforeTime = yesterdayString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
					}else {//返回月日
						beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
					}
				} else {// 平年二月
					if(beforDay == 28){
						beforeTime = yesterdayString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
					}else {//返回月日
						beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
					}
				}
			
			}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
				// Reached when the months are two or more apart, or differ while now is not the
				// 1st; such a pair can only get the weekday or month-day form.
				beforeTime = weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
			}else {//返回月日
				beforeTime = monthString(beforMon, beforDay, beforeHour, beforeMinute);
			}
			
		} else {
			// Only the step from the last day of one year to the first of the next counts as
			// yesterday; every other cross-year pair gets the full year-month-day label.
			if ((beforYear + 1) == nowYear && nowMon == 1 && nowDay == 1 && beforMon == 12 && beforDay == 31) {// 判断是否是上一年的12月31日
				beforeTime = yesterdayString(beforeHour, beforeMinute);
			} else {
				if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){
					weekString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
				}
				// 返回 年月日
				beforeTime = yearString(beforYear, beforMon, beforDay, beforeHour, beforeMinute);
			}

		}
	
		LogUtil.i("Day", beforeTime);
		return beforeTime;

	}

	/**
	 * 判断时间是否大于5分钟
	 */

	public static boolean compareTimetoNow(Date beforeDate, Date nowDate) {
		// Returns false when the two times are less than five minutes apart and true otherwise,
		// judged from year, month, day, hour and minute with seconds ignored. A change of hour,
		// day, month or year counts only as the immediate next one from 23 to 0 or from H to H+1.
		// Example: 10:58 then 11:02 gives 60 - 58 + 2 = 4, so false; 10:20 then 10:26 gives 6, so
		// true.
		Calendar cal = Calendar.getInstance();

		cal.setTime(beforeDate);
		int StartYear = cal.get(Calendar.YEAR);
		int StartMon = cal.get(Calendar.MONTH) + 1;
		int StartDay = cal.get(Calendar.DAY_OF_MONTH);
		int StartHour = cal.get(Calendar.HOUR_OF_DAY);
		int StartMinute = cal.get(Calendar.MINUTE);
		
		// Reuses the same Calendar, so the start fields must be read before this call overwrites
		// its time.
		cal.setTime(nowDate);
		int endYear = cal.get(Calendar.YEAR);
		int endMon = cal.get(Calendar.MONTH) + 1;
		int endDay = cal.get(Calendar.DAY_OF_MONTH);
		int endHour = cal.get(Calendar.HOUR_OF_DAY);
		int endMinute = cal.get(Calendar.MINUTE);
		
		if(StartYear != endYear)//先判断是否是否同一年份
		{
			// A year change is counted only from December at hour 23 to January at hour 0, with
			// minutes wrapping as 60 - start + end.
			if((StartYear+1) == endYear && StartMon == 12 && endMon == 1 && StartHour == 23 && endHour == 0)
			{
				if((60-StartMinute+endMinute)<5)
				{
					return false;
				}
			}
			
		}//否则，
		else if (StartMon != endMon) {// 判断是否是否同一月
			// A month change counts only when the end is the 1st of the next month and the start
			// is the last day of its month at hour 23, with the end at hour 0.
			if ((StartMon + 1) == endMon && endDay == 1) {
				if (StartMon == 1 || StartMon == 3 || StartMon == 5
						|| StartMon == 7 || StartMon == 8 || StartMon == 10
						|| StartMon == 12) {// 判断是大月
					if (StartDay == 31 && StartHour == 23 && endHour == 0) {// 判断是否是大月的最后一天
						if ((60 - StartMinute + endMinute) < 5) {// 判断是否大于5分钟
							return false;
						}
					}
				} else if (StartMon == 4 || StartMon == 6 || StartMon == 9
						|| StartMon == 11) {// 判断是小月
					if (StartDay == 30 && StartHour == 23 && endHour == 0) {// 判断是否是小月的最后一天
						if ((60 - StartMinute + endMinute) < 5) {// 判断是否大于5分钟
							return false;
						}
					}
				}else if(StartMon == 2 && (StartYear % 4) == 0){//判断是否是闰年二月
					if (StartDay == 29 && StartHour == 23 && endHour == 0) {// 判断是否是闰年二月的最后一天
						if ((60 - StartMinute + endMinute) < 5) {// 判断是否大于5分钟
							return false;
						}
					}
					
				}else{//如果是平年
					if (StartDay == 28 && StartHour == 23 && endHour == 0) {// 判断是否是平年二月的最后一天
						if ((60 - StartMinute + endMinute) < 5) {// 判断是否大于5分钟
							return false;
						}
					}
				}
			}
		} else if (StartDay != endDay) {// 判断是否是否同一天
			// A day change within the month counts only from day D at hour 23 to day D+1 at hour
			// 0.
			if ((StartDay + 1) == endDay) {
				if (StartHour == 23 && endHour == 0) {
					if (((60 - StartMinute) + endMinute) < 5) {
						return false;
					}
				}
			}

		} else if (StartHour != endHour) {// 如果小时不相同
			if ((StartHour + 1) == endHour) {
				if (((60 - StartMinute) + endMinute) < 5) {
					return false;
				}
			}
		} else {// 同一小时
			// Uses the plain minute difference, so a nowDate earlier than beforeDate within the
			// same hour is negative and also returns false.
			if (((endMinute - StartMinute )) < 5) {
				return false;
			}
		}

		// Any pair not caught above lands here, including dates days apart or a nowDate earlier by
		// a whole hour or day, and counts as five minutes or more.
		return true;
	}

	/**
	 * Uses the same bucketing as compareChatTime but shorter labels. Today keeps the period and
	 * time, the day before is 昨天 with the time only, and the weekday form has no time. Older dates
	 * become 月/日 text such as 3月5日, with 年 in front when the year differs.
	 */
	public static String compareMessageTime(Date beforDate,Date nowDate){

		String beforeTime = null;
		Calendar beforCal = Calendar.getInstance();
		beforCal.setTime(beforDate);

		int beforYear = beforCal.get(Calendar.YEAR);
		int beforMon = beforCal.get(Calendar.MONTH) + 1;
		int beforDay = beforCal.get(Calendar.DAY_OF_MONTH);
		
		int beforeHour = beforCal.get(Calendar.HOUR_OF_DAY);
		int beforeMinute = beforCal.get(Calendar.MINUTE);
		int beforeSecond = beforCal.get(Calendar.SECOND);
		
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(nowDate);
		int nowYear = nowCal.get(Calendar.YEAR);
		int nowMon = nowCal.get(Calendar.MONTH) + 1;
		int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

		int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
		int nowMinute = nowCal.get(Calendar.MINUTE);
		int nowSecond = nowCal.get(Calendar.SECOND);
		
		if (beforYear == nowYear) {// 同一年
			if(beforMon == nowMon)
			{
				if(beforDay == nowDay){//判断是否同一天
					beforeTime = todayString(beforeHour, beforeMinute);
				}else if((beforDay+1) == nowDay){//同一月的后一天，返回 昨天
					beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
				}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
					// getWeek parses its argument as yyyy-MM-dd, so CRFApplication.sdf must
					// produce text that begins in that form; otherwise the parse error is printed
					// and the current weekday is returned.
					beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
				}else {//返回月日
					beforeTime = beforMon+"月"+beforDay+"日";
				}
			}else if(nowDay == 1 && (beforMon + 1) == nowMon){
				if(beforMon == 1 || beforMon == 3 || beforMon == 5 || beforMon == 7 || beforMon == 8 || beforMon == 10
						|| beforMon == 12){//判断是否是大月份
					if(beforDay == 31){
						beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
					}else {//返回月日
						beforeTime = beforMon+"月"+beforDay+"日";
					}
				}else if(beforMon == 4 || beforMon == 6 || beforMon == 9 || beforMon == 11){//判断是否是小月份
					if(beforDay == 30){
						beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
					}else {//返回月日
						beforeTime = beforMon+"月"+beforDay+"日";
					}
					
				}else
				// 二月，判断是否是闰年
				if (beforMon == 2 && (beforYear % 4) == 0) {// 闰年二月
					if(beforDay == 29){
						beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
					}else {//返回月日
						beforeTime = beforMon+"月"+beforDay+"日";
					}
				} else {// 平年二月
					if(beforDay == 28){
						beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
					}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
						beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
					}else {//返回月日
						beforeTime = beforMon+"月"+beforDay+"日";
					}
				}
			
			}else {
				if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){
					beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
				}else {//返回月日
					beforeTime = beforMon+"月"+beforDay+"日";
				}
			}
		} else {
			// On the first of January, the previous year's 31 December is yesterday and a date
			// within seven days shows its weekday; on any other day a different-year date gets the
			// full 年月日 label.
			if (nowMon == 1 && nowDay == 1) {// 判断是否是上一年的12月31日
				if (beforMon == 12 && beforDay == 31 && (beforYear + 1) == nowYear) {
					beforeTime = yesterdayMessageString(beforeHour, beforeMinute);
				}else if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){//判断是否是在7天内，返回 星期几
					beforeTime = getWeek(CRFApplication.sdf.format(beforDate));
				}else{//返回年月日
					beforeTime = beforYear+"年"+beforMon+"月"+beforDay+"日";
				}
			}else {
				if(inWeekDay(beforDate,nowDate, beforeHour, beforeMinute, beforeSecond, nowHour, nowMinute, nowSecond)){
					getWeek(CRFApplication.sdf.format(beforDate));
				}
				//返回年月日
				beforeTime = beforYear+"年"+beforMon+"月"+beforDay+"日";
			}

		}

		return beforeTime;

	}
	/**
	 * Formats one date against the current year taken from new Date(): the same year gives
	 * month-day, and any other year adds the year. Month, day and hour are not padded but minutes
	 * are, and the period word touches the hour, so 5 March at 14:07 in the current year becomes
	 * "3-5 下午14:07".
	 */
	public static String fristMessage(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int StartYear = cal.get(Calendar.YEAR);
		int StartMon = cal.get(Calendar.MONTH) + 1;
		int StartDay = cal.get(Calendar.DAY_OF_MONTH);
		int StartHour = cal.get(Calendar.HOUR_OF_DAY);
		int StartMinute = cal.get(Calendar.MINUTE);
		
		cal.setTime(new Date());
		int endYear = cal.get(Calendar.YEAR);

		// HOUR_OF_DAY runs from 0 to 23, so one of these five period words is always chosen, and
		// hour 12 alone is 中午.
		String time = null;
		if (StartHour < 6) {
			time = "凌晨";
		} else if (StartHour < 12) {
			time = "上午";
		} else if (StartHour < 13) {
			time = "中午";
		} else if (StartHour < 18) {
			time = "下午";
		} else if (StartHour < 24) {
			time = "晚上";
		}

		if (StartYear == endYear) {// 同一年，返回 月-日
			if (StartMinute < 10) {
				return StartMon + "-" + StartDay + " " + time + StartHour + ":0" + StartMinute;
			}
			return StartMon + "-" + StartDay + " " + time + StartHour + ":" + StartMinute;
		}

		if (StartMinute < 10) {
			return StartYear + "-" + StartMon + "-" + StartDay + " " + time + StartHour + ":0" + StartMinute;
		}
		return StartYear + "-" + StartMon + "-" + StartDay + " " + time + StartHour + ":" + StartMinute;
	}
	
	
	/**
	 * Prefixes the time with a period word and a space, padding only minutes: hour 3 minute 5
	 * gives "凌晨 3:05", and hour 20 minute 30 gives "晚上 20:30". Hours outside 0 to 23 leave null.
	 */
	private static String todayString(int currHour,int currMinute){
		String todyTime = null;
		if (currHour < 6) {// 凌晨
			if(currMinute < 10)
			{
				todyTime =  "凌晨 " + currHour + ":0" + currMinute;
			}else{
				todyTime =  "凌晨 " + currHour + ":" + currMinute;
			}
		}else if( currHour < 12) {// 上午
			if(currMinute < 10)
			{
				todyTime =  "上午 " + currHour + ":0" + currMinute;
			}else{
				todyTime =  "上午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 13) {// 中午
			if(currMinute < 10)
			{
				todyTime =  "中午 " + currHour + ":0" + currMinute;
			}else{
				todyTime =  "中午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 18) {// 下午
			if(currMinute < 10)
			{
				todyTime =  "下午 " + currHour + ":0" + currMinute;
			}else{
				todyTime =  "下午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 24) {// 晚上
			if(currMinute < 10)
			{
				todyTime =  "晚上 " + currHour + ":0" + currMinute;
			}else{
				todyTime =  "晚上 " + currHour + ":" + currMinute;
			}
		}
		return todyTime;
	}

	

	/**
	 * Applies the same period rules as todayString with "month-day " in front, so month 3, day 5
	 * at 14:07 gives "3-5 下午 14:07".
	 */
	private static String monthString(int beforeMon ,int currentDay,int currHour,int currMinute){
		String monthTime = null;
		if (currHour < 6) {// 凌晨
			if(currMinute < 10)
			{
					monthTime =  beforeMon + "-" + currentDay +" 凌晨 " + currHour + ":0" + currMinute;
			}else{
					monthTime =  beforeMon + "-" + currentDay +" 凌晨 " + currHour + ":" + currMinute;
			}
		}else if( currHour < 12) {// 上午
			if(currMinute < 10)
			{
				monthTime =  beforeMon + "-" + currentDay +" 上午 " + currHour + ":0" + currMinute;
			}else{
				monthTime =  beforeMon + "-" + currentDay +" 上午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 13) {// 中午
			if(currMinute < 10)
			{
				monthTime =  beforeMon + "-" + currentDay +" 中午 " + currHour + ":0" + currMinute;
			}else{
				monthTime =  beforeMon + "-" + currentDay +" 中午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 18) {// 下午
			if(currMinute < 10)
			{
				monthTime =  beforeMon + "-" + currentDay +" 下午 " + currHour + ":0" + currMinute;
			}else{
				monthTime =  beforeMon + "-" + currentDay +" 下午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 24) {// 晚上
			if(currMinute < 10)
			{
				monthTime =  beforeMon + "-" + currentDay +" 晚上 " + currHour + ":0" + currMinute;
			}else{
				monthTime =  beforeMon + "-" + currentDay +" 晚上 " + currHour + ":" + currMinute;
			}
		}
		return monthTime;
	}
 
	/**
	 * Every hour band yields the same text, "昨天 " plus the time with padded minutes such as "昨天
	 * 9:05"; the period word is left out for message lists.
	 */
	private static String yesterdayMessageString(int currHour,int currMinute){
		String yesterdayTime = null;
		if (currHour < 6) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 " + currHour + ":" + currMinute;
			}
		}else if( currHour < 12) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 "+ currHour + ":" + currMinute;
			}
		} else if(currHour < 13) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 18) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 24) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 " + currHour + ":" + currMinute;
			}
		}
		return yesterdayTime;
	}
	
	/**
	 * Works like todayString with "昨天 " in front, so hour 12 minute 40 gives "昨天 中午 12:40".
	 */
	private static String yesterdayString(int currHour,int currMinute){
		String yesterdayTime = null;
		if (currHour < 6) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 凌晨 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 凌晨 " + currHour + ":" + currMinute;
			}
		}else if( currHour < 12) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 上午 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 上午 "+ currHour + ":" + currMinute;
			}
		} else if(currHour < 13) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 中午 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 中午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 18) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 下午 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 下午 " + currHour + ":" + currMinute;
			}
		} else if(currHour < 24) {
			if(currMinute < 10)
			{
				yesterdayTime = "昨天 晚上 " + currHour + ":0" + currMinute;
			}else{
				yesterdayTime = "昨天 晚上 " + currHour + ":" + currMinute;
			}
		}
		return yesterdayTime;
	}
	


	
	/**
	 * Builds unpadded "year-month-day" text for getWeek, whose SimpleDateFormat parse accepts
	 * single-digit month and day. The period and time follow the weekday, as in "星期二 下午 14:07".
	 */
	private static String weekString(int beforeYear,int beforeMon,int currentDay,int currHour,int currMinute){
		String weekTime = null;
		// week 返回星期几的字符串
		weekTime = getWeek(("" + beforeYear + "" + "-" + beforeMon + "-" + currentDay));
		if (currHour < 6) {// 凌晨
			if (currMinute < 10) {
				weekTime = weekTime + " 凌晨 " + currHour + ":0" + currMinute;
			} else {
				weekTime = weekTime + " 凌晨 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 12) {// 上午
			if (currMinute < 10) {
				weekTime = weekTime + " 上午 " + currHour + ":0" + currMinute;
			} else {
				weekTime = weekTime + " 上午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 13) {// 中午
			if (currMinute < 10) {
				weekTime = weekTime + " 中午 " + currHour + ":0" + currMinute;
			} else {
				weekTime = weekTime + " 中午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 18) {// 下午
			if (currMinute < 10) {
				weekTime = weekTime + " 下午 " + currHour + ":0" + currMinute;
			} else {
				weekTime = weekTime + " 下午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 24) {// 晚上
			if (currMinute < 10) {
				weekTime = weekTime + " 晚上 " + currHour + ":0" + currMinute;
			} else {
				weekTime = weekTime + " 晚上 " + currHour + ":" + currMinute;
			}
		}
		return weekTime;
	}


	/**
	 * Writes the full unpadded year-month-day, then the period and time, so month 12 day 31 at
	 * 23:50 gives the year followed by "-12-31 晚上 23:50".
	 */
	private static String yearString(int beforeYear,int beforeMon,int currentDay,int currHour,int currMinute){
		String yearTime = null;
		if (currHour < 6) {// 凌晨
			if (currMinute < 10) {

				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 凌晨 " + currHour + ":0" + currMinute;

			} else {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 凌晨 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 12) {// 上午
			if (currMinute < 10) {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 上午 " + currHour + ":0" + currMinute;
			} else {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 上午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 13) {// 中午
			if (currMinute < 10) {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 中午 " + currHour + ":0" + currMinute;
			} else {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 中午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 18) {// 下午
			if (currMinute < 10) {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 下午 " + currHour + ":0" + currMinute;
			} else {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 下午 " + currHour + ":" + currMinute;
			}
		} else if (currHour < 24) {// 晚上
			if (currMinute < 10) {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 晚上 " + currHour + ":0" + currMinute;
			} else {
				yearTime = beforeYear + "-" + beforeMon + "-" + currentDay
						+ " 晚上 " + currHour + ":" + currMinute;
			}
		}
		return yearTime;
	}
	

	/**
	 * Counts the day gap as whole elapsed 24-hour spans, plus one when beforDate's time of day is
	 * not earlier than nowDate's, and returns true for 0 to 6. Example: 22:00 on one day and 08:00
	 * three calendar days later is 2 days 10 hours, so 2 + 1 = 3 and true. The hour, minute and
	 * second arguments must come from the same two dates for the count to match.
	 */
	private static boolean inWeekDay(Date beforDate,Date nowDate,int beforeHour,int beforeMinute,int beforeSecond,int nowHour,int nowMinutes,int nowSecond){
		int day = 0;
		LogUtil.i("Day-beforeHour",beforeHour+"-"+beforeMinute+"-"+beforeSecond);
		LogUtil.i("Day-now",nowHour+"-"+nowMinutes+"-"+nowSecond);
		// 之前时刻的时分秒不早于当前时刻时，天数差多算一天
		if(beforeHour > nowHour)
		{
			day = 1;
		}else if(beforeHour == nowHour)
		{
			if(beforeMinute > nowMinutes)
			{
				day =1 ;
			}else if(beforeMinute == nowMinutes)
			{
				if(beforeSecond >= nowSecond)
				{
					day = 1;
				}
			}
		}
		// The long millisecond difference is divided down to days before the cast, so it fits an
		// int. A nowDate two or more days before beforDate gives a negative count and false.
		day += (int)((nowDate.getTime()-beforDate.getTime())/1000/60/60/24);
		LogUtil.i("Day",String.valueOf(day));
		if(day < 7 && day >= 0)
		{
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * 根据日期得出星期
	 * 
	 */
	private static String getWeek(String sdate) {
		// Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to 星期天 through 星期六; only
		// one of the seven checks can match.
		String str = "星期";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// On a ParseException the calendar keeps the current time from getInstance, so the
			// label then names today's weekday.
			c.setTime(sdf.parse(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			str = str + "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			str = str + "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			str = str + "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			str = str + "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			str = str + "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			str = str + "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			str = str + "六";
		}
		return str;

	}

	/**
	 * Parses "yyyy.MM.dd", moves by nextNum days through Calendar.add, and formats again with
	 * two-digit month and day. Calendar.add rolls across month and year ends and goes back for
	 * negative values. Null or empty input returns "", and unparseable text throws ParseException.
	 */
	public static String getNextDay(String date, int nextNum) throws ParseException {

		String nextDay = "";
		if (date != null && !"" .equals(date)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
			Date nowDate = formatter.parse(date);
			Calendar calendar = new GregorianCalendar(Locale.CHINA);
			calendar.setTime(nowDate);
			calendar.add(Calendar.DATE, nextNum);
			nextDay = formatter.format(calendar.getTime());
		}
		return nextDay;

	}

	/**
	 * 解析时间
	 * 
	 * @param time
	 */
	public static String parseDateTime(Date time) {
		// The HH pattern is 24-hour, so 14:07:09 stays 14:07:09; if format throws, the stack trace
		// is printed and the empty string is returned.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String date = "";
		try {
			date = formatter.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String parseDate(Date time) {

		// Gives the date only, with padded month and day, using the default locale unlike
		// parseDateTime; a formatting exception again yields "".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try {
			date = formatter.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String parseDateChinese(Date time) {
		// Produces padded 年月日 text such as 03月05日 after the year, with "" on any formatting
		// exception.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		String date = "";
		try {
			date = formatter.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
