/*
 * Dispatches reply messages for an order-entry screen to its owner, TradeBuySell_SendOrder_Base,
 * reading each DataTable reply by column number and writing the results into the owner's fields,
 * static flags and dialogs. Messages with what 200 carry replies chosen by arg1, 201 carries
 * errors, and 202 to 204 go straight to the owner's lock, timeout and disconnect handlers. A
 * stock-info reply (arg1 20) fills the name, quote and price fields and updates moneyTypeCode,
 * then sends a quote request for market 3 with priceHandler installed as the quote handler. An
 * arg1 36 reply rebuilds owner.feeItems and posts what 1145 to owner.dataHandler, and case 1145
 * here shows the entrust info dialog. Replies 26 and 2 fill quantity fields, and 32, 31 and 28
 * show result dialogs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import app.model.DataTable;
import app.model.FeeItem;
import app.model.StockItem;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class TradeBuySellMessageHandler extends Handler {
  final TradeBuySell_SendOrder_Base owner;

  TradeBuySellMessageHandler(TradeBuySell_SendOrder_Base base) {
    this.owner = base;
  }

  /**
   * Every branch ends in a break, so a message runs at most one branch, and super.handleMessage is
   * reached afterwards in every case.
   */
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      case 203:
        this.owner.handleTimeout(msg);
        break;
      case 204:
        this.owner.handleDisconnect(msg);
        break;
      case 202:
        this.owner.handleLock(msg);
        break;
      // The arg1 36 branch below posts this code after it has rebuilt owner.feeItems.
      case 1145:
        // BrokerMailsPanel must be set before showEntrustInfoDialog runs.
        this.owner.BrokerMailsPanel = true;
        this.owner.showEntrustInfoDialog();
        break;
      case 201:
        // An arg1 20 error still sends the same quote request (market 3, code from codeEdit)
        // that a successful arg1 20 reply sends.
        if (msg.arg1 == 20) {
          Logger.logInfo("[146,20]返回错误,开始请求行情[145,36]");
          // priceHandler is installed as the quote handler before the request is sent, the same
          // order the arg1 20 success path uses.
          this.owner.app.setHqHandler(this.owner.priceHandler);
          StockItem[] items = new StockItem[1];
          items[0] = new StockItem();
          items[0].market = 3;
          items[0].code = this.owner.codeEdit.getText().toString();
          RequestSender.sendRequest36Log(this.owner.app.hqNet, items, 1);
        }
        else if (msg.arg1 == 2)
        {
          // A failed arg1 2 query only stops loading; quantityNumText keeps its old text.
          this.owner.stopLoading(false);
        }
        else
        {
          // Errors for every other arg1 value, including 26, 32, 31 and 28, are left to the
          // owner's handleErrorMsg.
          this.owner.handleErrorMsg(msg);
        }
        break;
      case 200:
        // Fee list reply: feeItems is cleared first, so a repeated reply replaces the list instead
        // of appending to it.
        if (msg.arg1 == 36) {
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          this.owner.feeItems.clear();
          for (int j = 0; j < table.getRowCount(); ++j) {
            table.seekRow(j);
            // Column 25 is the key and column 26 its value. Rows whose key is null or empty are
            // skipped, so rows keyed "A", "" and "B" yield two FeeItems.
            String key = table.getString(25);
            String value = table.getString(26);
            Logger.logDebug("TradeBuySell_SendOrder_Base", key + ", " + value);
            if ((key != null) && (key.length() > 0)) {
              FeeItem item = new FeeItem(key, value);
              this.owner.feeItems.add(item);
            }
          }
          // Sent only after the loop, so feeItems already holds every kept row when what 1145 is
          // queued.
          Message notify = new Message();
          notify.what = 1145;
          this.owner.dataHandler.sendMessage(notify);
          break;
        }if (msg.arg1 == 26) {
          // Progress is hidden once: busy is cleared before hideProgress, so a later reply skips
          // it. The same guard opens the 32, 31 and 28 branches.
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          // onLayoutReady runs before the table is read, even when orderSide is neither 1 nor 2;
          // in that case nothing else changes.
          this.owner.onLayoutReady();
          DataTable table = (DataTable)msg.obj;

          table.firstRow();
          if (this.owner.orderSide == 1) {
            String maxBuy = table.getString(31);
            // Because of short-circuiting, parseFloat runs only on non-empty text. Zero, negative,
            // NaN or non-numeric values query the funds instead, and the field keeps its old text.
            if ((TextUtils.isEmpty(maxBuy)) || !(Utils.parseFloat(maxBuy) > 0)) {
              // dataHandler is set on the trade session before queryTradeDetail is called with the
              // current moneyTypeCode; the arg1 2 branch below fills quantityNumText from the row
              // matching that code.
              this.owner.app.tradeSession.setHandler(this.owner.dataHandler);
              this.owner.app.tradeSession.queryTradeDetail(this.owner.moneyTypeCode);
            } else {
              this.owner.quantityNumText.setText(maxBuy);
            }
            Logger.logDebug("TradeBuySell_SendOrder_Base", "Buy->Func_QueryMaxNum GML = " + maxBuy);
            long maxNum = table.getLong(23);
            try {
              this.owner.usableNumText.setText((maxNum == 0L) ? "0" : String.valueOf(maxNum));
            } catch (Exception e) {
              this.owner.usableNumText.setText("0");
            }
          } else if (this.owner.orderSide == 2) {
            // The sell side shows column 23 only and leaves quantityNumText untouched.
            long maxNum = table.getLong(23);

            this.owner.usableNumText.setText(String.valueOf(maxNum));
            Logger.logWarn("TradeBuySell_SendOrder_Base", "Sell->Func_QueryMaxNum WTSL = " + maxNum);
          }
          break;
        }if (msg.arg1 == 2) {
          DataTable table = (DataTable)msg.obj;
          int count = table.getRowCount();
          String price = "0";

            // There is no break, so the last row whose column 6 matches moneyTypeCode wins. If no
            // row matches, "0" is shown.
            for (int j = 0; j < count; ++j) {
                table.seekRow(j);
                if (table.getInt(6) == this.owner.moneyTypeCode) {
                    price = table.getString(21);
                }
            }
            this.owner.quantityNumText.setText(price);
            break;
        }if (msg.arg1 == 20) {
          // Stock-info reply. length() is called without null checks on columns 9, 25, 40 and 50,
          // so those values must be non-null here.
          DataTable table = (DataTable)msg.obj;
          table.firstRow();

          String text = table.getString(9);
          // flagQueryRunning is set true when column 9 is non-empty and false otherwise; an empty
          // name leaves nameText with its old text.
          if (text.length() > 0) {
            TradeBuySell_SendOrder_Base.flagQueryRunning = true;
            this.owner.nameText.setText(text);
          }else {
            TradeBuySell_SendOrder_Base.flagQueryRunning = false;
          }
          // Columns 7, 31 and 35 are copied as ints. A column 35 value of 0 becomes 500, so
          // amountChangeText then shows "500".
          this.owner.gdzhCode = table.getInt(7);
          this.owner.extraCode = table.getInt(31);
          Logger.logDebug("TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + this.owner.extraCode);
          this.owner.extraFlag = table.getInt(35);
          if (this.owner.extraFlag == 0) {
            this.owner.extraFlag = 500;
          }
          this.owner.amountChangeText.setText(String.valueOf(this.owner.extraFlag));

          // DensityUtil.priceColor colours the now, buy1 and sell1 texts against column 21; an
          // empty quote is shown as "----".
          String yesterday = table.getString(21);

          String now = table.getString(25);
          // pendingCode, pendingName and quantityTemp keep the raw values of columns 25, 40 and
          // 50, even when the text shown becomes "----".
          this.owner.pendingCode = "";
          this.owner.pendingCode = now;
          // Each non-empty quote sets quoteRequested to true. Nothing in this branch sets it back
          // to false except hkRights 2 below.
          if (this.owner.pendingCode.length() > 0) {
            this.owner.quoteRequested = true;
            TradeBuySell_SendOrder_Base.flagPriceLoaded = true;
          } else {
            TradeBuySell_SendOrder_Base.flagPriceLoaded = false;
            now = "----";
          }
          this.owner.priceNumText.setText(now);
          this.owner.priceNumText.setTextColor(DensityUtil.priceColor(now, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   stockprice = " + now);
          String buy1 = table.getString(40);
          this.owner.pendingName = "";
          this.owner.pendingName = buy1;
          if (this.owner.pendingName.length() > 0) {
            this.owner.quoteRequested = true;
            TradeBuySell_SendOrder_Base.flagInitDone = true;
          } else {
            TradeBuySell_SendOrder_Base.flagInitDone = false;
            buy1 = "----";
          }
          this.owner.trade1NumText.setText(buy1);
          this.owner.trade1NumText.setTextColor(DensityUtil.priceColor(buy1, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   buy1 = " + buy1);
          String sell1 = table.getString(50);
          this.owner.quantityTemp = "";
          this.owner.quantityTemp = sell1;
          if (this.owner.quantityTemp.length() > 0) {
            this.owner.quoteRequested = true;
            TradeBuySell_SendOrder_Base.flagReserved = true;
          } else {
            TradeBuySell_SendOrder_Base.flagReserved = false;
            sell1 = "----";
          }
          this.owner.trade2NumText.setText(sell1);
          this.owner.trade2NumText.setTextColor(DensityUtil.priceColor(sell1, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   sell1 = " + sell1);
          Logger.logDebug("TradeBuySell_SendOrder_Base", "m_hkrights = " + this.owner.app.hkRights);
          // hkRights 2 clears quoteRequested and the three static flags after they were set, so
          // the price block below is skipped.
          if (this.owner.app.hkRights == 2) {
            this.owner.quoteRequested = false;
            TradeBuySell_SendOrder_Base.flagReserved = false;
            TradeBuySell_SendOrder_Base.flagPriceLoaded = false;
            TradeBuySell_SendOrder_Base.flagInitDone = false;
          }
          // The selected spinner position indexes hkTradeTypes directly, so it must lie inside
          // that list; it is read only when quoteRequested is true. A trade type with id 1 skips
          // the price block.
          if ((this.owner.quoteRequested) && (this.owner.tradeConfig.hkTradeTypes.get(this.owner.tradeTypeSpinner.getSelectedItemPosition()).id != 1)) {
            // A modify order keeps priceEdit as it is, but priceDiffText is still recomputed from
            // it.
            if (!this.owner.isModifyOrder) {
              // Price fallback: column 40 (orderSide 2) or column 50 (orderSide 1) is used
              // first. If that is empty, starts with "--" or starts with "0.000", column 25 is
              // tried next, then column 21. For any other orderSide, text still holds column 9.
              if (this.owner.orderSide == 2) {
                text = table.getString(40);
              }else if (this.owner.orderSide == 1) {
                text = table.getString(50);
              }
              Logger.logDebug("TradeBuySell_SendOrder_Base", "sell1 = " + text);
              // Example: orderSide 1 with column 50 "0.000" and column 25 "3.21" leaves text as
              // "3.21".
              if ((text.length() <= 0) || (text.startsWith("--")) || (text.startsWith("0.000"))) {
                text = table.getString(25);
                Logger.logDebug("TradeBuySell_SendOrder_Base", "now = " + table.getString(25));
                if ((text.length() <= 0) || (text.startsWith("--")) || (text.startsWith("0.000"))) {
                  text = table.getString(21);
                  Logger.logDebug("TradeBuySell_SendOrder_Base", "yest = " + table.getString(21));
                }

              }
              // When priceMode is 1, the raw column 25 value is used without the fallback, so it
              // may be empty.
              if (TradeBuySell_SendOrder_Base.priceMode == 1) {
                this.owner.priceEdit.setText(this.owner.pendingCode);
              }else {
                this.owner.priceEdit.setText(text);
              }
            }
            String priceText = this.owner.priceEdit.getText().toString();
            // Only the exact text "-" takes the else branch and shows "0"; any other text, even
            // empty, is parsed.
            if ((priceText.length() >= 0) && (priceText.compareTo("-") != 0))
            {

              String diff;
              try {
                // Example: "2.5" gives 25000.0, which is truncated and incremented to 25001 before
                // stepAmountFor. The result is divided by 10000 again. Non-numeric text yields "0".
                double scaled = Double.parseDouble(priceText) * 10000.0D;

                int ticks = (int)(scaled) + 1;

                ticks = this.owner.stepAmountFor(ticks);
                double rounded = ticks;

                double price = rounded / 10000.0D;

                diff = String.valueOf(price);
              } catch (NumberFormatException e) {
                Logger.logError("TradeBuySell_SendOrder_Base", "486");
                diff = "0";
              }

                    this.owner.priceDiffText.setText(diff);
                    Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + diff);

            }
            else {
              this.owner.priceDiffText.setText("0");
            }
          }

          Logger.logDebug("TradeBuySell_SendOrder_Base", "m_hkrights = " + this.owner.app.hkRights + ", m_bPriceFromTrade = " + this.owner.quoteRequested + ", m_strNow=" + this.owner.pendingCode + ", m_str_B1=" + this.owner.pendingName + ", m_str_S1=" + this.owner.quantityTemp);

          // An id of 0 keeps the previous moneyTypeCode, which arg1 2 replies are matched against.
          int id = table.getInt(6);

          if (id != 0) {
            this.owner.moneyTypeCode = id;
          }
          // Column 15 gives the currency text; an empty or null value falls back to a fixed
          // default label.
          String currency = table.getString(15);
            if (TextUtils.isEmpty(currency)) {
                currency = "港币";
            }

            this.owner.moneyTypeText.setText(currency);
            // amountEdit is reset to "0" only when both isModifyOrder and hasKeepStock are false.
            if ((this.owner.isModifyOrder) || (this.owner.hasKeepStock)) {
            } else {
                Logger.logDebug("TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                // The listener is detached so that resetting the field to "0" does not fire
                // amountWatcher. The reset is skipped when isModifyOrder or backButton is set.
                this.owner.amountEdit.removeTextChangedListener(this.owner.amountWatcher);
                this.owner.amountEdit.setText("0");
                this.owner.amountEdit.addTextChangedListener(this.owner.amountWatcher);
            }
            // The quote request goes out on every arg1 20 reply after all fields are set, with the
            // code read again from codeEdit.
            this.owner.app.setHqHandler(this.owner.priceHandler);
            StockItem[] items = new StockItem[1];
            items[0] = new StockItem();
            items[0].market = 3;
            items[0].code = this.owner.codeEdit.getText().toString();
            RequestSender.sendRequest36Log(this.owner.app.hqNet, items, 1);
            break;
        } if (msg.arg1 == 32) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          // Column 10 follows the fixed heading and a newline in the dialog message.
          String message = "委托编号：\n" + table.getString(10);
          // The "sent" dialog is shown first, then clearFieldsKeepCode runs straight after
          // it.
          this.owner.confirmDialog = new AlertDialog.Builder(this.owner.app.mainTabHost).setTitle("委托已发送").setMessage(message).setPositiveButton("确定", new ConfirmNoOpClickListener(this)).create();
          this.owner.confirmDialog.show();
          this.owner.clearFieldsKeepCode();
          break;
        }if (msg.arg1 == 31) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          String message = "委托编号：\n" + table.getString(10);
          // Unlike arg1 32, this branch leaves the fields as they are; the dialog is stored in
          // passwordDialog.
          this.owner.passwordDialog = new AlertDialog.Builder(this.owner.app.mainTabHost).setTitle("改单成功").setMessage(message).setPositiveButton("确定", new TbNoOpDialogListener(this)).create();
          this.owner.passwordDialog.show();
          break;
        }if (msg.arg1 == 28) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          // A cancel reply reads no table. msg.obj is ignored, and the dialog has only a title and
          // a button, with no message.
          this.owner.resultDialog = new AlertDialog.Builder(this.owner.app.mainTabHost).setTitle("撤单成功").setPositiveButton("确定", new TbCancelDialogListener(this)).create();
          this.owner.resultDialog.show();
        }
        break;
    }
    super.handleMessage(msg);
  }
}
