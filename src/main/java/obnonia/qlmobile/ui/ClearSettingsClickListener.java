/*
 * Asks for confirmation before all price-alarm settings are cleared. The continue button hands off
 * to ClearSettingsConfirmListener.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class ClearSettingsClickListener implements View.OnClickListener
{
	final System_PriceAlarmEdit owner;
	
	ClearSettingsClickListener(System_PriceAlarmEdit outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		// A dialog still on screen is dismissed and rebuilt. One that was closed earlier is simply
		// shown again.
		if (owner.confirmDialog != null && owner.confirmDialog.isShowing())
		{
			owner.confirmDialog.dismiss();
			owner.confirmDialog = null;
		}
		if (owner.confirmDialog == null)
		{
			owner.confirmDialog = new AlertDialog.Builder(owner.context)
        	.setTitle("提示")
            .setMessage("将清除所有设置，确定继续？")
            .setPositiveButton("继续", new ClearSettingsConfirmListener(
            		this))
            .setNegativeButton("取消", new DialogCancelListener(this))
            .create();
		}
		owner.confirmDialog.show();
	}
}
