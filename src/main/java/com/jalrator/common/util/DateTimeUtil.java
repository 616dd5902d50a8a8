/*
 * Formats the current time with a pattern and a time zone, and reshapes fixed-position digit
 * strings such as yyyyMMddHHmmss into display text by slicing at fixed offsets. The constants are
 * String.format templates whose %s slots take year, month, day, hour, minute and second in that
 * order. getFormat and getDateTime fill these templates. Several methods catch exceptions and
 * return an empty string, "-", or the input instead of throwing.
 */
package com.jalrator.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日付を所定のフォーマットの文字列に変換するクラス.
 * 
 * 主なメソッドは以下の通り。
 * getDateTimeFormat(String strDateTime,int type,Boolean timeFlg)
 * 
 */

@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

	/**
	 * スラッシュ区切りフォーマット(YMD).
	 */
	public static final String SLASH_YMD = "%s/%s/%s";

	/**
	 * スラッシュ区切りフォーマット(YMDHM).
	 */
	public static final String SLASH_YMDHM = "%s/%s/%s %s:%s";

	/**
	 * スラッシュ区切りフォーマット(YMDHMS).
	 */
	public static final String SLASH_YMDHMS = "%s/%s/%s %s:%s:%s";

	/**
	 * ハイフン区切りフォーマット(YMD).
	 */
	public static final String HYPHEN_YMD = "%s-%s-%s";

	/**
	 * ハイフン区切りフォーマット(YMDHM).
	 */
	public static final String HYPHEN_YMDHM = "%s-%s-%s %s:%s";

	/**
	 * ハイフン区切りフォーマット(YMDHMS).
	 */
	public static final String HYPHEN_YMDHMS = "%s-%s-%s %s:%s:%s";

	/**
	 * 中国語年月日フォーマット(YMD).
	 */
	public static final String CNYMD = "%s年%s月%s日";

	/**
	 * 中国語年月日フォーマット(YMDHMS).
	 */
	public static final String CN_YMDHMS = "%s年%s月%s日 %s时%s分%s秒";

	/**
	 * 中国語年月日フォーマット(YMDHMS).
	 */
	public static final String CN_YMDHMS1 = "%s年%s月%s日 %s:%s:%s";

	/**
	 * 中国語年月日フォーマット(YMDHM).
	 */
	public static final String CN_YMDHM = "%s年%s月%s日 %s时%s分";


	/**
	 * 中国語年月日フォーマット(YMDHM).
	 */
	public static final String CN_YMDHM1 = "%s年%s月%s日 %s:%s";

	/**
	 * 日本語年月日フォーマット(YMDHM).
	 */
	public static final String JP_YMDHM = "%s年%s月%s日 %s時%s分";

	/**
	 * 日本語年月日フォーマット(YMDHM).
	 */
	public static final String JP_YMDHM1 = "%s年%s月%s日 %s:%s";

	/**
	 * 日本語年月日フォーマット(YMDHMS).
	 */
	public static final String JP_YMDHMS = "%s年%s月%s日 %s時%s分%s秒";

	/**
	 * 日本語年月日フォーマット(YMDHMS).
	 */
	public static final String JP_YMDHMS1 = "%s年%s月%s日 %s:%s:%s";

	/**
	 * Formats the current time in tz with a SimpleDateFormat pattern. An invalid pattern, or any
	 * other exception, yields an empty string.
	 */
	public static String getTimeZoneFmt(TimeZone tz, String fmt) {
		String dt = "";
		try {
			DateFormat df = new SimpleDateFormat(fmt);
			df.setTimeZone(tz);
			dt = df.format(new java.util.Date(System.currentTimeMillis()));
		} catch (Exception ex) {

		}
		return dt;
	}

	public static String getSysDefaultFmt(String fmt) {
		return getTimeZoneFmt(TimeZone.getDefault(), fmt);
	}

	/**
	 * システム時刻を "yyyyMMddHHmmss" 形式で取得する.
	 * 
	 * @return システム時刻("yyyyMMddHHmmss")
	 */
	public static String getDate() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		return fmt.format(new java.util.Date());
	}

	/**
	 * A null date falls back to the current time. Nothing is caught here, so an invalid pattern
	 * throws.
	 */
	public static String getDate(Date date, String strfmt) {
		SimpleDateFormat fmt = new SimpleDateFormat(strfmt);
		return fmt.format(date != null ? date : new java.util.Date());
	}

	/**
	 * Four characters are read as HHmm ("0930" gives "09:30"). Twelve or more are read as
	 * yyyyMMddHHmm, with the hour and minute taken from offsets 8 to 12 ("202401150930" gives
	 * "09:30"). Null input and any other length give an empty string.
	 */
	public static String getHMTime(String strTime) {
		String time = "";
		try {
			if (strTime == null) {
			} else if (strTime.length() == 4) {
				time = strTime.substring(0, 2) + ":" + strTime.substring(2);
			} else if (strTime.length() >= 12) {
				time = strTime.substring(8, 10) + ":" + strTime.substring(10, 12);
			}
		} catch (Exception fe) {

		}

		return time;
	}

	/**
	 * Everything from index 4 onward goes into the last part, so "0930151" gives "09:30:151". Null
	 * input or fewer than 6 characters give an empty string.
	 */
	public static String getHMSTime(String strTime) {
		String time = "";
		try {
			if (strTime == null) {
			} else if (strTime.length() < 6) {
			} else {
				time = strTime.substring(0, 2) + ":" + strTime.substring(2, 4) + ":" + strTime.substring(4);
			}
		} catch (Exception fe) {

		}

		return time;
	}

	/**
	 * The array is passed as the varargs of String.format, so each element fills one %s in order;
	 * too few elements throw.
	 */
	public static String getDateTime(Object[] strDateTime, String fmt) {
		return String.format(fmt, strDateTime);
	}

	public static String getDateTime(String strDateTime, String fmt) {
		return getFormat(fmt, strDateTime);
	}

	public static String getFormat(String fmt, String strDateTime) {
		try {
			// A null input returns an empty string without fmt being inspected. A null fmt throws
			// inside the try, and the input is returned as given.
			if (strDateTime == null) {
				strDateTime = "";
			} else {
				// minimum input length depends on the number of "%s" in the format
				int minLen;
				// Counts the %s slots. Removing each two-character "%s" shortens the string by 2,
				// so SLASH_YMDHM loses 10 characters and 10 / 2 = 5.
				if (((fmt.length() - fmt.replaceAll("%s", "").length()) / 2) == 3) {
					// YMD
					minLen = 8;
				} else if (((fmt.length() - fmt.replaceAll("%s", "").length()) / 2) == 5) {
					// YMDHM
					minLen = 12;
				} else if (((fmt.length() - fmt.replaceAll("%s", "").length()) / 2) == 6) {
					// YMDHMS
					minLen = 14;
				} else {
					// Templates with any other slot count return the input unchanged.
					return strDateTime;
				}
				// Input that is too short becomes an empty string rather than partially formatted
				// text.
				if (strDateTime.length() < minLen) {
					strDateTime = "";
				} else {
					String strYear = "";
					String strMonth = "";
					String strDay = "";
					String strHour = "";
					String strMinute = "";
					String strSecond = "";
					if (strDateTime.length() >= 4) {
						strYear = strDateTime.substring(0, 4);
					}
					if (strDateTime.length() >= 6) {
						strMonth = strDateTime.substring(4, 6);
					}
					if (strDateTime.length() >= 8) {
						strDay = strDateTime.substring(6, 8);
					}
					if (strDateTime.length() >= 10) {
						strHour = strDateTime.substring(8, 10);
					}
					if (strDateTime.length() >= 12) {
						strMinute = strDateTime.substring(10, 12);
					}
					if (strDateTime.length() >= 14) {
						strSecond = strDateTime.substring(12, 14);
					}

					// String.format ignores arguments beyond the slot count, so a YMD template
					// uses only the first three. Example: "20240115093000" with SLASH_YMD gives
					// "2024/01/15".
					strDateTime = String.format(fmt, strYear, strMonth, strDay, strHour, strMinute, strSecond);

				}
			}
		} catch (Exception fe) {

		}
		return strDateTime;
	}

	/**
	 *
	 *
	 * @param strDateTime
	 *            日付・時刻文字列
	 * @param type
	 *            表示種別 (0=スラッシュ区切り、その他=年月日)
	 * @param timeFlg
	 *            時刻表示意図 (true=表す、false=表さない)
	 * @return type=0の場合、"yyyy/MM/dd"、"yyyy/MM/dd HH:mm"の形式文字列。 その他の場合、"yyyy年MM月dd日"、"yyyy年MM月dd日
	 *         HH:mm"の形式文字列。 引数の日付・時刻の文字数が足りない場合、"-"表示。エラーが発生した場合、引数をそのまま返す。
	 */
	public static String getDateTimeFormat(String strDateTime, int type, Boolean timeFlg) {
		String strDateTimeRet = "";
		try {
			// A null timeFlg fails to unbox inside the try, so the catch returns the input
			// unchanged.
			if (timeFlg) {
				// 時刻あり文字数：yyyyMMddHHmm 一致
				if (strDateTime == null || strDateTime.length() < 12) {
					return "-";
				}
			} else {
				// 時刻なし文字数：yyyyMMdd 一致
				if (strDateTime == null || strDateTime.length() < 8) {
					return "-";
				}
			}

			String strYear = strDateTime.substring(0, 4);
			String strMonth = strDateTime.substring(4, 6);
			String strDay = strDateTime.substring(6, 8);
			String strHour = null;
			String strMinute = null;
			if (timeFlg) {
				strHour = strDateTime.substring(8, 10);
				strMinute = strDateTime.substring(10, 12);
			}

			// Example: "202401150930" with time and type 0 gives "2024/01/15 09:30"; any other
			// type gives "2024年01月15日 09:30".
			if (type == 0) {
				// 英語の場合、
				strDateTimeRet = strYear + "/" + strMonth + "/" + strDay;
			} else {
				strDateTimeRet = strYear + "年" + strMonth + "月" + strDay + "日";
			}

			if (timeFlg) {
				strDateTimeRet += " " + strHour + ":" + strMinute;
			}
		} catch (Exception fe) {
			return strDateTime;
		}
		return strDateTimeRet;
	}

	/**
	 * Needs seconds when timeFlg is set, and for type 0 it drops the year: "20240115093045" gives
	 * "01-15 09:30:45". Other types give "2024年01月15日 09:30:45".
	 */
	public static String getDateTimeFormat2(String strDateTime, int type, Boolean timeFlg) {
		String strDateTimeRet = "";
		try {
			if (timeFlg) {
				// 時刻あり文字数：yyyyMMddHHmmss 一致
				if (strDateTime == null || strDateTime.length() < 14) {
					return "-";
				}
			} else {
				// 時刻なし文字数：yyyyMMdd 一致
				if (strDateTime == null || strDateTime.length() < 8) {
					return "-";
				}
			}

			String strYear = strDateTime.substring(0, 4);
			String strMonth = strDateTime.substring(4, 6);
			String strDay = strDateTime.substring(6, 8);
			String strHour = null;
			String strMinute = null;
			String strSecond = null;
			if (timeFlg) {
				strHour = strDateTime.substring(8, 10);
				strMinute = strDateTime.substring(10, 12);
				strSecond = strDateTime.substring(12, 14);
			}

			if (type == 0) {
				// 英語の場合、
				strDateTimeRet = strMonth + "-" + strDay;
			} else {
				strDateTimeRet = strYear + "年" + strMonth + "月" + strDay + "日";
			}

			if (timeFlg) {
				strDateTimeRet += " " + strHour + ":" + strMinute + ":" + strSecond;
			}
		} catch (Exception fe) {
			return strDateTime;
		}
		return strDateTimeRet;
	}

	/**
	 *
	 *
	 * @param strTime
	 *            時刻文字列
	 * @param type
	 *            表示種別 (0=時分、その他=時分秒)
	 * @return type=0の場合、"HH:mm"、その他の場合、"HH:mm:ss"の形式文字列。 引数の時刻の文字数が足りない場合、"-"表示。エラーが発生した場合、引数をそのまま返す。
	 */
	public static String getTimeFormat(String strTime, int type) {
		String strDateTimeRet = "";
		try {
			// Example: "093045" gives "09:30" with type 0 and "09:30:45" with other types. Fewer
			// than 4 characters (type 0) or 6 (other types) give "-".
			if (type == 0) {
				// 時刻文字数：HHmm 一致
				if (strTime == null || strTime.length() < 4) {
					return "-";
				}
			} else {
				// 時刻文字数：HHmmss 一致
				if (strTime == null || strTime.length() < 6) {
					return "-";
				}
			}

			String strHour = null;
			String strMinute = null;
			if (type == 0) {
				strHour = strTime.substring(0, 2);
				strMinute = strTime.substring(2, 4);
			} else {
				strHour = strTime.substring(0, 2);
				strMinute = strTime.substring(2, 4);
				String strSecond = strTime.substring(4, 6);
				strDateTimeRet = strHour + ":" + strMinute + ":" + strSecond;
				return strDateTimeRet;
			}

			strDateTimeRet = strHour + ":" + strMinute;

		} catch (Exception fe) {
			return strTime;
		}
		return strDateTimeRet;
	}
}
