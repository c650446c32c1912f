/*
 * Wraps android.util.Log so that each message gets the calling file, line, class and method
 * appended, with all output gated by one private static flag. Every level method checks enabled
 * first: when it is false the method returns 0 without calling Log, and when it is true it returns
 * whatever Log returns. logDetail builds the suffix by reading a fixed stack frame, which is why
 * each wrapper calls it directly from its own body.
 */
package com.seldera.oilrecord.util;

import android.util.Log;

public final class AppLog {	 
	/**
	 * Read by every method here; while false, nothing is logged and no stack trace is taken.
	 */
	private static boolean enabled = false;
 
	public static int d(String tag, String msg) {		 
		if (enabled)
			return Log.d(tag, msg+logDetail());		
		else
			return 0;
	} 
	 
	public static int e(String tag, String msg) {		 
		if (enabled)
			return Log.e(tag, msg+logDetail());
		else
			return 0;
	} 
	 
	public static int i(String tag, String msg) {		 
		if (enabled)
			return Log.i(tag, msg+logDetail());
		else
			return 0;
	} 

	/** Same as i; written out, not delegated, so that logDetail finds the caller at the same depth. */
	public static int info(String tag, String msg) {
		if (enabled)
			return Log.i(tag, msg+logDetail());
		else
			return 0;
	}
	 	  
	/**
	 * Calling this directly rather than through a level method shifts the frame by one, so the
	 * suffix then names the caller's caller.
	 */
	public static String logDetail() { 
		if (enabled) {
			StackTraceElement[] s;
			String methodName = "";
			int lineNumber;			
			String fileName = "";
			String className = "";
			
			try {
				// Frame 4 is the code that called the logging method
				s = Thread.currentThread().getStackTrace();
				fileName = s[4].getClassName();
				fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
				if (fileName.contains("$")) {					 
					className = fileName.substring(fileName.indexOf("$")+1) + ".";
					fileName = fileName.substring(0, fileName.indexOf("$"));
				}
				methodName = s[4].getMethodName(); 
				lineNumber = s[4].getLineNumber(); 
				 	
				return " (" + fileName + ".java:" + lineNumber + ") " + className + methodName; 	
				
			} catch (Exception ex) {
				ex.printStackTrace();
				return "";
			}	
		}
		else
			return "";
	} 
	  
	public static int v(String tag, String msg) {		 
		if (enabled)
			return Log.v(tag, msg+logDetail());
		else
			return 0;
	} 
	
	public static int w(String tag, String msg) {		
		if (enabled)
			return Log.w(tag, msg+logDetail());
		else
			return 0;
	} 
	 
	public static int d(String tag, String msg, Throwable tr) {		
		if (enabled)
			return Log.d(tag, msg+logDetail(), tr);
		else
			return 0;
	} 
	 
	public static int e(String tag, String msg, Throwable tr) {		
		if (enabled)
			return Log.e(tag, msg+logDetail(), tr);
		else
			return 0;
	} 
	 
	public static int i(String tag, String msg, Throwable tr) {		
		if (enabled)
			return Log.i(tag, msg+logDetail(), tr);
		else
			return 0;
	} 
	 
	public static int v(String tag, String msg, Throwable tr) {		
		if (enabled)
			return Log.v(tag, msg+logDetail(), tr);
		else
			return 0;
	} 
	 
	public static int w(String tag, String msg, Throwable tr) {		
		if (enabled)
			return Log.w(tag, msg+logDetail(), tr);
		else
			return 0;
	} 
}
