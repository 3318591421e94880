/*
 * Handler for trade replies. For code 200 it branches on the request type in arg1 and reads the
 * first row of the DataTable in obj. It fills the amount limits and seek bar, the maximum
 * quantity, the stock details, or an order dialog. Codes 201 to 204 go to the owner's error, lock,
 * timeout and disconnect routines. After a type-20 reply it sends the maximum-quantity query.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

class TradeResultHandler extends Handler
{
    final RR_TradeBuySell_ZJHQ owner;

    TradeResultHandler(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
        case 200:
            int arg1 = msg.arg1;
            if (arg1 == 26)
            {
                // Each branch clears the sending state with finishSending(false) before reading
                // the table. Only the 132 branch skips onEmpty.
                owner.finishSending(false);
                owner.onEmpty();
                DataTable table = (DataTable)msg.obj;
                table.firstRow();
                int k = table.getInt(23);
                owner.amountMinLabel.setText("0");
                owner.amountMaxLabel.setText(String.valueOf(k));
                // The seek bar counts hundreds, so a maximum of 1250 gives a max of 12, and the
                // last 50 cannot be reached by sliding.
                owner.amountSeekBar.setMax(k / 100);
                owner.amountSeekBar.setProgress(0);
                Logger.logDebug("RR_TradeBuySell_ZJHQ", "seek max = " + k + ", internal = " + owner.lotSize);
                String str = table.getString(31);
                owner.availableFundValue.setText(str);
                str = table.getString(26);
                owner.maxQtyValue.setText(str);
            }
            else if (arg1 == 134)
            {
                owner.finishSending(false);
                owner.onEmpty();
                DataTable table = (DataTable)msg.obj;
                table.firstRow();
                String maxQty = table.getString(22);
                owner.maxQtyValue.setText(maxQty);
            }
            else if (arg1 == 20)
            {
                owner.finishSending(false);
                owner.onEmpty();
                DataTable table = (DataTable)msg.obj;
                table.firstRow();
                String stockName = table.getString(9);
                owner.nameLabel.setText(stockName);
                owner.market = table.getInt(7);
                owner.queryMode = table.getInt(31);
                Logger.logDebug("RR_TradeBuySell_ZJHQ", "msg.arg1==20--->queryMode = " + owner.queryMode);
                owner.priceMode = table.getInt(6);
                // The market id stored just above selects the account name. An empty name keeps
                // the current label.
                String accountName = owner.app.accountData.getNameById(owner.market);
                if (accountName.length() > 0)
                    owner.accountLabel.setText(accountName);
                String valueText = table.getString(29);
                owner.priceValue = Utils.parseDouble(valueText);
                valueText = table.getString(30);
                owner.amountValue = Utils.parseDouble(valueText);
                String currentPrice = table.getString(25);
                owner.priceEdit.setText(currentPrice);
                Logger.logDebug("RR_TradeBuySell_ZJHQ", "TFI_20_NOW = " + currentPrice);
                SH_TradeBuySell_StockBoard stockBoard = owner.stockBoard;
                if (stockBoard != null)
                    stockBoard.updateFromTable(table);
                // sendMaxNumQuery runs only after market, queryMode, priceMode and the price field
                // have been set.
                owner.sendMaxNumQuery();
            }
            else if (arg1 == 132)
            {
                owner.finishSending(false);
                DataTable table = (DataTable)msg.obj;
                table.firstRow();
                String message = "委托编号：\n" + table.getString(10);
                // The dialog uses mainTabHost as its context and is kept in orderDialog. Its
                // button listener adds nothing to closing it.
                owner.orderDialog = new AlertDialog.Builder(owner.app.mainTabHost).setTitle("委托成功").setMessage(message).setPositiveButton("确定", new EntrustDialogListener(this)).create();
                owner.orderDialog.show();
                // The inputs are cleared right after show, so the form is already empty while the
                // dialog is open.
                owner.clearInputs();
            }
            break;
        case 201:
            owner.proc_MSG_RET_ERROR(msg);
            // msg.obj is cast to String here. An error text that exactly equals the literal sets
            // the app's passwordWarned flag after the usual error handling.
            if (((String)msg.obj).compareTo("委托密码有误") == 0)
            {
                Logger.logDebug("RR_TradeBuySell_ZJHQ", " PasswordFirstPopup = true");
                owner.app.passwordWarned = true;
            }
            break;
        case 202:
            owner.proc_MSG_LOCK(msg);
            break;
        case 203:
            owner.proc_MSG_TIMEOUT(msg);
            break;
        case 204:
            owner.proc_MSG_DISCONNECT(msg);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
