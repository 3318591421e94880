/*
 * Dispatches messages for US_TradeBuySell_SendOrder_Base by their what code and, for codes 200 and
 * 201, by arg1 as the request type. Codes 202 to 204 go to the owner's lock, timeout and
 * disconnect handlers. A 200 reply carries a DataTable in obj whose columns are read by fixed
 * number. Most of its branches first clear busy and hide progress, then update fields or open a
 * result dialog. A 201 reply goes to handleErrorMsg unless its arg1 is 2 or 20, and every message
 * is finally passed to the base Handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.model.DataTable;
import app.model.FeeItem;
import app.model.StockItem;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class UsSendOrderMessageHandler extends Handler {

    UsSendOrderMessageHandler(US_TradeBuySell_SendOrder_Base parent)
    {
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // label0 lets inner branches leave both switches at once; every path still reaches the
        // super call at the end.
        label0:
        switch(msg.what)
        {
        default:
            break label0;

        // The connection-state codes 202 to 204 are handled the same way for any arg1.
        case 204: // '\314'
            owner.handleDisconnect(msg);
            break;

        case 203: // '\313'
            owner.handleTimeout(msg);
            break;

        case 202: // '\312'
            owner.handleLock(msg);
            break;

        case 200: // '\310'
            switch(msg.arg1)
            {
            default:
                break label0;

            // arg1 2 scans all rows and keeps column 21 of the last row whose column 6 equals
            // entrustValidity, with "0" when nothing matches; e.g. rows with column 6 of 1, 3 and
            // 3 and entrustValidity 3 give the third row's value.
            case 2: // '\002'
                DataTable data = (DataTable)msg.obj;
                int count = data.getRowCount();
                String avaChicang = "0";
                for(int i = 0; i < count; i++)
                {
                    data.seekRow(i);
                    int validDate = data.getInt(6);
                    if(validDate == owner.entrustValidity)
                        avaChicang = data.getString(21);
                }

                owner.quantityNumText.setText(avaChicang);
                break label0;

            // arg1 35 shows a success dialog built from the reply, then calls clearInputsKeepType
            // once the dialog is showing.
            case 35: // '#'
                // hideProgress runs only while busy is set, and busy is cleared first so a later
                // reply does not hide progress again.
                if(owner.busy)
                {
                    owner.busy = false;
                    owner.hideProgress();
                }
                DataTable data_35 = (DataTable)msg.obj;
                data_35.firstRow();
                // The message is a fixed label, a newline and column 10 of the first row.
                String message = (new StringBuilder()).append("\u59D4\u6258\u7F16\u53F7\uff1A\n").append(data_35.getString(10)).toString();
                owner.confirmDialog = (new android.app.AlertDialog.Builder(owner.app.mainTabHost)).setTitle("\u59D4\u6258\u6210\u529F").setMessage(message).setPositiveButton("\u786E\u5B9A", new UsOrderPlacedDialogListener(this)).create();
                owner.confirmDialog.show();
                owner.clearInputsKeepType();
                break label0;

            // arg1 20 fills the name, market, price, validity, currency and trade unit fields from
            // the first row, then sends a quote request.
            case 20: // '\024'
                if(owner.busy)
                {
                    owner.busy = false;
                    owner.hideProgress();
                }
                DataTable data_20 = (DataTable)msg.obj;
                data_20.firstRow();
                String zqmc = data_20.getString(9);
                String stockprice;
                owner.nameText.setText(zqmc);
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", "Trade   zqmc = " + zqmc);
                // A zero market type in column 7 keeps the previous accountType.
                int marketType = data_20.getInt(7);
                if(marketType != 0)
                    owner.accountType = marketType;
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Trade   m_MarketType = ").append(owner.accountType).toString());
                
                String marketValue = "";
                try
                {
                    // markets is indexed from accountType 32, e.g. accountType 33 reads
                    // markets[1]; any exception here, such as an out-of-range index, is caught and
                    // leaves marketValue empty.
                    marketValue = owner.markets[owner.accountType - 32];
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                owner.marketValueText.setText(marketValue);
                owner.orderType = data_20.getInt(31);
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("msg.arg1==20--->m_StockType = ").append(owner.orderType).toString());
                data_20.getString(21); // value not used
                stockprice = data_20.getString(25);
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Trade   stockprice = ").append(stockprice).toString());
                owner.tradePriceEdit.setText(stockprice);
                String buy1 = data_20.getString(40);
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Trade   buy1 = ").append(buy1).toString());
                String sell1 = data_20.getString(50);
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Trade   sell1 = ").append(sell1).toString());
                // A zero column 6 keeps the earlier entrustValidity, the value the arg1 2 branch
                // compares rows against.
                int validatePeriod = data_20.getInt(6);
                if(validatePeriod != 0)
                    owner.entrustValidity = validatePeriod;
                String moneyName = data_20.getString(15);
                // An empty or null currency name falls back to a fixed default text.
                if(TextUtils.isEmpty(moneyName))
                    moneyName = "\u7F8E\u5143";
                owner.moneyTypeText.setText(moneyName);
                String stockprice_diff = sell1;
                Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Trade   stockprice_diff = ").append(stockprice_diff).toString());
                owner.tradeUnit = data_20.getInt(35);
                
                owner.amountChangeText.setText(String.valueOf(owner.tradeUnit));
                // The amount field is prefilled with tradeUnit only for a fresh order. The modify
                // and from-holdings flows keep the amount they arrived with.
                if(!owner.fromModifyOrder && !owner.fromKeepStock)
                {
                    Logger.logDebug("US_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                    owner.tradeAmountEdit.setText(String.valueOf(owner.tradeUnit));
                }

                // The quote request for the typed code sets queryHandler as the net handler
                // before sending. Market 16 is fixed here and in the matching 201 branch below.
                owner.app.setHqHandler(owner.queryHandler);
                StockItem stocks[] = new StockItem[1];
                stocks[0] = new StockItem();
                stocks[0].market = 16;
                stocks[0].code = owner.codeEdit.getText().toString();
                RequestSender.sendRequest36Log(owner.app.hqNet, stocks, 1);
                break label0;

            // arg1 31 reports column 10 in a dialog whose button does nothing further, and unlike
            // arg1 35 it leaves the inputs as they are.
            case 31: // '\037'
                if(owner.busy)
                {
                    owner.busy = false;
                    owner.hideProgress();
                }
                DataTable data_31 = (DataTable)msg.obj;
                data_31.firstRow();
                String message_31 = (new StringBuilder()).append("\u59D4\u6258\u7F16\u53F7\uff1A\n").append(data_31.getString(10)).toString();
                owner.passwordDialog = (new android.app.AlertDialog.Builder(owner.app.mainTabHost)).setTitle("\u6539\u5355\u6210\u529F").setMessage(message_31).setPositiveButton("\u786E\u5B9A", new NoopDialogClickListener(this)).create();
                owner.passwordDialog.show();
                break label0;

            case 26: // '\032'
                if(owner.busy)
                {
                    owner.busy = false;
                    owner.hideProgress();
                }
                owner.onInitComplete();
                DataTable data_26 = (DataTable)msg.obj;
                data_26.firstRow();
                // When tradeType is 1, a positive field 31 is shown directly. An empty, non-numeric
                // or non-positive value instead sends a holdings query on the trade session, with
                // replies going to requestHandler.
                if(owner.tradeType == 1)
                {
                    String GML = data_26.getString(31);
                    if(!TextUtils.isEmpty(GML) && Utils.parseFloat(GML) > 0)
                    {
                        owner.quantityNumText.setText(GML);
                    } else
                    {
                        owner.app.tradeSession.setHandler(owner.requestHandler);
                        owner.app.tradeSession.queryTradeDetail(owner.entrustValidity);
                    }
                    Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Func_QueryMaxNum GML = ").append(GML).toString());
                }
                // Column 23 is read as a long and shown in usableNumText whatever tradeType is.
                long WTSL = data_26.getLong(23);
                owner.usableNumText.setText(String.valueOf(WTSL));
                Logger.logWarn("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("Func_QueryMaxNum WTSL = ").append(WTSL).toString());
                // A zero tradeUnit with a positive field 23 is raised to 1, e.g. tradeUnit 0 and
                // WTSL 500 gives tradeUnit 1.
                if(owner.tradeUnit == 0 && WTSL > 0L)
                    owner.tradeUnit = 1;
                break label0;

            // arg1 36 rebuilds feeList from every row, skipping rows whose column 25 is null or
            // empty, then sets taxQueried, so the list is filled before popupEntrustInfoDlg runs.
            case 36: // '$'
                DataTable data_36 = (DataTable)msg.obj;
                data_36.firstRow();
                owner.feeList.clear();
                for(int i = 0; i < data_36.getRowCount(); i++)
                {
                    data_36.seekRow(i);
                    String type = data_36.getString(25);
                    String value = data_36.getString(26);
                    Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append(type).append(", ").append(value).toString());
                    if(type != null && type.length() > 0)
                    {
                        FeeItem feeItem = new FeeItem(type, value);
                        owner.feeList.add(feeItem);
                    }
                }

                owner.taxQueried = true;
                owner.popupEntrustInfoDlg();
                break label0;

            case 28: // '\034'
                if(owner.busy)
                {
                    owner.busy = false;
                    owner.hideProgress();
                }
                // arg1 28 shows a title-only dialog with no message; its positive button listener
                // is given this handler.
                owner.resultDialog = (new android.app.AlertDialog.Builder(owner.app.mainTabHost)).setTitle("\u64A4\u5355\u6210\u529F").setPositiveButton("\u786E\u5B9A", new UsOrderCancelledDialogListener(this)).create();
                owner.resultDialog.show();
                break;
            }
            break;

        case 201: // '\311'
            switch(msg.arg1)
            {
            // Failures other than arg1 2 and 20 go to the owner's generic error handling.
            default:
                owner.handleErrorMsg(msg);
                break label0;

            case 2: // '\002'
                // A failed arg1 2 reply only stops loading and shows no error through
                // handleErrorMsg.
                owner.stopLoading(false);
                break label0;
                
            // A failed arg1 20 reply still sends the same market 16 quote request for the typed
            // code as the success branch, without calling handleErrorMsg.
            case 20:
                Logger.logInfo("---------行情客户端 请求行情 [146,36]----------");
                                
                owner.app.setHqHandler(owner.queryHandler);
                StockItem stocks[] = new StockItem[1];
                stocks[0] = new StockItem();
                stocks[0].market = 16;
                stocks[0].code = owner.codeEdit.getText().toString();
                RequestSender.sendRequest36Log(owner.app.hqNet, stocks, 1);
                break;
            }
        }

        super.handleMessage(msg);
    }
    
    final US_TradeBuySell_SendOrder_Base owner;
}
