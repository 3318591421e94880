/*
 * Dispatches trade replies for the owner screen: message 200 carries a DataTable whose handling
 * depends on arg1, and messages 201 to 204 go to the owner's error, timeout, disconnect and lock
 * handlers. Each arg1 branch first calls finishSending(false), then fills views and owner fields
 * from fixed column indexes of the table. The arg1 20 branch stores account, flags and values on
 * the owner before calling sendMaxNumQuery, so that follow-up query runs with those fields already
 * set.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import app.model.DataTable;

class TradeMessageHandler extends Handler {
  final RR_TradeBuySell_ZJHK owner;

  TradeMessageHandler(RR_TradeBuySell_ZJHK zjhk) {
    super();
    owner = zjhk;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 200:
        if (msg.arg1 == 124) {
          owner.finishSending(false);
          owner.refreshData();
          DataTable res = (DataTable) msg.obj;
          int count = res.getRowCount();
          // Only the first row whose column 10 equals the numberEdit text is used; with no match
          // nothing is shown.
          for (int i = 0; i < count; i++) {
            res.seekRow(i);
            if (res.getString(10).equals(owner.numberEdit.getText()
                .toString())) {
              String str_je = res.getString(26);
              owner.frozenAmountView.setText(str_je);
              double d_je = 0, d_lx = 0, d_count = 0;
              // An unparseable value is logged and counted as 0, so the sum is still shown; e.g.
              // "1000.50" and "12.30" give 1012.8, written as "1012.8" into tradePriceEdit.
              try {
                d_je = Double.parseDouble(str_je);
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
              String str_lx = res.getString(28);
              owner.frozenInterestView.setText(str_lx);
              try {
                d_lx = Double.parseDouble(str_lx);
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }

              d_count = d_je + d_lx;
              Logger.logDebug("RR_TradeBuySell_ZJHK",
                  "Func_RZRQ_Query_RZDetail--->d_count = " + d_count + ", d_je = " + d_je + ", d_lx = "
                      + d_lx);
              String str_count = String.valueOf(d_count);
              Logger.logDebug("RR_TradeBuySell_ZJHK",
                  "Func_RZRQ_Query_RZDetail--->m_edit_trade_amount = " + owner.tradeAmountEdit
                      + ", str_count = " + str_count);
              owner.tradePriceEdit.setText(str_count);
              break;
            }
          }
        } else if (msg.arg1 == 115) {
          owner.finishSending(false);
          owner.refreshData();
          DataTable res = (DataTable) msg.obj;
          res.firstRow();

          String s = res.getString(23);
          owner.frozenAmountNumView.setText(s);

          // Column 41 is used unless functionId is 2023, which reads column 33 instead.
          owner.frozenInterestNumView.setText((owner.functionId != 2023 ? res
              .getString(41) : res.getString(33)));

          s = res.getString(25);
          owner.availableCashNumView.setText(s);
        } else if (msg.arg1 == 131) {
          // refreshData is not called for this reply; the inputs are cleared after the dialog is
          // shown.
          owner.finishSending(false);

          DataTable res = (DataTable) msg.obj;
          res.firstRow();
          String str_content = res.getString(19);
          // The dialog is kept in owner.orderDialog, and its OK button gets a
          // TradeMessageCancelListener built from this handler.
          owner.orderDialog =
              new AlertDialog.Builder(owner.app.mainTabHost)
                  .setTitle("委托成功")
                  .setMessage(str_content)
                  .setPositiveButton("确定", new TradeMessageCancelListener(this))
                  .create();
          owner.orderDialog.show();

          // clearForm runs right after show, without waiting for the dialog to be closed.
          owner.clearForm();
        } else if (msg.arg1 == 20) {
          owner.finishSending(false);
          owner.refreshData();

          DataTable dt_price = (DataTable) msg.obj;
          dt_price.firstRow();

          String stockname = dt_price.getString(9);
          owner.nameView.setText(stockname);

          owner.accountIndex = dt_price.getInt(7);
          owner.statusFlag = dt_price.getInt(31);
          Logger.logDebug("RR_TradeBuySell_ZJHK", "msg.arg1==20--->m_StockType = " + owner.statusFlag);

          owner.extraFlag = dt_price.getInt(6);

          String accountID = owner.app.accountData.getNameById(owner.accountIndex);
          // With an empty name the account view keeps its previous text.
          if (accountID.length() > 0) {
            owner.accountView.setText(accountID);
          }

          String upperlimit = dt_price.getString(29);
          owner.priceValue = Utils.parseDouble(upperlimit);

          String floor = dt_price.getString(30);
          owner.amountValue = Utils.parseDouble(floor);

          String price = dt_price.getString(25);
          owner.tradePriceEdit.setText(price);
          Logger.logDebug("RR_TradeBuySell_ZJHK", "TFI_20_NOW = " + price);

          if (owner.stockBoard != null) {
            owner.stockBoard.updateFromTable(dt_price);
          }

          // Called last so the query sees the accountIndex, flags and values set above.
          owner.sendMaxNumQuery();
        }
        break;

      case 201:
        owner.proc_MSG_RET_ERROR(msg);
        // obj is read as a String here; when it matches the password-error text exactly, the app's
        // passwordFirstPopup flag is set after the owner has handled the error.
        if (((String) msg.obj).compareTo("委托密码有误") == 0) {
          Logger.logDebug("RR_TradeBuySell_ZJHK", " PasswordFirstPopup = true");
          owner.app.passwordFirstPopup = true;
        }
        break;
      case 202:
        owner.proc_MSG_TIMEOUT(msg);
        break;

      case 203:
        owner.proc_MSG_DISCONNECT(msg);
        break;

      case 204:
        owner.proc_MSG_LOCK(msg);
        break;
    }
    super.handleMessage(msg);
  }
}
