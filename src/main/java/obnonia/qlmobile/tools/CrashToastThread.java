/*
 * Shows the crash dialog on its own thread and runs a Looper there, while the crashing thread
 * sleeps.
 */
package obnonia.qlmobile.tools;

import android.os.Looper;

class CrashToastThread extends Thread
{

	final CrashHandler owner;
	final String message;

	CrashToastThread(CrashHandler owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		ToastHelper.showDialog(owner.context, "程序出错，即将退出:\r\n" + message);
		Looper.loop();
	}
}
