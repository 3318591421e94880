/*
 * Cancel button of the clear-settings dialog. It does nothing itself, since an AlertDialog
 * dismisses itself after any button click.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ClearSettingsClickListener owner;
	
	DialogCancelListener(ClearSettingsClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		// 仅关闭对话框
	}
}
