/*
 * Submits a transfer once checkInput passes. Modes 4 and 6 send the request at once. Every other
 * mode first shows a confirmation dialog listing bank, currency, amount and direction, and its
 * confirm button sends the request.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class TradeTransferSubmitClickListener implements View.OnClickListener {
    final TradeTransferActivity_Base activity;
    
    TradeTransferSubmitClickListener(TradeTransferActivity_Base act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // Nothing is sent when checkInput returns false.
        if(!activity.checkInput()) {
        	return;
        }
        
        if(activity.tradeMode==4
        	|| activity.tradeMode==6) {
        	activity.sendRequest(1);
        } else {
	        String dialogMsg = new String();
	        String bankName = "银行：" + activity.bankSpinner.getSelectedItem().toString() + "\n";
	        String moneyType = "币种：" + activity.moneySpinner.getSelectedItem().toString() + "\n";
	        String moneyCount = "金额：" + activity.moneyEditText.getText().toString() + "\n";
	        String tradeType = "";
	        
	        // Only mode 2 (transfer in) and mode 3 (transfer out) add a transaction-type line.
	        // Other modes leave it empty.
	        if(activity.tradeMode== 2) {
	        	tradeType = "交易类别：转入\n";
	        } else if(activity.tradeMode== 3) {
	        	tradeType = "交易类别：转出\n";
	        }    
	        // The message is the labelled lines, one blank line, then the question. For example,
	        // mode 1 shows bank, currency and amount only.
	        dialogMsg = bankName + moneyType + moneyCount + tradeType + "\n您确认要转账吗？";
	        new AlertDialog.Builder(activity.context)
	        .setTitle("转账确认")
			.setMessage(dialogMsg)
			.setPositiveButton("确定", new TransferConfirmListener(this))
			.setNegativeButton("取消", new TransferCancelListener(this))
			.create().show();
        }
    }
}
