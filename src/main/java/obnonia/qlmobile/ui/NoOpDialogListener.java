/*
 * Dialog click handler whose onClick has an empty body, so a click has no effect of its own.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
