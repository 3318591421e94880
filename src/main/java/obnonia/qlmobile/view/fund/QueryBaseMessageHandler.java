/*
 * Message handler for Fund_Query_Base, layered on TradeActivityHandler. Code 200 goes to
 * onUpdateData and code 210 to onExtraMessage. Every message, handled here or not, is then passed
 * to the parent handler.
 */
package obnonia.qlmobile.view.fund;

import android.os.Message;

import obnonia.qlmobile.trade.fund.TradeActivityHandler;
import obnonia.qlmobile.trade.fund.TradeBaseActivity;
import obnonia.qlmobile.tools.Logger;

class QueryBaseMessageHandler extends TradeActivityHandler {
    final Fund_Query_Base queryBase;

    QueryBaseMessageHandler(Fund_Query_Base base, TradeBaseActivity activity) {
        super(activity);
        this.queryBase = base;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // Only updates whose arg1 matches this screen's functionId are applied. A 200
                // tagged for another function is skipped here but still reaches super.
                if (msg.arg1 == this.queryBase.functionId) {
                    Logger.logInfoTag("Fund_Query_Base", "MSG_UPDATE_DATA--->mMSGID = " + this.queryBase.functionId);
                    this.queryBase.onUpdateData(msg);
                    break;
                }
                break;
            case 210:
                this.queryBase.onExtraMessage(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
