/*
 * Handles replies for the price-alarm screen, closing its progress display first on every message.
 * For what 100 with arg2 0x96, arg1 5 shows the reply text with an OK button that only closes, and
 * arg1 0xb shows it with an OK button handled by AlarmEnableClickListener. For what 102 with arg2
 * 65284 a login dialog appears unless a dialog is already up, and base handling is skipped; every
 * other message falls through to BaseMessageHandler.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;
import obnonia.qlmobile.tools.Logger;

class PriceAlarmHandler extends BaseMessageHandler
{
	
	final System_PriceAlarm alarmActivity;

    PriceAlarmHandler(System_PriceAlarm pricealarm, BaseActivity activity)
    {
        super(activity);
        alarmActivity = pricealarm;
    }

	@Override
	public void handleMessage(Message msg)
	{
		alarmActivity.closeProgress();
		switch (msg.what)
		{
		case 100:
			Logger.logDebug(System_PriceAlarm.TAG, "handleMessage--->MSG_UPDATE_DATA = ["
					+ msg.arg2 + ", " + msg.arg1 + "]");
			if (msg.arg2 == 0x96)
			{
				switch (msg.arg1)
				{
				case 5:
					// msg.obj must hold a String here, or the cast fails.
					new AlertDialog.Builder(alarmActivity.context)
							.setTitle("提示").setMessage((String) msg.obj)
							.setPositiveButton("确定",
									new NoOpDialogClickListener(this))
							.create().show();
					break;
				case 0xb:
					new AlertDialog.Builder(alarmActivity.context)
							.setTitle("提示").setMessage((String) msg.obj)
							.setPositiveButton("确定", new AlarmEnableClickListener(this))
							.create().show();
					break;
				}
			}
			break;

		case 102:
			alarmActivity.closeProgress();
			if (msg.arg2 == 65284)
			{

				String message = (String) msg.obj;
				if (!DialogUtil.isDialogShowing())
					DialogUtil.showLoginDialog(alarmActivity.app,
							alarmActivity.context, "提示", message);
				// Returning here keeps BaseMessageHandler from also handling this message.
				return;
			}
			break;
		}

		super.handleMessage(msg);
	}

}
