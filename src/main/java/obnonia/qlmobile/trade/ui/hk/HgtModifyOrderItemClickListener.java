/*
 * Handles a tap on a row of the HGT modify-order list. When the row may be modified, it hands the
 * row's data to the host activity and moves the host's two sub-title bars to the configured modify
 * page. It reads the tapped row's summary map for a modify flag and a market code. Flagged rows
 * get an alert instead. For market code 12 it picks the sell or buy jump indexes from knConfig by
 * selectedSide. Each failed check logs and returns without changing the host activity.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class HgtModifyOrderItemClickListener implements AdapterView.OnItemClickListener {
    final HGT_TradeBuySell_ModifyOrder modifyOrder;

    HgtModifyOrderItemClickListener(HGT_TradeBuySell_ModifyOrder hgt_tradebuysell_modifyorder) {

        modifyOrder = hgt_tradebuysell_modifyorder;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps that arrive while the list is scrolling are dropped, so a scroll gesture never
        // opens an order.
        if (HVListView.TOUCH_MODE_SCROLLING == modifyOrder.listView.touchMode) {
            Logger.logInfo("HGT_TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
            return;
        }
        // Positions at or past rowItems.size() are ignored. detailRows and summaryRows are then
        // read at the same position.
        if(position < modifyOrder.rowItems.size()){
            // selectedSide takes the buy or sell type, where 1 is buy and 2 is sell.
            modifyOrder.selectedSide = modifyOrder.getBuySellType(position);
            Map<String, String> mapData = modifyOrder.summaryRows.get(position);
            if (mapData == null) {
                Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->data==null");
                return;
            }
            String flag = mapData.get("改单标志");
            if(flag == null){
                Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
                return;
            }
            // A null flag stops the tap, but a flag that fails to parse stays 0, so that row is
            // handled as modifiable.
            int iFlag_Modify = 0;
            try {
                iFlag_Modify = Integer.parseInt(flag);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Flag 1 blocks the change with an alert. Its OK button does nothing beyond closing
            // the dialog.
            if(iFlag_Modify == 1){
                new AlertDialog.Builder(modifyOrder.app.mainTabHost).setTitle("提示").setMessage("该委托记录不允许改单！").setPositiveButton("确定", new HgtModifyOrderNoOpClickListener(this)).create().show();
                return;
            }
            String str = mapData.get("市场代码");
            if(str == null){
                Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
                return;
            }
            // Unlike the flag, a market code that fails to parse stops the tap.
            int type;
            try {
                type = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->scdm not numeric");
                return;
            }
            Logger.logDebug("HGT_TradeBuySell_ModifyOrder", "onItemClick--->type = " + type);
            // Only market code 12, the one the list keeps, goes further. Taps on rows with any other code do nothing.
            if(type == 12){
                if(modifyOrder.selectedSide == 2){//卖单
                    Logger.logDebug("HGT_TradeBuySell_ModifyOrder", "--->Sell");
                    // A negative main or sub index stops the tap before the host is changed,
                    // because both indexes are passed to setSelectedButtonByIndex.
                    if(modifyOrder.knConfig.head.sellJumpMain < 0 || modifyOrder.knConfig.head.sellJumpSub < 0){
                        Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                        return;
                    }
                    // The row maps reach the host before the sub-title buttons change, so they are
                    // already set when setSelectedButtonByIndex runs. paramsMap takes the detail
                    // row and extraMap the summary row.
                    modifyOrder.hostActivity.isFirstLoad = true;
                    modifyOrder.hostActivity.paramsMap = modifyOrder.detailRows.get(position);
                    modifyOrder.hostActivity.extraMap = modifyOrder.summaryRows.get(position);
                    modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.knConfig.head.sellJumpMain);
                    modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.knConfig.head.sellJumpSub);
                    return;
                }
                if(modifyOrder.selectedSide == 1){//买单
                    Logger.logDebug("HGT_TradeBuySell_ModifyOrder", "--->Buy");
                    if(modifyOrder.knConfig.head.buyJumpMain < 0 || modifyOrder.knConfig.head.buyJumpSub < 0){
                        Logger.logError("HGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                        return;
                    }
                    modifyOrder.hostActivity.isFirstLoad = true;
                    modifyOrder.hostActivity.paramsMap = modifyOrder.detailRows.get(position);
                    modifyOrder.hostActivity.extraMap = modifyOrder.summaryRows.get(position);
                    modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.knConfig.head.buyJumpMain);
                    modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.knConfig.head.buyJumpSub);
                    return;
                } else {
                    // Any selectedSide other than 1 or 2 only logs, and the host stays unchanged.
                    Logger.logError("HGT_TradeBuySell_ModifyOrder", "US--->m_BuySell_flag error!");
                }
            }
        }
    }
}
