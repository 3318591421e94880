/*
 * Item click handler for the US modify-order list that hands a tapped order to the buy or sell
 * page picked by the column config. Taps during scrolling and positions past the row views are
 * ignored. Otherwise the row's extra map must hold a modify flag and a market code: flag 1 only
 * shows an alert. Market codes 32 to 35 pass the row's detail and extra maps to the host activity
 * and select its two title bars at the configured jump indexes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class UsModifyOrderItemClickListener implements AdapterView.OnItemClickListener {
    final US_TradeBuySell_ModifyOrder order;

    UsModifyOrderItemClickListener(US_TradeBuySell_ModifyOrder order) {
        this.order = order;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap reported while touchMode is scrolling is only logged.
        if (this.order.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) Logger.logInfoTag("US_TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
        else if (position < this.order.rowViews.size()) {
            // orderSide is stored before the row data is checked, so it changes even when the
            // click goes on to do nothing.
            this.order.orderSide = this.order.getOrderSide(position);
            Map<String, String> data = this.order.extendRows.get(position);
            if (data == null) Logger.logError("US_TradeBuySell_ModifyOrder", "onItemClick--->data==null");
            else {
                String modifyFlag;
                if ((modifyFlag = data.get("\u6539\u5355\u6807\u5fd7")) == null) Logger.logError("US_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
                else {
                    int value = 0;

                    try {
                        // A flag that cannot be parsed leaves value at 0, which takes the path
                        // that may modify the order.
                        value = Integer.parseInt(modifyFlag);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Flag 1 only shows an alert over the main tab host, with
                    // ModifyOrderItemDialogListener on its single button.
                    if (value == 1) {
                        (new AlertDialog.Builder(this.order.app.mainTabHost)).setTitle("\u63d0\u793a").setMessage("\u8be5\u59d4\u6258\u8bb0\u5f55\u4e0d\u5141\u8bb8\u6539\u5355\uff01").setPositiveButton("\u786e\u5b9a", new ModifyOrderItemDialogListener(this)).create().show();
                    } else {
                        String marketCode;
                        if ((marketCode = data.get("\u5e02\u573a\u4ee3\u7801")) == null) {
                            Logger.logError("US_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
                        } else {
                            // value is reused here to hold the market code.
                            value = Integer.parseInt(marketCode);
                            Logger.logDebug("US_TradeBuySell_ModifyOrder", "onItemClick--->type = " + value);
                            // only market codes 32 to 35 can be modified here
                            switch(value) {
                                // Market code 9 returns at once; every other code outside 32 to 35
                                // falls out of the switch with no effect.
                                case 9:
                                    return;
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    // The side taken from getOrderSide picks the pair of jump
                                    // indexes: 1 uses the buy pair, 2 the sell pair, and any other
                                    // side is only logged.
                                    switch(this.order.orderSide) {
                                        case 1:
                                            Logger.logDebug("US_TradeBuySell_ModifyOrder", "--->Buy");
                                            // Both indexes of the pair must be non-negative;
                                            // otherwise the host is left untouched and an error is
                                            // logged.
                                            if (this.order.columnConfig.head.usBuyJumpMain >= 0 && this.order.columnConfig.head.usBuyJumpSub >= 0) {
                                                // isFirstLoad and both maps are assigned before
                                                // either button is selected, so they are already set
                                                // if selecting a button reads them.
                                                this.order.hostActivity.isFirstLoad = true;
                                                this.order.hostActivity.paramsMap = this.order.detailRows.get(position);
                                                this.order.hostActivity.extraMap = this.order.extendRows.get(position);
                                                this.order.hostActivity.subTitle1.setSelectedButtonByIndex(this.order.columnConfig.head.usBuyJumpMain);
                                                this.order.hostActivity.subTitle2.setSelectedButtonByIndex(this.order.columnConfig.head.usBuyJumpSub);
                                            } else Logger.logError("US_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                                            break;
                                        case 2:
                                            Logger.logDebug("US_TradeBuySell_ModifyOrder", "--->Sell");
                                            // Same steps as the buy case, using the sell jump
                                            // indexes.
                                            if (this.order.columnConfig.head.usSellJumpMain >= 0 && this.order.columnConfig.head.usSellJumpSub >= 0) {
                                                this.order.hostActivity.isFirstLoad = true;
                                                this.order.hostActivity.paramsMap = this.order.detailRows.get(position);
                                                this.order.hostActivity.extraMap = this.order.extendRows.get(position);
                                                this.order.hostActivity.subTitle1.setSelectedButtonByIndex(this.order.columnConfig.head.usSellJumpMain);
                                                this.order.hostActivity.subTitle2.setSelectedButtonByIndex(this.order.columnConfig.head.usSellJumpSub);
                                            } else Logger.logError("US_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                                            break;
                                        default:
                                            Logger.logError("US_TradeBuySell_ModifyOrder", "US--->m_BuySell_flag error!");
                                    }
                            }

                        }
                    }
                }
            }
        }
    }
}
