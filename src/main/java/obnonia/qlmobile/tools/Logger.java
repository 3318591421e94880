/*
 * Static pass-throughs to android.util.Log in which several names share a level: logDebug, log, d
 * and debug write at debug; logInfo, logInfoTag and info write at info; logError, e and error
 * write at error; logVerbose and verbose write at verbose; and logWarn writes at warn.
 */
package obnonia.qlmobile.tools;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log; the forms without a tag use the fixed tag "QLMobile".
 */
public class Logger{
	public static void logInfo(String msg)
	{
		Log.i("QLMobile", msg);
	}
	
	public static void logError(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	/**
	 * Behaves the same as logInfo(tag, msg); FileLogger routes its info level through this name.
	 */
	public static void logInfoTag(String tag ,String msg)
	{
		Log.i(tag,msg);
	}
	
	public static void logVerbose(String tag, String msg)
	{
	    Log.v(tag, msg);
	}

	public static void logWarn(String tag, String msg)
	{
		Log.w(tag, msg);
	}
	
	public static void logDebug(String tag, String msg)
	{
	    Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void logDebug(String msg)
	{
		Log.d("QLMobile", msg);
	}

	public static void log(String msg)
	{
		Log.d("QLMobile", msg);
	}

	public static void log(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg)
	{
		Log.v(tag, msg);
	}
}
