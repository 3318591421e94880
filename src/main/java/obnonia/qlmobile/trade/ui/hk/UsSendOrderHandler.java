/*
 * Handles quote and error messages for the US send-order form. A message 100 with arg1 36 fills
 * the name and price fields from the first quote record and defaults the validity; for tradeType 2
 * it then submits a quick order at that price through the trade session. Message 102 goes to the
 * owner's error handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

class UsSendOrderHandler extends Handler {
    final US_TradeBuySell_SendOrder_Base owner;

    UsSendOrderHandler(US_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 100:
            Logger.logInfo("-----------接收到客户端行情数据------------------" + msg.arg1);
            if (msg.arg1 == 36) {
                // With no quote records, loading stops and initialisation completes without
                // touching the fields.
                if (owner.app.getQuoteRecords().size() < 1) {
                    owner.stopLoading(false);
                    owner.onInitComplete();
                } else {

                    QuoteRecord r = owner.app.getQuoteRecords().get(0);

                    owner.nameText.setText(r.remark);
                    owner.nameText.setTextColor(Color.rgb(0, 73, 164));
                    // 显示价格
                    String priceS = DensityUtil.formatPrice(r.priceD, 0, r.unitScale);
                    // A null or empty formatted price leaves the price field blank.
                    if (TextUtils.isEmpty(priceS)) {
                        priceS = "";
                    }
                    owner.tradePriceEdit.setText(priceS);

                    // A validity of 0 is replaced by 2, and only then is the currency label set to
                    // 美元.
                    if (owner.entrustValidity == 0) {
                        owner.entrustValidity = 2;
                        owner.moneyTypeText.setText("美元");
                    }
                    if (owner.tradeType == 2) {
                        String account = owner.app.accountData.getNameById(owner.accountType);
                        // The price is read back from the field just filled, and the trimmed code
                        // comes from the code field.
                        String orderPrice = owner.tradePriceEdit.getText().toString();
                        String code = owner.codeEdit.getText().toString().trim();
                        // The session's handler is switched to owner.requestHandler before the
                        // order call.
                        owner.app.tradeSession.setHandler(owner.requestHandler);
                        owner.app.tradeSession.submitQuickOrder(account, owner.accountType, code,
                                orderPrice, 2,
                                owner.entrustValidity, owner.orderType, 0);
                    }
                }
            }

            break;
        case 102:

            owner.handleErrorMsg(msg);
            break;
        }

        super.handleMessage(msg);
    }
}
