/*
 * Handles replies for a buy/sell order screen and writes each result into the fields and views of
 * the SGT_TradeBuySell_SendOrder_Base it was given. msg.what picks the group: 100 for the quote
 * records the app keeps, 200 for DataTable replies, 201 for replies that mostly go to
 * handleErrorMsg, and 202 to 204 for lock, timeout and disconnect. Within a group, msg.arg1 picks
 * the request. An arg1 20 reply under 200 or 201 is followed by a quote request on hqNet, and the
 * quote path then fills price and amount and, for tradeSide 2, submits a quick order. The handler
 * keeps no state of its own and changes the screen in place on the thread of the Looper it was
 * created on.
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

class SgtTradeBuySellMessageHandler extends Handler {
    final SGT_TradeBuySell_SendOrder_Base activity;

    SgtTradeBuySellMessageHandler(SGT_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DataTable dt;
        int moneyType;
        int amount;
        String gdzh;
        String availableBalance;
        QuoteRecord qr;
        Logger.logDebug("TAG", " ------- msg.what = " + msg.what + "   msg.arg1 = " + msg.arg1);
        switch (msg.what) {
            case 100:
                // Only arg1 36 is handled for what 100; any other arg1 falls through to the break.
                if (msg.arg1 == 36) {
                    // With no quote records the screen is reset: busy is cleared, the layout is
                    // marked ready, an error is shown with msg.obj replaced by fixed text, and
                    // every input and display field is blanked.
                    if (activity.app.getQuoteRecords().size() < 1) {
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }
                        activity.onLayoutReady();
                        msg.obj = "无此证券";
                        activity.handleErrorMsg(msg);
                        activity.nameView.setText("");
                        activity.codeEdit.setText("");
                        activity.marketValueView.setText("");
                        activity.amountChangeView.setText("");
                        activity.priceEdit.setText("");
                        activity.amountEdit.setText("");
                        activity.quantityView.setText("");
                        activity.usableNumView.setText("");
                        activity.moneyTypeView.setText("");
                    } else {
                        qr = null;
                        // qr ends as the last record. The early return fires only for a single
                        // record whose hasTradeFlag is true; with two or more records the size
                        // test fails every time, so the last record is used whatever its flag.
                        for (int i = 0; i < activity.app.getQuoteRecords().size(); ++i) {
                            qr = activity.app.getQuoteRecords().get(i);
                            if (qr.hasTradeFlag() && activity.app.getQuoteRecords().size() == 1)
                                return;
                        }

                        // nameView is given qr.stockCode, while qr.stockName is what
                        // submitQuickOrder receives as the security code below.
                        String stockName = qr.stockCode;
                        activity.nameView.setText(stockName);
                        String marketCode = qr.getMarketCode();
                        activity.marketValueView.setText(marketCode);
                        activity.stockType = Integer.valueOf(qr.direction);
                        DensityUtil.format(qr.priceD, 0, qr.unitScale);
                        String sellPrice = DensityUtil.format(qr.askPrices[0], 0, qr.unitScale);
                        // An empty formatted price is shown as "----". For a sell, that same text
                        // is then passed as the price to submitQuickOrder below.
                        if (sellPrice.length() <= 0) {
                            sellPrice = "----";
                        }
                        activity.priceEdit.setText(sellPrice);
                        activity.moneyTypeView.setText("人民币");
                        // The price step is fixed at 0.01 here and in the arg1 20 reply, rather
                        // than taken from the record.
                        activity.marketPrice = 0.01;
                        activity.priceDiffView.setText("0.01");
                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = "
                                + sellPrice);
                        // accountType acts as the amount step: a formatMode of 0 becomes 100,
                        // which then appears in amountChangeView and, below, as the default
                        // amount.
                        activity.accountType = qr.formatMode;
                        if (activity.accountType == 0) {
                            activity.accountType = 100;
                        }
                        activity.amountChangeView.setText(String
                                .valueOf(activity.accountType));

                        // The amount is prefilled only when neither fromModifyOrder nor
                        // fromKeepStock is set, so a quantity supplied by those entry paths is
                        // kept.
                        if (!activity.fromModifyOrder
                                && !activity.fromKeepStock) {
                            Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                                    "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                            activity.amountEdit.setText(String
                                    .valueOf(activity.accountType));
                        }
                        activity.updateStockQuote(qr);
                        // For tradeSide 2 the account comes from accountData id 9 and falls back
                        // to accountId when that is null or empty.
                        if (activity.tradeSide == 2) {
                            gdzh = activity.app.accountData.getNameById(9);
                            if (gdzh == null || "".equals(gdzh)) {
                                gdzh = activity.app.accountData.accountId;
                            }

                            Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "zqdm = " + qr.stockName
                                    + ", gdzh = " + gdzh + ", moneytype = "
                                    + activity.moneyType);
                            // refreshHandler is registered on tradeSession before the submit, so
                            // the order reply is delivered to it.
                            activity.app.tradeSession.setHandler(activity.refreshHandler);
                            activity.app.tradeSession.submitQuickOrder(gdzh, activity.marketType, qr.stockName, activity.priceEdit.getText().toString(), 2, activity.moneyType,
                                    activity.stockType, 2);
                        }
                    }
                }
                break;

            case 200:
                switch (msg.arg1) {
                    case 20: {
                        // Clearing busy before hideProgress means only the first of several
                        // replies hides the progress indicator.
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }

                        dt = (DataTable) msg.obj;
                        // Only the first row of this reply is read.
                        dt.firstRow();
                        String zqmc = dt.getString(9);
                        activity.nameView.setText(zqmc);

                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Trade   zqmc = " + zqmc);

                        // A zero in column 7 keeps the current marketType; the local moneyType is
                        // reused here as a scratch variable.
                        moneyType = dt.getInt(7);
                        if (moneyType != 0) {
                            activity.marketType = moneyType;
                        }

                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                                "Trade   m_MarketType = " + activity.marketType);

                        String market = "";

                        try {
                            // marketNames is indexed from 128, so marketType 129 reads index 1. A
                            // marketType below 128 or past the array end throws; the exception is
                            // caught and market stays empty, which blanks marketValueView.
                            market = activity.marketNames[activity.marketType - 128];

                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        activity.marketValueView.setText(market);
                        activity.stockType = dt.getInt(31);
                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                                "msg.arg1==20--->m_StockType = "
                                        + activity.stockType);

                        String stockprice = dt.getString(21);
                        stockprice = dt.getString(25);
                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice = "
                                + stockprice);
                        // The price field gets column 25 of the first row.
                        activity.priceEdit.setText(stockprice);

                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                                "Trade   buy1 = " + dt.getString(40));
                        String sellPrice = dt.getString(50);
                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Trade   sell1 = "
                                + sellPrice);

                        // A nonzero column 6 sets moneyType, which the arg1 2 reply later matches
                        // balance rows against; zero keeps the previous value.
                        moneyType = dt.getInt(6);
                        if (moneyType != 0) {
                            activity.moneyType = moneyType;
                        }

                        String value = dt.getString(15);
                        // A null or blank currency name falls back to the fixed currency text.
                        if (value != null && !"".equals(value.trim())) {
                            activity.moneyTypeView.setText(value);
                        } else {
                            activity.moneyTypeView.setText("人民币");
                        }

                        activity.marketPrice = 0.01;
                        activity.priceDiffView.setText("0.01");

                        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + sellPrice);
                        // Unlike the quote path, a 0 in column 35 is not raised to 100 here; that
                        // happens only in the arg1 26 reply, and only when the usable amount is
                        // positive.
                        activity.accountType = dt.getInt(35);

                        activity.amountChangeView.setText(String.valueOf(activity.accountType));

                        if (!activity.fromModifyOrder && !activity.fromKeepStock) {
                            Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                                    "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                            activity.amountEdit.setText(String
                                    .valueOf(activity.accountType));
                        }

                        activity.updateMarketData(dt);

                        // Follows the info reply with a quote request. market comes from the code's
                        // first digit; code holds the raw input.
                        activity.app.setHqHandler(activity.refreshHandler);
                        // A single item is sent, which matches the count 1 passed to
                        // sendRequest36Log.
                        StockItem[] stockItemArray = {new StockItem()};
                        stockItemArray[0].market = activity
                                .sideByCode(activity.codeEdit.getText()
                                        .toString());
                        stockItemArray[0].code = activity.codeEdit
                                .getText().toString();
                        RequestSender.sendRequest36Log(
                                activity.app.hqNet,
                                stockItemArray, 1);
                        break;
                    }

                    case 2:
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }

                        activity.onLayoutReady();
                        dt = (DataTable) msg.obj;
                        // Every row is scanned, and quantityView gets column 21 of the last row
                        // whose column 6 equals moneyType. For rows typed 1, 2, 1 with moneyType 1
                        // the third row wins; with no match it shows 0.
                        amount = dt.getRowCount();
                        availableBalance = "0";
                        for (int i = 0; i < amount; i++) {
                            dt.seekRow(i);
                            final int moneyType1 = dt.getInt(6);
                            if (moneyType1 == activity.moneyType) {
                                availableBalance = dt.getString(21);
                            }
                        }

                        activity.quantityView.setText(availableBalance);
                        break;

                    case 26:
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }
                        activity.onLayoutReady();
                        dt = (DataTable) msg.obj;
                        dt.firstRow();

                        // For tradeSide 1 the maximum in column 31 is shown only when it parses
                        // above 0. Empty, zero or negative text instead triggers queryTradeDetail
                        // for moneyType, with the reply going to refreshHandler, and quantityView
                        // is left unchanged here.
                        if (activity.tradeSide == 1) {
                            String maximum = dt.getString(31);
                            if (TextUtils.isEmpty(maximum) || !(Utils.parseFloat(maximum) > 0)) {
                                activity.app.tradeSession.setHandler(activity.refreshHandler);
                                activity.app.tradeSession.queryTradeDetail(activity.moneyType);
                            } else {
                                activity.quantityView.setText(maximum);
                            }
                            Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum GML = " + maximum);
                            Logger.logDebug("TAG", " ----- Func_QueryMaxNum GML = " + maximum);
                        }

                        // Column 23 fills usableNumView for either side.
                        amount = dt.getInt(23);
                        activity.usableNumView.setText(String
                                .valueOf(amount));
                        Logger.logWarn("SGT_TradeBuySell_SendOrder_Base",
                                "Func_QueryMaxNum WTSL = " + amount);

                        // A zero accountType is raised to 100 only when the usable amount is
                        // positive; amountChangeView is not updated here.
                        if (activity.accountType == 0 && amount > 0) {
                            activity.accountType = 100;
                        }
                        break;

                    case 171:
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }
                        dt = (DataTable) msg.obj;
                        dt.firstRow();
                        // The entrust number from column 10 is shown in a success dialog, then
                        // resetInputFields clears the inputs for the next order.
                        final String contractNo = "委托编号：\n" + dt.getString(10);
                        activity.confirmDialog = new AlertDialog.Builder(activity.app.mainTabHost).setTitle("委托成功").setMessage(contractNo)
                                .setPositiveButton("确定", new NoOpDialogListener(this)).create();
                        activity.confirmDialog.show();
                        activity.resetInputFields();
                        break;

                    case 31:
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }

                        dt = (DataTable) msg.obj;
                        dt.firstRow();
                        // Same dialog pattern as an order success, kept in passwordDialog; the
                        // inputs are not reset after this reply.
                        final String entrustCid = "委托编号：\n" + dt.getString(10);
                        activity.passwordDialog = new AlertDialog.Builder(activity.app.mainTabHost).setTitle("改单成功").setMessage(entrustCid)
                                .setPositiveButton("确定", new EmptyDialogClickListener(this)).create();
                        activity.passwordDialog.show();
                        break;

                    case 28:
                        if (activity.busy) {
                            activity.busy = false;
                            activity.hideProgress();
                        }
                        // The reply's data is not read; only a titled dialog is shown, kept in
                        // resultDialog.
                        activity.resultDialog = new AlertDialog.Builder(activity.app.mainTabHost).setTitle("撤单成功")
                                .setPositiveButton("确定", new EmptyDialogClickListenerAlt(this)).create();
                        activity.resultDialog.show();
                        break;

                    case 36: {
                        dt = (DataTable) msg.obj;
                        dt.firstRow();
                        // feeItems is cleared first so it holds only this reply's pairs. Rows
                        // whose column 25 key is null or empty are skipped, while null values are
                        // kept.
                        activity.feeItems.clear();
                        for (int i = 0; i < dt.getRowCount(); i++) {
                            dt.seekRow(i);
                            String key = dt.getString(25);
                            String value = dt.getString(26);
                            Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", key + ", " + value);
                            if (key != null && key.length() > 0) {
                                FeeItem tri = new FeeItem(key, value);
                                activity.feeItems.add(tri);
                            }
                        }
                        // The confirm dialog is shown only after the fee list is rebuilt and
                        // taxQueryPending is set.
                        activity.taxQueryPending = true;
                        activity.showEntrustConfirmDialog();
                        break;
                    }
                }

                break;

            case 201:
                switch (msg.arg1) {
                    // An arg1 20 reply here skips the field filling of the data reply and only
                    // sends the same one-item quote request.
                    case 20:
                        activity.app.setHqHandler(activity.refreshHandler);
                        StockItem[] stockItemArray = {new StockItem()};
                        stockItemArray[0].market = activity
                                .sideByCode(activity.codeEdit.getText()
                                        .toString());
                        stockItemArray[0].code = activity.codeEdit
                                .getText().toString();
                        RequestSender.sendRequest36Log(
                                activity.app.hqNet,
                                stockItemArray, 1);
                        break;
                    case 2:
                        // arg1 2 ends loading with stopLoading(false) and shows no error; every
                        // other arg1 goes to handleErrorMsg.
                        activity.stopLoading(false);
                        break;
                    default:
                        activity.handleErrorMsg(msg);
                        break;
                }
                break;
            case 202:
                // Lock, timeout and disconnect messages are passed whole to the screen's own
                // handlers, whatever arg1 is.
                activity.handleLock(msg);
                break;
            case 203:
                activity.handleTimeout(msg);
                break;
            case 204:
                activity.handleDisconnect(msg);
                break;
        }


        // Reached for every message except the early return in the quote-record loop.
        super.handleMessage(msg);
    }
}
