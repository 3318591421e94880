/*
 * Click handler that checks input and then either calls setMark(1) at once, for transfer types 4
 * and 6, or first shows a confirmation dialog listing bank, currency and amount, plus the
 * direction for types 2 and 3. The dialog's OK button reaches setMark(1) through
 * ConfirmClickListener, and its cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.view.View;

class TransferConfirmListener implements View.OnClickListener
{
	final SH_TradeTransfer_HVList_Base	base;
	
	TransferConfirmListener(SH_TradeTransfer_HVList_Base _base) {
		base = _base;
	}

	@Override
	public void onClick(View v) 
	{
		if (base.checkInput() == false)
			return;

		if (base.transferType != 4 && base.transferType != 6)
		{
			String sure_str = new String();
			sure_str += "银行：" + base.spinnerBank.getSelectedItem().toString() + "\n";
			sure_str += "币种：" + base.spinnerMoney.getSelectedItem().toString() + "\n";
			sure_str += "金额：" + base.editMoney.getText().toString() + "\n";
			
			if (base.transferType == 2)
				sure_str += "交易类别：转入\n";
			else if (base.transferType == 3)
				sure_str += "交易类别：转出\n";
			
			sure_str += "\n您确认要转账吗？";
			
			new AlertDialog.Builder(base.context)
			.setTitle("转账确认")
			.setMessage(sure_str)
			.setPositiveButton("确定", new ConfirmClickListener(this))
			.setNegativeButton("取消", new CancelClickListener(this))
			.create()
			.show();
		}
		else
		{
			base.setMark(1);
		}
	}
}
