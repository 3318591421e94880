/*
 * Processes replies for the SH_TradeBuySell_SendOrder_Base order form. Successful replies (what
 * 200) are split by arg1, and each branch reads a DataTable from msg.obj to fill the form:
 * quantity limits and the seek bar, a row matched by the typed number, a single quantity, the
 * stock's name, account and default price, a tsInfo record, or the sent-order dialog. Error
 * replies (201) either resend the quote request or go to proc_MSG_RET_ERROR, and codes 202 to 204
 * go to the lock, timeout and disconnect handlers. Most branches call finishSending(false), and
 * several follow it with onRefresh.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import app.model.DataTable;
import app.model.StockItem;

class ShSendOrderHandler extends Handler
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderHandler(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		this.sendOrder = sendOrder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// Only the first row is read: column 23 is the maximum amount, shown next to a fixed
			// minimum of 0.
			if (msg.arg1 == 26) {
				DataTable dataTable = (DataTable) msg.obj;
				dataTable.firstRow();
				int maxAmount = dataTable.getInt(23);
				sendOrder.minAmountText.setText("0");
				sendOrder.maxAmountText.setText(String.valueOf(maxAmount));
				// The seek bar counts in steps of 100 by integer division, so a maximum of 1250
				// gives a bar maximum of 12.
				sendOrder.amountSeekBar.setMax(maxAmount / 100);
				sendOrder.amountSeekBar.setProgress(0);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base",
						"seek max = " + maxAmount + ", internal = " + sendOrder.lotSize);
				// The column that fills quantityNumText depends on tradeBsType: 48 and 49 read
				// column 25, 50 reads column 26, 51 reads column 27 only while noEdit is empty,
				// and any other type reads column 31, with an empty value shown as 0.
				if (sendOrder.tradeBsType == 48
						|| sendOrder.tradeBsType == 49)
				{
					String sPrice = dataTable.getString(25);
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "KRED = " + sPrice);
					sendOrder.quantityNumText.setText(sPrice);
				} else if (sendOrder.tradeBsType == 50) {
					String sPrice = dataTable.getString(26);
					sendOrder.quantityNumText.setText(sPrice);
				} else if (sendOrder.tradeBsType == 51) {
					String minStart = sendOrder.noEdit.getText().toString();
					if (minStart == null || minStart.length() <= 0) {
						String sPrice = dataTable.getString(27);
						sendOrder.quantityNumText.setText(sPrice);
					}
				} else {
					String sPrice = dataTable.getString(31);
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "GML = " + sPrice);
					if (sPrice == null || sPrice.length() <= 0)
						sPrice = "0";
					sendOrder.quantityNumText.setText(sPrice);
				}
				// For function ids 101, 102, 104 and 105 with a usable tradeTsItem, a related
				// query follows and sending is not finished here; every other case ends sending
				// and refreshes.
				if (sendOrder.functionId == 101
						|| sendOrder.functionId == 102
						|| sendOrder.functionId == 104
						|| sendOrder.functionId == 105)
				{
					if (  sendOrder.tradeTsItem != null
					   && sendOrder.tradeTsItem.jumpMain >= 0
					   && sendOrder.tradeTsItem.jumpSub >= 0)
						sendOrder.requestRelatedQuery();
					else {
						sendOrder.finishSending(false);
						sendOrder.onRefresh();
					}
				}
				else
				{
					sendOrder.finishSending(false);
					sendOrder.onRefresh();
				}
			} else if (msg.arg1 == 124) {
				sendOrder.finishSending(false);
				sendOrder.onRefresh();
				DataTable dataTable = (DataTable) msg.obj;
				int rowCount = dataTable.getRowCount();
				for (int row = 0; row < rowCount; ++row) {
					dataTable.seekRow(row);
					String code = dataTable.getString(10);
					if (code.equals(sendOrder.noEdit.getText().toString())) {
						String sPrice = dataTable.getString(26);
						sendOrder.quantityNumText.setText(sPrice);
						try {
							Double.parseDouble(sPrice);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// codeEdit is filled from column 8 only when it is empty, so a code the
						// user typed is kept.
						if (sendOrder.codeEdit.getText().toString().length() <= 0)
						{
							sPrice = dataTable.getString(8);
							sendOrder.codeEdit.setText(sPrice);
						}
						break;
					}
				}
			} else if (msg.arg1 == 134) {
				sendOrder.finishSending(false);
				sendOrder.onRefresh();
				DataTable dataTable = (DataTable) msg.obj;
				dataTable.firstRow();
				String buy = dataTable.getString(22);
				sendOrder.quantityNumText.setText(buy);
			} else if (msg.arg1 == 20) {
				sendOrder.finishSending(false);
				sendOrder.onRefresh();
				DataTable dataTable = (DataTable) msg.obj;
				dataTable.firstRow();
				String name = dataTable.getString(9);
				sendOrder.nameText.setText(name);
				sendOrder.accountIndex = dataTable.getInt(7);
				sendOrder.moneyType = dataTable.getInt(6);
				sendOrder.extraFlag = dataTable.getInt(31);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base",
						"msg.arg1==20--->m_StockType = " + sendOrder.extraFlag);
				// The spinner is rebuilt only for trade type 2 and only when a spinner reference
				// already exists; account index 2 or 4 picks the sh_trade_style_shenzhen array,
				// any other index picks the shanghai one, and the selection resets to the first
				// entry.
				if (sendOrder.tradeType == 2
						&& sendOrder.tradeTypeSpinner != null) {
					sendOrder.tradeTypeSpinner = (Spinner) sendOrder.findViewById(R.id.spinner_trade_type);
					int styleId;
					if (sendOrder.accountIndex == 2 || sendOrder.accountIndex == 4)
						styleId = R.array.sh_trade_style_shenzhen;
					else
						styleId = R.array.sh_trade_style_shanghai;
					ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter.createFromResource(sendOrder.context,
							styleId, android.R.layout.simple_spinner_item);
					styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sendOrder.tradeTypeSpinner.setAdapter(styleAdapter);
					sendOrder.tradeTypeSpinner.setOnItemSelectedListener(sendOrder.tradeTypeSpinnerListener);
					sendOrder.tradeTypeSpinner.setSelection(0);
				}
				// An empty account name leaves accountText unchanged.
				String sGDLB = sendOrder.app.accountData.getNameById(sendOrder.accountIndex);
				if (sGDLB.length() > 0)
					sendOrder.accountText.setText(sGDLB);
				String buy1 = dataTable.getString(29);
				sendOrder.lastPriceValue = Utils.parseDouble(buy1);
				buy1 = dataTable.getString(30);
				sendOrder.lastAmountValue = Utils.parseDouble(buy1);
				// Direction 2 reads column 40 and any other direction reads column 50; a value
				// starting with --- or 0.0 falls back to column 25 and then to column 21. Example:
				// column 50 holding 0.00 and column 25 holding 10.50 gives a price of 10.50.
				if (sendOrder.direction == 2)
					buy1 = dataTable.getString(40);
				else
					buy1 = dataTable.getString(50);
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "sell1 = " + buy1);
				if (buy1.startsWith("---") || buy1.startsWith("0.0")) {
					buy1 = dataTable.getString(25);
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "now = " + buy1);
					if (buy1.startsWith("---") || buy1.startsWith("0.0")) {
						buy1 = dataTable.getString(21);
						Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "yest = " + buy1);
					}
				}
				// defaultPrice keeps the chosen value that is also passed to setPrice.
				sendOrder.defaultPrice = buy1;
				sendOrder.setPrice(buy1);
				if (sendOrder.stockBoard != null)
					sendOrder.stockBoard.updateFromTable(dataTable);
				// Unlike the branch for arg1 26, nothing more happens here for the four function
				// ids when tradeTsItem is unusable; finishSending and onRefresh already ran at the
				// start of this branch.
				if (sendOrder.functionId == 101
						|| sendOrder.functionId == 102
						|| sendOrder.functionId == 104
						|| sendOrder.functionId == 105)
				{
					if (  sendOrder.tradeTsItem != null
					   && sendOrder.tradeTsItem.jumpMain >= 0
					   && sendOrder.tradeTsItem.jumpSub >= 0)
						sendOrder.requestRelatedQuery();
				}
				else
				{
					sendOrder.finishSending(false);
					sendOrder.onRefresh();
				}
			} else if (msg.arg1 == 19) {
				sendOrder.finishSending(false);
				DataTable data = (DataTable) msg.obj;
				data.firstRow();
				String name = data.getString(8);
				sendOrder.tsInfo.name = name;
				int count = data.getInt(20);
				sendOrder.tsInfo.count = count;
				int type = data.getInt(7);
				sendOrder.tsInfo.code = type;
				String desc = data.getString(19);
				sendOrder.tsInfo.note = desc;
				int max = data.getInt(21);
				// Column 21 fills index and column 22 fills level, reusing the local max.
				sendOrder.tsInfo.index = max;
				max = data.getInt(22);
				sendOrder.tsInfo.level = max;
			} else if (msg.arg1 == 27) {
				sendOrder.finishSending(false);
				DataTable data = (DataTable) msg.obj;
				data.firstRow();
				String wtbh = "委托编号：\n" +
							  data.getString(10);
				sendOrder.orderDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost)
            			.setTitle("委托已发送")
            			.setMessage(wtbh)
            			.setPositiveButton("确定", new DialogCancelListener(this))
            			.create();
				sendOrder.orderDialog.show();
				sendOrder.resetForm();
			}
			break;
		case 201:
			if (msg.arg1 == 20) {
				// An error on the quote reply resends the quote request for the typed code in
				// markets 1 and 2, with replies going to responseHandler.
				sendOrder.app.setHqHandler(sendOrder.responseHandler);
				StockItem[] stocks = new StockItem[2];
				stocks[0] = new StockItem();
				stocks[0].market = 1;
				stocks[0].code = sendOrder.codeEdit.getText().toString();
				stocks[1] = new StockItem();
				stocks[1].market = 2;
				stocks[1].code = sendOrder.codeEdit.getText().toString();
				RequestSender.sendRequest36Log(sendOrder.app.hqNet, stocks, 2);
			} else {
				// Any other error goes to proc_MSG_RET_ERROR first; msg.obj is then read as the
				// error text, and an exact match with the fixed text sets app.passwordFirstPopup.
				sendOrder.proc_MSG_RET_ERROR(msg);
				if (((String) msg.obj).compareTo("委托密码有误") == 0) {
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base", " PasswordFirstPopup = true");
					sendOrder.app.passwordFirstPopup = true;
				}
			}
			break;
		case 202:
			sendOrder.proc_MSG_LOCK(msg);
			break;
		case 203:
			sendOrder.proc_MSG_TIMEOUT(msg);
			break;
		case 204:
			sendOrder.proc_MSG_DISCONNECT(msg);
			break;
		}
		// This runs for every message after the switch, including unmatched codes.
		super.handleMessage(msg);
	}
}
