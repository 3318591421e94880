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

/**
 * Routes trade replies to the owner. Code 200 carries a result selected by arg1, 201 carries an
 * error, and 202 to 204 are lock, timeout and disconnect. Every message also reaches the base
 * handler.
 */
class TradeBuySellMessageHandler extends Handler {
  final TradeBuySell_SendOrder_Base owner;

  TradeBuySellMessageHandler(TradeBuySell_SendOrder_Base base) {
    this.owner = base;
  }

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
      case 1145:
        // sellLayout5 must be set before bindBackButton runs.
        this.owner.sellLayout5 = true;
        this.owner.bindBackButton();
        break;
      case 201:
        // An arg1 20 error still sends the same quote request (market 3, code from marketType)
        // that a successful arg1 20 reply sends.
        if (msg.arg1 == 20) {
          Logger.logInfo("[146,20]返回错误,开始请求行情[145,36]");
          this.owner.app.attachView(this.owner.sellNum4View);
          StockItem[] items = new StockItem[1];
          items[0] = new StockItem();
          items[0].market = 3;
          items[0].code = this.owner.marketType.getText().toString();
          RequestSender.sendRequest36Log(this.owner.app.hqNet, items, 1);
        }
        else if (msg.arg1 == 2)
        {
          this.owner.stopLoading(false);
        }
        else
        {
          this.owner.handleErrorMsg(msg);
        }
        break;
      case 200:
        if (msg.arg1 == 36) {
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          // The fee list is rebuilt from scratch. Rows whose key is null or empty are skipped, so
          // an empty table leaves the list empty.
          this.owner.sellPrice2View.clear();
          for (int j = 0; j < table.getRowCount(); ++j) {
            table.seekRow(j);
            String key = table.getString(25);
            String value = table.getString(26);
            Logger.logDebug("TradeBuySell_SendOrder_Base", key + ", " + value);
            if ((key != null) && (key.length() > 0)) {
              FeeItem item = new FeeItem(key, value);
              this.owner.sellPrice2View.add(item);
            }
          }
          Message notify = new Message();
          notify.what = 1145;
          // 1145 is posted only after the list is complete.
          this.owner.sellNum3View.sendMessage(notify);
          break;
        }if (msg.arg1 == 26) {
          // The busy flag makes sure the progress indicator is hidden only once.
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          this.owner.onLayoutReady();
          DataTable table = (DataTable)msg.obj;

          table.firstRow();
          if (this.owner.group2View == 1) {
            String maxBuy = table.getString(31);
            // Because of short-circuiting, parseDouble runs only on non-empty text. Zero, negative
            // or NaN values take the subscriber branch, and the field keeps its old text.
            if ((TextUtils.isEmpty(maxBuy)) || !(Double.parseDouble(maxBuy) > 0.0D)) {
              this.owner.app.quoteSubscriber.addHandler(this.owner.sellNum3View);
              this.owner.app.quoteSubscriber.removeHandler(this.owner.sellLayout2);
            } else {
              this.owner.maxCountView.setText(maxBuy);
            }
            Logger.logDebug("TradeBuySell_SendOrder_Base", "Buy->Func_QueryMaxNum GML = " + maxBuy);
            long maxNum = table.getLong(23);
            try {
              this.owner.priceWatcher.setText((maxNum == 0L) ? "0" : String.valueOf(maxNum));
            } catch (Exception e) {
              this.owner.priceWatcher.setText("0");
            }
          } else if (this.owner.group2View == 2) {
            long maxNum = table.getLong(23);

            // On the sell side the max count is shown as-is, including 0.
            this.owner.priceWatcher.setText(String.valueOf(maxNum));
            Logger.logWarn("TradeBuySell_SendOrder_Base", "Sell->Func_QueryMaxNum WTSL = " + maxNum);
          }
          break;
        }if (msg.arg1 == 2) {
          DataTable table = (DataTable)msg.obj;
          int count = table.getRowCount();
          String price = "0";

            // There is no break, so the last row whose column 6 matches sellLayout2 wins. If no
            // row matches, "0" is shown.
            for (int j = 0; j < count; ++j) {
                table.seekRow(j);
                if (table.getInt(6) == this.owner.sellLayout2) {
                    price = table.getString(21);
                }
            }
            this.owner.maxCountView.setText(price);
            break;
        }if (msg.arg1 == 20) {
          DataTable table = (DataTable)msg.obj;
          table.firstRow();

          String text = table.getString(9);
          if (text.length() > 0) {
            TradeBuySell_SendOrder_Base.sourceType = true;
            this.owner.marketNames.setText(text);
          }else {
            TradeBuySell_SendOrder_Base.sourceType = false;
          }
          this.owner.sellLayout3 = table.getInt(7);
          this.owner.sellLayout4 = table.getInt(31);
          Logger.logDebug("TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + this.owner.sellLayout4);
          this.owner.keepStockData = table.getInt(35);
          // A value of 0 falls back to 500.
          if (this.owner.keepStockData == 0) {
            this.owner.keepStockData = 500;
          }
          this.owner.resetListener.setText(String.valueOf(this.owner.keepStockData));

          String yesterday = table.getString(21);

          String now = table.getString(25);
          this.owner.sellPrice4View = "";
          this.owner.sellPrice4View = now;
          // Each non-empty quote sets sellPrice3View to true. Nothing in this branch sets it back
          // to false except hkRights 2 below.
          if (this.owner.sellPrice4View.length() > 0) {
            this.owner.sellPrice3View = true;
            TradeBuySell_SendOrder_Base.fromKeepStock = true;
          } else {
            TradeBuySell_SendOrder_Base.fromKeepStock = false;
            now = "----";
          }
          this.owner.priceLabelView.setText(now);
          this.owner.priceLabelView.setTextColor(DensityUtil.priceColor(now, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   stockprice = " + now);
          String buy1 = table.getString(40);
          this.owner.sellPrice5View = "";
          this.owner.sellPrice5View = buy1;
          if (this.owner.sellPrice5View.length() > 0) {
            this.owner.sellPrice3View = true;
            TradeBuySell_SendOrder_Base.fromModifyOrder = true;
          } else {
            TradeBuySell_SendOrder_Base.fromModifyOrder = false;
            buy1 = "----";
          }
          this.owner.usableNumView.setText(buy1);
          this.owner.usableNumView.setTextColor(DensityUtil.priceColor(buy1, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   buy1 = " + buy1);
          String sell1 = table.getString(50);
          this.owner.sellNum1View = "";
          this.owner.sellNum1View = sell1;
          if (this.owner.sellNum1View.length() > 0) {
            this.owner.sellPrice3View = true;
            TradeBuySell_SendOrder_Base.pendingType = true;
          } else {
            TradeBuySell_SendOrder_Base.pendingType = false;
            sell1 = "----";
          }
          this.owner.priceMinusButton.setText(sell1);
          this.owner.priceMinusButton.setTextColor(DensityUtil.priceColor(sell1, yesterday));
          Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   sell1 = " + sell1);
          Logger.logDebug("TradeBuySell_SendOrder_Base", "m_hkrights = " + this.owner.app.hkRights);
          // This must come after the three quote checks, because it overrides the flags they set.
          if (this.owner.app.hkRights == 2) {
            this.owner.sellPrice3View = false;
            TradeBuySell_SendOrder_Base.pendingType = false;
            TradeBuySell_SendOrder_Base.fromKeepStock = false;
            TradeBuySell_SendOrder_Base.fromModifyOrder = false;
          }
          if ((this.owner.sellPrice3View) && (this.owner.sellNum2View.items.get(this.owner.modifyOrderData.getSelectedItemPosition()).type != 1)) {
            if (!this.owner.backListener) {
              // Price fallback: column 40 (group2View 2) or column 50 (group2View 1) is used
              // first. If that is empty, starts with "--" or starts with "0.000", column 25 is
              // tried next, then column 21. For any other group2View, text still holds column 9.
              if (this.owner.group2View == 2) {
                text = table.getString(40);
              }else if (this.owner.group2View == 1) {
                text = table.getString(50);
              }
              Logger.logDebug("TradeBuySell_SendOrder_Base", "sell1 = " + text);
              if ((text.length() <= 0) || (text.startsWith("--")) || (text.startsWith("0.000"))) {
                text = table.getString(25);
                Logger.logDebug("TradeBuySell_SendOrder_Base", "now = " + table.getString(25));
                if ((text.length() <= 0) || (text.startsWith("--")) || (text.startsWith("0.000"))) {
                  text = table.getString(21);
                  Logger.logDebug("TradeBuySell_SendOrder_Base", "yest = " + table.getString(21));
                }

              }
              // When tradeSide is 1, the raw column 25 value is used without the fallback, so it
              // may be empty.
              if (TradeBuySell_SendOrder_Base.tradeSide == 1) {
                this.owner.amountLabelView.setText(this.owner.sellPrice4View);
              }else {
                this.owner.amountLabelView.setText(text);
              }
            }
            String priceText = this.owner.amountLabelView.getText().toString();
            // Only the exact string "-" is excluded here.
            if ((priceText.length() >= 0) && (priceText.compareTo("-") != 0))
            {

              String diff;
              try {
                // Example: "2.5" gives 25000.0, which is truncated and incremented to 25001 before
                // roundToTick. The result is divided by 10000 again. Non-numeric text yields "0".
                double scaled = Double.parseDouble(priceText) * 10000.0D;

                int ticks = (int)(scaled) + 1;

                ticks = this.owner.roundToTick(ticks);
                double rounded = ticks;

                double price = rounded / 10000.0D;

                diff = String.valueOf(price);
              } catch (NumberFormatException e) {
                Logger.logError("TradeBuySell_SendOrder_Base", "486");
                diff = "0";
              }

                    this.owner.priceDiffView.setText(diff);
                    Logger.logDebug("TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + diff);

            }
            else {
              this.owner.priceDiffView.setText("0");
            }
          }

          Logger.logDebug("TradeBuySell_SendOrder_Base", "m_hkrights = " + this.owner.app.hkRights + ", m_bPriceFromTrade = " + this.owner.sellPrice3View + ", m_strNow=" + this.owner.sellPrice4View + ", m_str_B1=" + this.owner.sellPrice5View + ", m_str_S1=" + this.owner.sellNum1View);

          // An id of 0 keeps the previous sellLayout2, which arg1 2 replies are matched against.
          int id = table.getInt(6);

          if (id != 0) {
            this.owner.sellLayout2 = id;
          }
          String currency = table.getString(15);
            // An empty currency falls back to a fixed label.
            if (TextUtils.isEmpty(currency)) {
                currency = "港币";
            }

            this.owner.pricePlusButton.setText(currency);
            if ((this.owner.backListener) || (this.owner.backButton)) {
            } else {
                Logger.logDebug("TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                // The listener is detached so that resetting the field to "0" does not fire
                // amountPlusListener. The reset is skipped when backListener or backButton is set.
                this.owner.accountType.removeTextChangedListener(this.owner.amountPlusListener);
                this.owner.accountType.setText("0");
                this.owner.accountType.addTextChangedListener(this.owner.amountPlusListener);
            }
            this.owner.app.attachView(this.owner.sellNum4View);
            StockItem[] items = new StockItem[1];
            items[0] = new StockItem();
            items[0].market = 3;
            items[0].code = this.owner.marketType.getText().toString();
            RequestSender.sendRequest36Log(this.owner.app.hqNet, items, 1);
            break;
        } if (msg.arg1 == 32) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          String message = "委托编号：\n" + table.getString(10);
          // The "sent" dialog is shown first, then showEntrustConfirmDialog runs straight after
          // it.
          this.owner.confirmDialog = new AlertDialog.Builder(this.owner.app.tradeActivity).setTitle("委托已发送").setMessage(message).setPositiveButton("确定", new ConfirmNoOpClickListener(this)).create();
          this.owner.confirmDialog.show();
          this.owner.showEntrustConfirmDialog();
          break;
        }if (msg.arg1 == 31) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          DataTable table = (DataTable)msg.obj;
          table.firstRow();
          String message = "委托编号：\n" + table.getString(10);
          this.owner.passwordDialog = new AlertDialog.Builder(this.owner.app.tradeActivity).setTitle("改单成功").setMessage(message).setPositiveButton("确定", new TbNoOpDialogListener(this)).create();
          this.owner.passwordDialog.show();
          break;
        }if (msg.arg1 == 28) {
          if (this.owner.busy) {
            this.owner.busy = false;
            this.owner.hideProgress();
          }
          this.owner.resultDialog = new AlertDialog.Builder(this.owner.app.tradeActivity).setTitle("撤单成功").setPositiveButton("确定", new TbCancelDialogListener(this)).create();
          this.owner.resultDialog.show();
        }
        break;
    }
    super.handleMessage(msg);
  }
}
