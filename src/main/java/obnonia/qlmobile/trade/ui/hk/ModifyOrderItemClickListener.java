/*
 * Handles a tap on a row of the modify-order list. It drops taps past the loaded rows, taps while
 * the list reports scrolling, rows flagged as not modifiable and rows whose market code is not 9.
 * A row that passes gets its detail and extend maps handed to the host tab activity, which then
 * selects the buy or sell tabs configured in columnConfig.head. The row index i addresses
 * rowViews, extendRows and detailRows in parallel, so those lists must stay aligned. Missing data
 * or an unknown side is logged and ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import trade.core.config.FunctionInfo.ChangeIndexes;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

class ModifyOrderItemClickListener implements AdapterView.OnItemClickListener {
    final TradeBuySell_ModifyOrder modifyOrder;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Positions at or past rowViews.size() have no data row, so the tap is dropped before any
        // list lookup.
        if(i >= modifyOrder.rowViews.size())
            return;
        // A touch that ends a scroll gesture is not treated as a selection.
        if(modifyOrder.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING)
        {
            Logger.logInfoTag("TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
            return;
        } else
        {
            // selectedSide is written before the checks below, so it changes even when the tap is
            // later rejected.
            modifyOrder.selectedSide = modifyOrder.getOrderSide(i);
            Map<String, String> map = modifyOrder.extendRows.get(i);
            if(map == null)
            {
                Logger.logError("TradeBuySell_ModifyOrder", "onItemClick--->data==null");
                return;
            }
            String s = map.get("\u6539\u5355\u6807\u5FD7");
            if(s == null)
            {
                Logger.logError("TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
                return;
            }
            // If the flag text is not a number, the parse fails, j stays 0 and the row is handled
            // as modifiable.
            int j = 0;
            int k;
            try
            {
                j = Integer.parseInt(s);
            }
            catch(NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
            // Flag 1 blocks the change: a dialog is shown and no host activity state is touched.
            if(j == 1)
            {
                (new AlertDialog.Builder(modifyOrder.app.mainTabHost)).setTitle("\u63d0\u793a").setMessage("\u8be5\u59d4\u6258\u8bb0\u5f55\u4e0d\u5141\u8bb8\u6539\u5355\uff01").setPositiveButton("\u786e\u5b9a", new ConfirmDialogNoopListener(this)).create().show();
                return;
            }
            String s1 = map.get("\u5e02\u573a\u4ee3\u7801");
            if(s1 == null)
            {
                Logger.logError("TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
                return;
            }
            k = Integer.parseInt(s1);
            Logger.logDebug("TradeBuySell_ModifyOrder", (new StringBuilder()).append("onItemClick--->type = ").append(k).toString());
            // Only market type 9 is handled here
            if(k != 9)
                return;
            // Side 2 uses the sell jump indexes and side 1 the buy ones; any other value is logged
            // and ignored.
            if(modifyOrder.selectedSide == 2)
            {
                Logger.logDebug("TradeBuySell_ModifyOrder", "--->Sell");
                ChangeIndexes changeindexes = modifyOrder.columnConfig.head;
                // A negative index means no target is configured; returning here leaves
                // isFirstLoad and both maps on the host unchanged.
                if(changeindexes.sellJumpMain < 0 || changeindexes.sellJumpSub < 0)
                {
                    Logger.logError("TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                    return;
                }
                TradeTabHost_Base tradetabhost_base = modifyOrder.hostActivity;
                // The flag and both maps are assigned before the tab buttons change, so they are
                // already set when the tabs switch.
                tradetabhost_base.isFirstLoad = true;
                tradetabhost_base.paramsMap = modifyOrder.detailRows.get(i);
                modifyOrder.hostActivity.extraMap = modifyOrder.extendRows.get(i);
                // The main index goes to subTitle1 and the sub index to subTitle2; for example,
                // sellJumpMain 1 and sellJumpSub 0 select button 1 on subTitle1 and button 0 on
                // subTitle2.
                modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.columnConfig.head.sellJumpMain);
                modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.columnConfig.head.sellJumpSub);
            } else
            if(modifyOrder.selectedSide == 1)
            {
                Logger.logDebug("TradeBuySell_ModifyOrder", "--->Buy");
                ChangeIndexes changeindexes1 = modifyOrder.columnConfig.head;
                if(changeindexes1.buyJumpMain < 0 || changeindexes1.buyJumpSub < 0)
                {
                    Logger.logError("TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                    return;
                }
                TradeTabHost_Base tradetabhost_base1 = modifyOrder.hostActivity;
                tradetabhost_base1.isFirstLoad = true;
                tradetabhost_base1.paramsMap = modifyOrder.detailRows.get(i);
                modifyOrder.hostActivity.extraMap = modifyOrder.extendRows.get(i);
                modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.columnConfig.head.buyJumpMain);
                modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.columnConfig.head.buyJumpSub);
            } else
            {
                Logger.logError("TradeBuySell_ModifyOrder", "HK--->m_BuySell_flag error!");
                return;
            }
        }
    }

    ModifyOrderItemClickListener(TradeBuySell_ModifyOrder order)
    {
        modifyOrder = order;
    }
}
