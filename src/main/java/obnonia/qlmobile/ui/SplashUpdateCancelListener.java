package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

class SplashUpdateCancelListener implements DialogInterface.OnClickListener
{

	final SplashHandler owner;

	/**
	 * Cancel on the update prompt hides the progress bar and enters the main screen, as when there
	 * is no update.
	 */
	public void onClick(DialogInterface dialog, int choice)
	{
		owner.splashActivity.progressBar.setVisibility(View.GONE);
		owner.splashActivity.enterMainScreen();
	}

	SplashUpdateCancelListener(SplashHandler splashhandler)
	{
		owner = splashhandler;
	}
}
