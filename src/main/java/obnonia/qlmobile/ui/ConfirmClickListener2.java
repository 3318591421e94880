package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener2 implements DialogInterface.OnClickListener
{

	final SplashHandler owner;

	/**
	 * Whichever button is pressed, the grid is hidden and the refresh is marked finished.
	 */
	public void onClick(DialogInterface dialog, int choice)
	{
		owner.activity17.webNavGrid.setVisibility(View.GONE);
		owner.activity17.notifyRefreshEnd();
	}

	ConfirmClickListener2(SplashHandler splashhandler)
	{
		owner = splashhandler;
	}
}
