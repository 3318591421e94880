package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/** 提交按钮：校验输入，满足条件时先发起查询，否则直接弹出确认框 */
class SubmitOrderClickListener implements View.OnClickListener {
    final SGT_TradeBuySell_SendOrder_Base owner;

    SubmitOrderClickListener(SGT_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onClick(View v) {
        if (!owner.validateInput()) {
            return;
        }

        // Invalid input stops above. When hkShowTotalFee is set and a tax query is needed,
        // autoRequestTax runs instead of the confirmation dialog.
        if (owner.accountInfo.hkShowTotalFee && owner.needQueryTax) {
            owner.autoRequestTax();
        } else {
            owner.showEntrustConfirmDialog();
        }
    }

}
