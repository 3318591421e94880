/*
 * Handler on the order-entry page that fills the page from quote replies and shows error text. On
 * message 100 with no quote records, it clears the quote and queries again with the code in the
 * code field. Otherwise it takes the last record and shows its name, latest, bid 1 and ask 1
 * prices. It also prefills the order price and its step, and for side 2 submits a quick query to
 * the trade session. Message 102 shows its string payload in an alert. The busy, quoteRequested,
 * isModifyOrder and orderSide fields of the page steer each call.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

class SendOrderQuoteHandler extends Handler {
    final TradeBuySell_SendOrder_Base sendOrder;

    SendOrderQuoteHandler(TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 100:
                // With no records, a busy indicator that is still up is hidden, the shown quote is
                // cleared and the query is repeated for the current codeEdit text.
                if (this.sendOrder.app.getQuoteRecords().size() < 1) {
                    if (this.sendOrder.busy) {
                        this.sendOrder.busy = false;
                        this.sendOrder.hideProgress();
                    }

                    this.sendOrder.clearQuote();
                    this.sendOrder.queryStockQuote(this.sendOrder.codeEdit.getText().toString());
                } else {
                    QuoteRecord quote = null;

                    // The loop leaves quote pointing at the last record; it returns early only
                    // when the list holds exactly one record that has the trade flag, so such a
                    // reply changes nothing on screen.
                    for(int i = 0; i < this.sendOrder.app.getQuoteRecords().size(); ++i) {
                        quote = this.sendOrder.app.getQuoteRecords().get(i);
                        if (quote.hasTradeFlag() && this.sendOrder.app.getQuoteRecords().size() == 1) return;
                    }

                    String text;
                    // While flagQueryRunning is set the shown name is left as it is.
                    if (!TradeBuySell_SendOrder_Base.flagQueryRunning) {
                        this.sendOrder.nameText.setText(quote.remark);
                        this.sendOrder.nameText.setTextColor(Color.rgb(0, 73, 164));
                        Logger.logDebug("TradeBuySell_SendOrder_Base", "Hq   stockname = " + quote.remark);
                    }

                    // A formatMode of 0 falls back to 500, so such a quote shows 500 in
                    // amountChangeText.
                    this.sendOrder.extraFlag = quote.formatMode;
                    if (this.sendOrder.extraFlag == 0) this.sendOrder.extraFlag = 500;

                    this.sendOrder.amountChangeText.setText(String.valueOf(this.sendOrder.extraFlag));
                    // The display fields and the order price are filled only while quoteRequested
                    // is false.
                    if (!this.sendOrder.quoteRequested) {
                        // An empty formatted price is shown as "----"; bid 1 and ask 1 below
                        // follow the same rule.
                        text = DensityUtil.formatPrice(quote.priceD, 0, quote.unitScale);
                        if (text.length() <= 0) text = "----";

                        this.sendOrder.priceNumText.setText(text);
                        this.sendOrder.priceNumText.setTextColor(DensityUtil.getPriceColor(quote.priceD, quote.basePrice));
                        Logger.logDebug("TradeBuySell_SendOrder_Base", "Hq   stockprice = " + text);
                        text = DensityUtil.formatPrice(quote.bidPrices[0], 0, quote.unitScale);
                        if (text.length() <= 0) text = "----";

                        this.sendOrder.trade1NumText.setText(text);
                        this.sendOrder.trade1NumText.setTextColor(DensityUtil.getPriceColor(quote.bidPrices[0], quote.basePrice));
                        Logger.logDebug("TradeBuySell_SendOrder_Base", "Hq   buy1 = " + text);
                        text = DensityUtil.formatPrice(quote.askPrices[0], 0, quote.unitScale);
                        if (text.length() <= 0) text = "----";

                        this.sendOrder.trade2NumText.setText(text);
                        this.sendOrder.trade2NumText.setTextColor(DensityUtil.getPriceColor(quote.askPrices[0], quote.basePrice));
                        Logger.logDebug("TradeBuySell_SendOrder_Base", "Hq   sell1 = " + text);
                        // The order price and its step are filled only for trade types whose id is
                        // not 1.
                        if (this.sendOrder.tradeConfig.hkTradeTypes.get(this.sendOrder.tradeTypeSpinner.getSelectedItemPosition()).id != 1) {
                            String price;
                            // In modify mode the price already in priceEdit is kept, and only its
                            // step is recomputed below.
                            if (!this.sendOrder.isModifyOrder) {
                                price = "";
                                // Side 2 starts from bid 1 and side 1 from ask 1; any other side
                                // starts empty and falls through to the latest price.
                                if (this.sendOrder.orderSide == 2) price = this.sendOrder.trade1NumText.getText().toString();
                                else if (this.sendOrder.orderSide == 1) price = this.sendOrder.trade2NumText.getText().toString();

                                Logger.logDebug("TradeBuySell_SendOrder_Base", "sell1 = " + price);
                                // A candidate that is empty, starts with "--" (which catches the
                                // "----" placeholder) or starts with 0.000 is replaced by the
                                // latest price, and that in turn by basePrice; e.g. side 2 with
                                // bid 1 and latest both shown as "----" ends with basePrice.
                                if (price.length() <= 0 || price.startsWith("--") || price.startsWith("0.000")) {
                                    price = DensityUtil.formatPrice(quote.priceD, 0, quote.unitScale);
                                    Logger.logDebug("TradeBuySell_SendOrder_Base", "now = " + price);
                                    if (price.length() <= 0 || price.startsWith("--") || price.startsWith("0.000")) {
                                        price = DensityUtil.formatPrice(quote.basePrice, 0, quote.unitScale);
                                        Logger.logDebug("TradeBuySell_SendOrder_Base", "yest = " + price);
                                    }
                                }

                                // With priceMode 1 the latest-price text is copied as shown,
                                // skipping the fallback chain.
                                if (TradeBuySell_SendOrder_Base.priceMode == 1) this.sendOrder.priceEdit.setText(this.sendOrder.priceNumText.getText().toString());
                                else this.sendOrder.priceEdit.setText(price);
                            }

                            price = this.sendOrder.priceEdit.getText().toString();
                            if (price.length() < 0 || price.compareTo("-") == 0) {
                                this.sendOrder.priceDiffText.setText("0");
                            } else {
                                String priceDiff;
                                try {
                                    // The price is scaled to ten-thousandths, truncated, increased
                                    // by 1 and passed to stepAmountFor, whose result is scaled
                                    // back; e.g. price 12.5 goes in as 125001, and a returned 50
                                    // shows as 0.005.
                                    priceDiff = String.valueOf((double)this.sendOrder.stepAmountFor((int)(Double.parseDouble(price) * 10000.0D) + 1) / 10000.0D);
                                } catch (NumberFormatException e) {
                                    // Price text that cannot be parsed as a number shows a step of
                                    // 0 and logs an error.
                                    priceDiff = "0";
                                    Logger.logError("TradeBuySell_SendOrder_Base", "486");
                                }

                                this.sendOrder.priceDiffText.setText(priceDiff);
                                Logger.logDebug("TradeBuySell_SendOrder_Base", "Hq   stockprice_diff = " + priceDiff);
                            }
                        }

                        if (!this.sendOrder.quoteRequested && this.sendOrder.app.hkRights <= 1) this.sendOrder.hkRightText.setVisibility(View.VISIBLE);
                        else this.sendOrder.hkRightText.setVisibility(View.INVISIBLE);
                    }

                    // For side 2 the available amount is queried for account type 9, with replies
                    // routed to dataHandler.
                    if (this.sendOrder.orderSide == 2) {
                        // setHandler must run before submitQuickOrder; the request carries the
                        // account name for id 9, the last record's stockName and the id of the
                        // selected trade type.
                        text = this.sendOrder.app.accountData.getNameById(9);
                        this.sendOrder.app.tradeSession.setHandler(this.sendOrder.dataHandler);
                        this.sendOrder.app.tradeSession.submitQuickOrder(text, 9, quote.stockName, "0", 2, this.sendOrder.moneyTypeCode, this.sendOrder.extraCode, this.sendOrder.tradeConfig.hkTradeTypes.get(this.sendOrder.tradeTypeSpinner.getSelectedItemPosition()).id);
                    }

                    // In modify mode the quote is requested again with the price marked as not yet
                    // filled, while the page is shown: a page left behind takes no replies meant for
                    // the one shown.
                    if (this.sendOrder.isModifyOrder && this.sendOrder.isShown()) {
                        // Since this runs on every reply while modifying and shown, each such
                        // reply triggers another query.
                        this.sendOrder.quoteRequested = false;
                        this.sendOrder.queryStockQuote(this.sendOrder.codeEdit.getText().toString());
                    }
                }
                break;
            case 102:
                // This case needs message.obj to be a non-null String; an empty string shows
                // nothing.
                String errorText = (String)message.obj;
                if (errorText.length() > 0) DialogUtil.showAlert(this.sendOrder.context, "提示", errorText);
        }

        super.handleMessage(message);
    }
}
