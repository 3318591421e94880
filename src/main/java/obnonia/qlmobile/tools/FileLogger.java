/*
 * Process-wide singleton logger. In output mode 1 it appends formatted lines to a per-day file
 * under /sdcard/QLMobile/LOG, and in mode 0, or when no file stream exists, it forwards them to
 * Logger. The constructor opens the file through openLogFile, and later writes reopen it only
 * after ready has dropped to false, so the file name stays that of the day the stream was last
 * opened. logInfo and logDebug are synchronized on the instance because buildFileDate and
 * formatLine share one StringBuilder.
 */
package obnonia.qlmobile.tools;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class FileLogger
{
	private static FileLogger instance = null;
	/**
	 * log drops any message whose level is below this value; at 0 every level passes.
	 */
	private int minLevel = 0; // 0 --- debug; 1 --- info, 2 --- error;
	private int outputMode = 1; // 0 --- print to console; 1 --- write to file.
	/**
	 * Set to true at the start of every openLogFile and to false after any open or write failure;
	 * writeToFile reopens the file whenever it is false.
	 */
	private volatile static boolean ready = false; // if the log is ready or not

	private String logPath = "";
	private String logSuffix = ".log";
	private BufferedOutputStream writer = null;

	private static final String[] levelPrefixes =
	{"[DEBUG] - ", "[INFO]  - ", "[ERROR]  - "};
	private StringBuilder builder = new StringBuilder();

	public static synchronized FileLogger getInstance()
	{
		if (instance == null)
		{
			instance = new FileLogger();
		}
		return instance;
	}

	private FileLogger()
	{
		openLogFile();
	}
	
	/**
	 * "yyyy"+"mm"+"dd" format
	 * @return date as "yyyymmdd"
	 */
	private String buildFileDate()
	{
		Calendar now = Calendar.getInstance();
		builder.setLength(0);
		builder.append(now.get(Calendar.YEAR));

		int month = now.get(Calendar.MONTH) + 1;
		// Month and day are zero-padded so that file names sort by date; month 3 and day 7 give
		// the year followed by 0307.
		if (month < 10)
		{
			builder.append("0");
		}
		builder.append(month);

		int day = now.get(Calendar.DATE);
		if (day < 10)
		{
			builder.append("0");
		}
		builder.append(day);

		return builder.toString();
	}

	private void openLogFile()
	{
		ready = true;
		if (1 == outputMode)
		{
			boolean exists = false;
			logPath = "/sdcard/QLMobile/LOG/" + buildFileDate() + logSuffix;
			exists = FileUtil.fileExists(logPath);
			if (!exists)
			{
				FileUtil.createFilePath(logPath);
				exists = false;
			}
			else
			{
				exists = true;
			}
			try
			{
				// Any earlier stream is closed first so that a reopen after a failure does not
				// leave the old stream open.
				if (writer != null)
				{
					try
					{
						writer.close();
					}
					catch (Exception ignored)
					{
					}
					writer = null;
				}
				writer = new BufferedOutputStream(new FileOutputStream(logPath, exists));// 文件已存在时追加写入
				if (writer == null)
				{
					ready = false;
				}
			}
			catch (Exception e)
			{
				ready = false;
				e.printStackTrace();
			}
		}
	}

	private void writeToFile(int level, String tag, String msg)
	{
		if (!ready)
		{
			openLogFile();
		}
		if (writer != null)
		{
			String line = formatLine(level, tag, msg);
			try
			{
				writer.write(line.getBytes());
				writer.flush();
			}
			catch (Exception e)
			{
				ready = false;
				e.printStackTrace();
			}
		}
		else
		{
			// Without a stream the line goes to Logcat instead, at the same level.
			dispatchLog(level, tag, msg);
		}
	}

	private String formatLine(int level, String tag, String msg)
	{
		Calendar now = Calendar.getInstance();
		builder.setLength(0);
		// The level indexes levelPrefixes, so only 0, 1 and 2 are valid. Unlike the file name, the
		// date and time fields are not zero-padded, so 9:05 prints as 9:5.
		builder.append(levelPrefixes[level]);
		builder.append(now.get(Calendar.YEAR)).append("-");
		builder.append(now.get(Calendar.MONTH) + 1).append("-");
		builder.append(now.get(Calendar.DATE)).append(" ");
		builder.append(now.get(Calendar.HOUR_OF_DAY)).append(":");
		builder.append(now.get(Calendar.MINUTE)).append(":");
		builder.append(now.get(Calendar.SECOND)).append(".");
		builder.append(now.get(Calendar.MILLISECOND)).append(" : [");
		builder.append(tag).append("] ").append(msg).append('\n');
		return builder.toString();
	}

	private void dispatchLog(int level, String tag, String msg)
	{
		try
		{
			if (level == 0)
			{
				Logger.logDebug(tag, msg);
			}
			else if (1 == level)
			{
				Logger.logInfoTag(tag, msg);
			}
			else if (2 == level)
			{
				Logger.logError(tag, msg);
			}
		}
		catch (Exception e)
		{
			// Any exception from the Logcat path falls back to plain stdout, which drops the
			// level.
			printStdout(tag, msg);
		}
	}

	/**
	 * Log info information to the log
	 */
	public synchronized void logInfo(String tag, String msg)
	{
		log(1, tag, msg);
	}

	/**
	 * Log debug information to the log
	 */
	public synchronized void logDebug(String tag, String msg)
	{
		log(0, tag, msg);
	}

	/**
	 * Log information to the log
	 */
	private void log(int level, String tag, String msg)
	{
		if (level >= minLevel)
		{
			if (0 == outputMode)
			{
				dispatchLog(level, tag, msg);
			}
			else if (1 == outputMode)
			{
				writeToFile(level, tag, msg);
			}
		}
	}

	private static void printStdout(String tag, String msg)
	{
		System.out.println(tag + " " + msg);
	}

}
