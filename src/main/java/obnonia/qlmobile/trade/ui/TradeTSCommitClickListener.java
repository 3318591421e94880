/*
 * Asks the user to confirm opening the agreement for the current TS item. The confirm button sends
 * request 1 through TradeTSConfirmDialogClickListener, and the cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeTSCommitClickListener implements View.OnClickListener
{
	final TradeTSActivity activity;

	TradeTSCommitClickListener(TradeTSActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.currentItem == null)
		{
			Logger.logError(activity.TAG, "m_button_commit_Listener--->m_tag_Trade_Setting_TS_Item==null!");
			return;
		}

		String msgStr = new String(); 
		//退市风险规则
		if(activity.currentItem.type == 4)
		{
			msgStr = "您确认要开通退市风险协议吗?";
		}
		else if(activity.currentItem.type == 6)
		{
			msgStr = "您确认要开通风险警示交易协议吗?";
		}	
        new AlertDialog.Builder(activity.context)
        .setTitle("提示")
        .setMessage(msgStr)
        .setPositiveButton("确定", new TradeTSConfirmDialogClickListener(this))
        .setNegativeButton("取消", new CancelDialogClickListener(this))
        .create()
        .show();
	}
}
