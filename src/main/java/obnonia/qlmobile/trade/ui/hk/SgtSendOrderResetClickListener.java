/*
 * Reset button of the send-order form: it always clears the input fields, and it prepares the
 * form's data again only when the form was opened neither from modify-order nor from a held stock.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/** 重置按钮：清空输入，必要时重新准备数据 */
class SgtSendOrderResetClickListener implements View.OnClickListener {
    final SGT_TradeBuySell_SendOrder_Base owner;

    SgtSendOrderResetClickListener(SGT_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onClick(View v) {
        owner.resetInputFields();

        if (!owner.fromModifyOrder && !owner.fromKeepStock) {
            owner.onPrepareData();
        }
    }

}
