/*
 * Static helpers used across the app: date arithmetic and comparison on yyyyMMdd strings, number
 * formatting with grouping commas, dp-to-pixel conversion, mapping stored codes to display names,
 * string padding, reading the search period from the pref SharedPreferences file, logging Intent
 * extras and restarting the app through AlarmManager. The helpers keep no state of their own apart
 * from TAG. Most of the date helpers catch parse failures and return an empty, unchanged or 0
 * value instead of throwing.
 */
package com.seldera.oilrecord.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.seldera.oilrecord.MainActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class CommonUtil {
	
	public static String TAG = "CommonUtil";
	
	/**
	 * Returns the measured height of row 0 only, built fresh from the adapter and measured with
	 * UNSPECIFIED specs so it takes its natural size; an empty list or any exception gives 0.
	 */
	public static int calcListviewRowHeight(ListView p_oListView){
		int tHeight = 0;
		
		try {
			int p_oListViewItemCount = p_oListView.getCount();
			
			if(p_oListViewItemCount>0){
				View tView = p_oListView.getAdapter().getView(0, null, p_oListView);
				int tMakeMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				tView.measure(tMakeMeasure, tMakeMeasure);
				
				tHeight = 0;
				tHeight += tView.getMeasuredHeight();
			}
		} catch (Exception e) {
		}
		
		return tHeight;
	}
	
	/** 숫자 comma찍기 */
	public static String decimailChanger(Object op, String sDecimail){
		// The pattern always groups thousands with at least one integer digit, and sDecimail adds
		// the fraction part, so .00 formats 1234.5 as 1,234.50 and an empty suffix rounds to a
		// whole number.
		DecimalFormat df = new DecimalFormat("#,##0"+sDecimail);
		
		/** 입력된 op의 타입에따라 콤마를 만들어준다*/
	    if (op instanceof Short)
	    	return df.format(Short.parseShort(op.toString()));
	    else if (op instanceof Integer)
	    	return df.format(Integer.parseInt(op.toString()));
	    else if (op instanceof Long)
	    	return df.format(Long.parseLong(op.toString()));
	    else if (op instanceof Float)
	    	return df.format(Float.parseFloat(op.toString()));
	    else if (op instanceof Double)
	    	return df.format(Double.parseDouble(op.toString()));
	    else
	        return op.toString();
	}
	
	/** html decode하여 돌려준다*/
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html){
        Spanned result;

        // The one-argument Html.fromHtml is deprecated from API 24 on, where FROM_HTML_MODE_LEGACY
        // gives the older behaviour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            result= Html.fromHtml(html);
        }
        else {
            result= Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return result;
	}
	
	/** 카드/현금명 */
	public static String getCardCashName(String sCardCash){
		// Code 2 maps to the cash label; null, empty, 1 and any other code map to the card label.
		if(TextUtils.isEmpty(sCardCash))
			return "카드";
		
		String tCardCash = "카드";
		
		switch (sCardCash) {
		case "1":
			tCardCash = "카드";
			break;
		case "2":
			tCardCash = "현금";
			break;
		default:
			tCardCash = "카드";
			break;
		}
		
		return tCardCash;
	}
	
	/** 날짜계산 */
	public static String getDateCalc(String sDate, int sAgo, String sDataType) {
        // sDate must be yyyyMMdd; sAgo days are added (a negative value goes back) and the result
        // is written in sDataType, or an empty string is returned if parsing fails.
        String dateStr = "";

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            SimpleDateFormat formatter2 = new SimpleDateFormat(sDataType, Locale.getDefault());
            
            Date date = formatter.parse(sDate);
            cal.setTime(date);
            cal.add(Calendar.DATE, sAgo);
            Date until = cal.getTime();
            dateStr = formatter2.format(until);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppLog.i(TAG, "CommonUtil.java | getDateCalc (line 99) | " + dateStr);

        return dateStr;
    }
	
	/** 요일이름 문자열 */
	public static String getDateDayName(String sData){
		String tDayName = "";
		try {
			SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			Date sDate = dtFormat.parse(sData);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sDate);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the seven cases; an
			// unparsable date leaves the name empty.
			int dayNum = cal.get(Calendar.DAY_OF_WEEK);
			switch(dayNum){
			case 1:
				tDayName = "일";
				break;
			case 2:
				tDayName = "월";
				break;
			case 3:
				tDayName = "화";
				break;
			case 4:
				tDayName = "수";
				break;
			case 5:
				tDayName = "목";
				break;
			case 6:
				tDayName = "금";
				break;
			case 7:
				tDayName = "토";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tDayName;
	}
	
	/** 일자차이 */
	public static String getDateDiff(String sStartDate, String sLastDate, String sDataType){			
		// Both dates are parsed with the same sDataType pattern.
		SimpleDateFormat format = new SimpleDateFormat(sDataType, java.util.Locale.getDefault());
		Date beginDate = null, endDate = null;
		
		try {
			beginDate = format.parse(sStartDate);
			endDate = format.parse(sLastDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "0";
		}

		String rst = "0";
		
		// Result codes are 1 when the start is later than the end, 2 when it is earlier and 3 when
		// they are equal; 0 is returned earlier if either date fails to parse.
		int compare = beginDate.compareTo(endDate);
		if(compare>0){
			rst="1";
		} else if(compare<0){
			rst="2";
		} else 
			rst="3";
		
		AppLog.i(TAG, "CommonUtil.java | getDateDiff (line 132) | " + rst);
		
		return rst;
	}
	
	/** 날짜계산 */
	public static String getDateMonthCalc(String sDate, int sMonthAgo, String sDataType) {
        String dateStr = "";

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            SimpleDateFormat formatter2 = new SimpleDateFormat(sDataType, Locale.getDefault());
            
            Date date = formatter.parse(sDate);
            cal.setTime(date);
            // Calendar clamps the day to the length of the target month, so the 31st moved back
            // one month into a 30-day month becomes the 30th; OilRecordFragment passes a negative
            // count to go back.
            cal.add(Calendar.MONTH, sMonthAgo);
            Date until = cal.getTime();
            dateStr = formatter2.format(until);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppLog.i(TAG, "CommonUtil.java | getDateMonthCalc (line 126) | " + dateStr);

        return dateStr;
    }
	
	public static int getDpToPixel(Context oContext, int DP){
		int tResult = 0;
		try {
			float pixels = 0;
			// Truncates instead of rounding: 3 dp at density 1.5 is 4.5 and returns 4. A failure
			// such as a null context gives 0.
			pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, oContext.getResources().getDisplayMetrics());
			tResult = (int) pixels;
		} catch (Exception e) {
			tResult = 0;
		}
		return tResult;
	}
	
	/** 이현재 년/월의 마지막날을 가져온다 */
	public static int getMonthMaximum(){
		Calendar mCalendar = Calendar.getInstance();
	    // Depends on the present date, so the result is 28 to 31 according to the current month.
	    return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/** 연료종류명 */
	public static String getOilKindName(String sOilKind){
		// Codes 2 and 3 map to the other two fuel names; null, empty, 1 and unknown codes map to
		// the first name.
		if(TextUtils.isEmpty(sOilKind))
			return "휘발유";
		String tOilKind = "";
		switch (sOilKind) {
		case "1":
			tOilKind = "휘발유";
			break;
		case "2":
			tOilKind = "경유";
			break;
		case "3":
			tOilKind = "LPG";
			break;
		default:
			tOilKind = "휘발유";
			break;
		}
		return tOilKind;
	}

	/**
	 * 주어진 스트링에 지정된 문자를 지정된 자릿수만큼 왼쪽 또는 오른쪽 패팅한다
	 */
	public static String getPad(String src, String pad, int totLen, int mode) {

		if (src == null)  			
			return "";
		
		int srcLen = 0;
		int lenGap = 0;
		String tmp = "";

		srcLen = src.length();
		
		// Pads only when totLen is positive and src is shorter. pad is added lenGap times, so
		// getPad of 7 with pad 0, length 3 and mode -1 gives 007, while any other mode gives 700;
		// a pad longer than one character makes the result longer than totLen.
		if((totLen>=1)&&(srcLen < totLen)) {
			lenGap = totLen - srcLen;

			for (int i = 0; i < lenGap; i++) {
				tmp += pad;
			}
			if (mode == -1) {
				src = tmp + src;
			} else {
				src = src + tmp;
			}
		}
		return src;
	}

	public static int getSearchPeriod(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Stored value plus one, so a missing key gives the default 1 and therefore 2.
        int searchPeriod = preferences.getInt("SEARCH_PERIOD", 1) + 1;
        AppLog.i(TAG, "CommonUtil.java | getSearchPeriod (line 908) | " + searchPeriod);
        return searchPeriod;
	}
	
	/** 오늘날짜 */
	public static String getToday(String sDataType) {
		SimpleDateFormat sdfNow = new SimpleDateFormat(sDataType, Locale.getDefault());
		java.util.Date dNow = new java.util.Date();
		return sdfNow.format(dNow);
	}
	
	/** 날짜파싱 */
	public static String parserDataFormat(String sData, String sDataType) {
		// Converts a yyyyMMdd string to sDataType; if parsing fails, the input is returned as it
		// was.
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat eFormat = new SimpleDateFormat(sDataType, Locale.getDefault());

		String tDate = sData;
		try {
			tDate = eFormat.format(sFormat.parse(tDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tDate;
	}
	
	/** 로그뿌리기 */
	public static void printInent(Intent oIntent){
		AppLog.i(TAG, "CommonUtil.java_printInent() :Starting");
		try {
			// Logs each extra as key = value; the inner catch keeps a failing lookup from reaching
			// the caller, and finally always logs the end.
			try {
				if(oIntent != null){
					Bundle extras = oIntent.getExtras();
					if (extras != null) {
						Set<String> ks = extras.keySet();
						Iterator<String> iterator = ks.iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							AppLog.i(TAG, "key = " + key + " : "+ extras.get(key));
						}
					}
				}
			} catch (Exception e) {
				AppLog.i(TAG, "CommonUtil.java_printInent() :Exception");
			}
		} finally
		{
			AppLog.i(TAG, "CommonUtil.java_printInent() : finally");
		}
	}
	
	/**
	 * Schedules MainActivity delay ms later through AlarmManager, then ends the process.
	 * FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code.
	 */
	public static void restart(Context c, int delay){
        Intent restartIntent = new Intent(c, MainActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(c, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager manager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
        // The alarm has to be set before System.exit, which ends the process at once; RTC uses
        // wall-clock time and does not wake a sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);
        System.exit(0);
    }
	
	public static void setTextSize(Context context){
		try {
			context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		} catch (Exception e) {
		}
    }
	
	public static int getDpToPixel(Context oContext, float DP){
		int tResult = 0;
		try {
			float pixels = 0;
			pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, oContext.getResources().getDisplayMetrics());
			tResult = (int) pixels;
		} catch (Exception e) {
			tResult = 0;
		}
		return tResult;
	}

	/**
	 * Maps the size offsets 10, 5, -3 and -6 to their labels; 0 and every other value fall through
	 * to the normal-size label.
	 */
	public static String getTextSizeText(int iTextSize) {
		String tTextSize = " [ 보통 ]";

		switch (iTextSize) {
		case 10:
			tTextSize = " [ " + "아주 크게" + " ]";
			break;
		case 5:
			tTextSize = " [ " + "크게" + " ]";
			break;
		case -6:
			tTextSize = " [ " + "아주 작게" + " ]";
			break;
		case -3:
			tTextSize = " [ " + "작게" + " ]";
			break;
		case 0:
		default:
			tTextSize = " [ " + "보통" + " ]";
			break;
		}

		return tTextSize;
	}
}
