/*
 * Turns network replies for the order-entry owner into updates of its fields and views. msg.what
 * gives the reply kind: 100 carries quote records held by app, 200 a success whose arg1 names the
 * request, 201 a failure, and 202 to 204 go to owner's lock, timeout and disconnect handlers.
 * Several success branches clear owner.busy and hide progress before reading the DataTable in
 * msg.obj. Some branches chain a further request, always setting owner.queryHandler on the session
 * or app first so the reply goes to that handler; the arg1 20 reply, for example, ends by asking
 * for quote data for the code in codeEdit.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.model.DataTable;
import app.model.FeeItem;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class HgtSendOrderMessageHandler extends Handler {
    final HGT_TradeBuySell_SendOrder_Base owner;

    HgtSendOrderMessageHandler(HGT_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logDebug("TAG", " ------- msg.what = " + msg.what + "   msg.arg1 = " + msg.arg1);
        DataTable table;
        String code;
        switch (msg.what) {
            case 100: {
                // arg1 36 is the only reply this case handles; the same arg1 under what 200 means
                // a fee table instead.
                if (msg.arg1 != 36) {
                    break;
                }
                // With no quote records the code is treated as unknown: busy state is cleared,
                // msg.obj is replaced by a fixed error text before handleErrorMsg reports it, and
                // every input and label is emptied.
                if (owner.app.getQuoteRecords().size() < 1) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    owner.onRefresh();
                    msg.obj = "无此证券";
                    owner.handleErrorMsg(msg);
                    owner.nameText.setText("");
                    owner.codeEdit.setText("");
                    owner.marketValueText.setText("");
                    owner.amountChangeText.setText("");
                    owner.priceEdit.setText("");
                    owner.amountEdit.setText("");
                    owner.quantityText.setText("");
                    owner.usableNumText.setText("");
                    owner.moneyTypeText.setText("");
                    break;
                }
                // q ends as the last record. A lone record with the trade flag returns at once,
                // leaving the screen as it was and skipping super.handleMessage; with two or more
                // records the flag never stops the loop and the last record fills the screen.
                QuoteRecord q = null;
                for (int i = 0; i < owner.app.getQuoteRecords().size(); i++) {
                    q = owner.app.getQuoteRecords().get(i);
                    if (q.hasTradeFlag() && owner.app.getQuoteRecords().size() == 1) {
                        return;
                    }
                }
                owner.nameText.setText(q.remark);
                owner.marketValueText.setText(q.getMarketCode());
                owner.stockType = Integer.valueOf(q.tradeFlag);
                DensityUtil.formatValue(q.basePrice, 0, q.unitScale);
                // The formatted price becomes the order price; an empty result shows four dashes
                // so the field is not left blank.
                code = DensityUtil.formatValue(q.priceD, 0, q.unitScale);
                if (code.length() <= 0) {
                    code = "----";
                }
                owner.priceEdit.setText(code);
                owner.moneyTypeText.setText("人民币");
                // The price step is fixed at 0.01 here, whatever the record holds.
                owner.tradeValue = 0.01d;
                owner.priceDiffText.setText("0.01");
                Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + code);
                // Lot size comes from formatMode, with 0 meaning 100: formatMode 0 shows 100 in
                // amountChangeText and, unless modifyMode or keepStockLoaded is set, also prefills
                // 100 as the amount.
                owner.extraFlag = q.formatMode;
                if (owner.extraFlag == 0) {
                    owner.extraFlag = 100;
                }
                owner.amountChangeText.setText(String.valueOf(owner.extraFlag));
                if (!owner.modifyMode && !owner.keepStockLoaded) {
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                    owner.amountEdit.setText(String.valueOf(owner.extraFlag));
                }
                owner.updateStockInfo(q);
                // For tradeType 2 an entrust query follows; the shareholder account of market 9 is
                // used, else the fund account when that one is null or empty.
                if (owner.tradeType == 2) {
                    String gdzh = owner.app.accountData.getNameById(9);
                    if (gdzh == null || "".equals(gdzh)) {
                        gdzh = owner.app.accountData.accountId;
                    }
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "zqdm = " + q.stockName + ", gdzh = " + gdzh + ", moneytype = " + owner.moneyType);
                    // Setting the handler before the call sends the entrust reply to queryHandler;
                    // the price sent is the text just written to priceEdit.
                    owner.app.tradeSession.setHandler(owner.queryHandler);
                    owner.app.tradeSession.submitQuickOrder(gdzh, owner.marketType, q.stockName, owner.priceEdit.getText().toString(), 2, owner.moneyType, owner.stockType, 2);
                }
                break;
            }
            case 200: {
                if (msg.arg1 == 36) {
                    table = (DataTable) msg.obj;
                    // Fee rows use column 25 as the name and 26 as the value; the list is cleared
                    // first so a repeated reply replaces rather than appends, and rows with a null
                    // or empty name are dropped.
                    table.firstRow();
                    owner.feeItems.clear();
                    for (int i = 0; i < table.getRowCount(); i++) {
                        table.seekRow(i);
                        String name = table.getString(25);
                        String value = table.getString(26);
                        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", name + ", " + value);
                        if (name != null && name.length() > 0) {
                            FeeItem feeItem = new FeeItem(name, value);
                            owner.feeItems.add(feeItem);
                        }
                    }
                    // Marks the fees as fetched and only then opens the confirm dialog, so the
                    // dialog follows a filled feeItems.
                    owner.taxQueried = true;
                    owner.showEntrustConfirmDialog();
                    break;
                }
                if (msg.arg1 == 26) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    owner.onRefresh();
                    table = (DataTable) msg.obj;
                    table.firstRow();
                    // For tradeType 1, column 31 is shown only when it parses above 0; otherwise,
                    // non-numeric text included, the money-type figure is requested instead.
                    if (owner.tradeType == 1) {
                        String ml = table.getString(31);
                        if (!TextUtils.isEmpty(ml) && Utils.parseFloat(ml) > 0) {
                            owner.quantityText.setText(ml);
                        } else {
                            owner.app.tradeSession.setHandler(owner.queryHandler);
                            owner.app.tradeSession.queryTradeDetail(owner.moneyType);
                        }
                        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum GML = " + ml);
                        Logger.logDebug("TAG", " ----- Func_QueryMaxNum GML = " + ml);
                    }
                    // Column 23 is the usable quantity. A lot size still 0 becomes 100 only when
                    // that quantity is above 0; with 0 usable it stays 0.
                    long buyNum = table.getLong(23);
                    owner.usableNumText.setText(String.valueOf(buyNum));
                    Logger.logWarn("HGT_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum WTSL = " + buyNum);
                    if (owner.extraFlag == 0 && buyNum > 0) {
                        owner.extraFlag = 100;
                    }
                    break;
                }
                if (msg.arg1 == 2) {
                    table = (DataTable) msg.obj;
                    int length = table.getRowCount();
                    // Scans every row and keeps column 21 of the last row whose column 6 equals
                    // moneyType; with no match the label shows "0". Rows with column 6 of 1, 2, 1
                    // and moneyType 1 give the third row's value.
                    code = "0";
                    for (int i = 0; i < length; i++) {
                        table.seekRow(i);
                        if (table.getInt(6) == owner.moneyType) {
                            code = table.getString(21);
                        }
                    }
                    owner.quantityText.setText(code);
                    break;
                }
                if (msg.arg1 == 20) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    table = (DataTable) msg.obj;
                    table.firstRow();
                    String zqmc = table.getString(9);
                    owner.nameText.setText(zqmc);
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   zqmc = " + zqmc);
                    // A market or money type of 0 in the reply keeps the value the owner already
                    // had.
                    int market = table.getInt(7);
                    if (market != 0) {
                        owner.marketType = market;
                    }
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   m_MarketType = " + owner.marketType);
                    String market_name = "";
                    // The name is marketNames[marketType - 12]: marketType 13 reads index 1, while
                    // a value under 12 or past the array's end throws, is caught, and leaves the
                    // label empty.
                    try {
                        market_name = owner.marketNames[owner.marketType - 12];
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    owner.marketValueText.setText(market_name);
                    owner.stockType = table.getInt(31);
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + owner.stockType);
                    table.getString(21);
                    String stockprice = table.getString(25);
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   stockprice = " + stockprice);
                    owner.priceEdit.setText(stockprice);
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   buy1 = " + table.getString(40));
                    stockprice = table.getString(50);
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   sell1 = " + stockprice);
                    int money = table.getInt(6);
                    if (money != 0) {
                        owner.moneyType = money;
                    }
                    zqmc = table.getString(15);
                    // Column 15 names the currency; when it is empty a fixed default text is
                    // shown.
                    if (!TextUtils.isEmpty(zqmc)) {
                        owner.moneyTypeText.setText(zqmc);
                    } else {
                        owner.moneyTypeText.setText("人民币");
                    }
                    owner.tradeValue = 0.01d;
                    owner.priceDiffText.setText("0.01");
                    Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + stockprice);
                    // Here the lot size is taken as is from column 35, so a 0 stays 0 in both
                    // label and amount.
                    owner.extraFlag = table.getInt(35);
                    owner.amountChangeText.setText(String.valueOf(owner.extraFlag));
                    if (!owner.modifyMode && !owner.keepStockLoaded) {
                        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                        owner.amountEdit.setText(String.valueOf(owner.extraFlag));
                    }
                    owner.updateQuoteInfo(table);
                    // Quote data for the code in codeEdit is requested next, its market from
                    // resolveMarketType, with queryHandler set first to take the reply.
                    owner.app.setHqHandler(owner.queryHandler);
                    StockItem[] stockItems = new StockItem[1];
                    stockItems[0] = new StockItem();
                    stockItems[0].market = owner.resolveMarketType(owner.codeEdit.getText().toString());
                    stockItems[0].code = owner.codeEdit.getText().toString();
                    RequestSender.sendRequest36Log(owner.app.hqNet, stockItems, 1);
                    break;
                }
                String zg;
                if (msg.arg1 == 171) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    table = (DataTable) msg.obj;
                    table.firstRow();
                    // Column 10 holds the order number shown in the success dialog; resetInputs
                    // runs right after the dialog is shown.
                    zg = "委托编号：\n" + table.getString(10);
                    owner.confirmDialog = new AlertDialog.Builder(owner.app.mainTabHost).setTitle("委托成功").setMessage(zg).setPositiveButton("确定", new NoOpOkClick(this)).create();
                    owner.confirmDialog.show();
                    owner.resetInputs();
                } else if (msg.arg1 == 31) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    table = (DataTable) msg.obj;
                    table.firstRow();
                    zg = "委托编号：\n" + table.getString(10);
                    // A modify success stores its dialog in the passwordDialog field and, unlike
                    // arg1 171, leaves the inputs as they are.
                    owner.passwordDialog = new AlertDialog.Builder(owner.app.mainTabHost).setTitle("改单成功").setMessage(zg).setPositiveButton("确定", new NoOpCancelClick(this)).create();
                    owner.passwordDialog.show();
                } else if (msg.arg1 == 28) {
                    if (owner.busy) {
                        owner.busy = false;
                        owner.hideProgress();
                    }
                    // A cancel success shows a dialog with no message; any other arg1 under what
                    // 200 does nothing.
                    owner.resultDialog = new AlertDialog.Builder(owner.app.mainTabHost).setTitle("撤单成功").setPositiveButton("确定", new NoOpCloseClick(this)).create();
                    owner.resultDialog.show();
                }
                break;
            }
            case 201: {
                // When the arg1 20 request fails no error is shown and quote data for codeEdit is
                // requested, as after a success. A failed arg1 2 only stops loading; all other
                // failures go to handleErrorMsg.
                if (msg.arg1 != 20) {
                    if (msg.arg1 != 2) {
                        owner.handleErrorMsg(msg);
                        break;
                    }
                    owner.stopLoading(false);
                    break;
                }
                owner.app.setHqHandler(owner.queryHandler);
                StockItem[] stockItems = new StockItem[1];
                stockItems[0] = new StockItem();
                stockItems[0].market = owner.resolveMarketType(owner.codeEdit.getText().toString());
                stockItems[0].code = owner.codeEdit.getText().toString();
                RequestSender.sendRequest36Log(owner.app.hqNet, stockItems, 1);
                break;
            }
            case 202:
                owner.handleLock(msg);
                break;
            case 203:
                owner.handleTimeout(msg);
                break;
            case 204:
                owner.handleDisconnect(msg);
                break;
            default:
                break;
        }
        // Runs for every message except the early return in the quote loop above.
        super.handleMessage(msg);
    }
}
