/*
 * Dialog button handler for MainTabHost whose onClick does nothing, so a click gets only the
 * dialog's default behavior.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * OnClickListener of a dialog in MainTabHost
 */
class MainTabHostDialogCloseListener implements DialogInterface.OnClickListener {
	MainTabHostDialogCloseListener(MainTabHost mainTabHost) {
		this.mainTabHost = mainTabHost;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
	
	final MainTabHost mainTabHost;
}
