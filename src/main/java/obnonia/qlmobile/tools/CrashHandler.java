/*
 * Installed as the process-wide default uncaught exception handler, it shows a dialog with the
 * crash message and gathers package and Build fields into one shared Properties object. It writes
 * them, with the stack trace, to a timestamped file in private storage and, when mounted, in
 * external storage. init must run with a Context before any crash, because handling reads that
 * context. After handling, it waits five seconds and then kills the process.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * UncaughtException处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	// CrashHandler实例
	private static CrashHandler instance;
	// 应用程序的Context
	Context context;
	// 程序的Thread.UncaughtExceptionHandler
	private Thread.UncaughtExceptionHandler defaultHandler;
	// 用于存储设备信息和异常信息
	private Properties properties = new Properties();

	private CrashHandler()
	{
	}

	/**
	 * 初始化
	 * 
	 * @param ctx 应用程序的Context
	 */
	public void init(Context ctx)
	{
		context = ctx;
		// Keep the earlier handler so that exceptions without a message can be passed on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// handleException returns false only for a null message; if there was no earlier handler,
		// control falls through to the sleep and kill below.
		if (!handleException(ex) && defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
			return;
		}

		try
		{
			// The report is already written by now; the pause gives the dialog thread time to show
			// before the process ends.
			Thread.sleep(5000);
		}
		catch (InterruptedException e)
		{
			Logger.logError("CrashHandler", "Error : ");
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		// Exit with status 10 if killProcess returns.
		System.exit(10);
	}

	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}
		return instance;
	}

	private String saveCrashReport(Throwable e)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Throwable cause = e.getCause();
		// After the full trace, each cause in the chain is printed again on its own.
		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = writer.toString();
		printWriter.close();

		// The message is never null here, because handleException returns before this call when it
		// is.
		properties.put("EXEPTION", e.getLocalizedMessage());
		properties.put("STACK_TRACE", result);
		try
		{
			// Names look like crash-yyyyMMdd_HHmmss.txt, so two crashes in the same second use the
			// same name.
			String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			final String fileName = "crash-" + time + ".txt";
			FileOutputStream trace = context.openFileOutput(fileName, //
					Context.MODE_PRIVATE);
			properties.store(trace, "");
			trace.flush();
			trace.close();

			// The same name is reused under an obnonia folder on external storage.
			writeToSdCard(fileName);

			return fileName;
		}
		catch (Exception ex)
		{
			Logger.logError("CrashHandler", //
					"an error occured while writing report file...");
		}
		// null means the report could not be written; handleException ignores the return value.
		return null;
	}

	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			Logger.logWarn("CrashHandler", "handleException --- ex==null");
			// A null throwable counts as handled, so the process is still killed.
			return true;
		}

		final String msg = ex.getLocalizedMessage();
		if (msg == null)
		{
			return false;
		}

		// The dialog runs on its own thread, which prepares a Looper.
		new CrashToastThread(this, msg).start();

		// Device info is gathered first so that it lands in the same properties file as the trace.
		collectDeviceInfo(context);

		saveCrashReport(ex);

		return true;
	}

	/**
	 * 方法说明: 将报告文件写入SD卡
	 * 
	 * @param fileName 报告文件名
	 */
	private void writeToSdCard(String fileName)
	{
		// Writes only when external storage is mounted read-write.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Logger.logDebug("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}

		try
		{
			String pathName = Environment.getExternalStorageDirectory().toString() + File.separator + "obnonia"
					+ File.separator;
			File path = new File(pathName);
			File file = new File(pathName + fileName);

			if (!path.exists())
			{
				Logger.logDebug("TestFile", "Create the path:" + pathName);
				path.mkdir();
			}

			if (!file.exists())
			{
				Logger.logDebug("TestFile", "Create the file:" + fileName);
				file.createNewFile();
			}

			FileOutputStream trace = new FileOutputStream(file);
			Logger.logDebug("TestFile", "path:" + pathName);
			properties.store(trace, "");
			trace.flush();
			trace.close();
		}
		catch (Exception ex)
		{
			Logger.logError("TestFile", "Error on writeFilToSD.");
			ex.printStackTrace();
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx 应用程序的Context
	 */
	public void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

			if (pi != null)
			{
				properties.put("versionName", //
						pi.versionName == null ? "not set" : pi.versionName);

				// versionCode is stored as a string, because Properties values are written as
				// text.
				properties.put("versionCode", "" + pi.versionCode);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.logError("CrashHandler", "Error while collect package info");
		}

		// Reads the static fields of android.os.Build through reflection with get(null); a field
		// that throws is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
		{
			try
			{
				field.setAccessible(true);
				properties.put(field.getName(), field.get(null) + "");
			}
			catch (Exception e)
			{
				Logger.logError("CrashHandler", //
						"Error while collect crash info");
			}
		}
	}
}
