/*
 * Turns a tap on a list row into a cancel confirmation. Taps made while the HVListView reports
 * scrolling are only logged. For a row in range, the item, detail and extend entries at that index
 * are copied into Fund_CancelOrder's cancelled* fields, which the confirm step then reads.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderItemClickListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (this.cancelOrder.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("Fund_CancelOrder", "onItemClick--->Scrolling");
        } else if (index < this.cancelOrder.itemList.size()) {
            this.cancelOrder.cancelledItem = this.cancelOrder.itemList.get(index);
            this.cancelOrder.cancelledDetail = this.cancelOrder.detailList.get(index);
            this.cancelOrder.cancelledExtend = this.cancelOrder.extendList.get(index);
            if (this.cancelOrder.cancelledDetail == null || this.cancelOrder.cancelledExtend == null) {
                Logger.logError("Fund_CancelOrder", "mListDetailData==null || mListExtendData==null");
            } else {
                this.cancelOrder.showCancelConfirm();
            }
        }
    }
}
