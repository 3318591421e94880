/*
 * Submit handler for the IPO buy page. The input must first pass validateInput, then either a risk
 * notice or the confirm dialog opens.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class IpoSubmitClickListener implements View.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    IpoSubmitClickListener(final TradeIPO_Buy ipoBuy) {
        this.ipoBuy = ipoBuy;
    }

    @Override
    public void onClick(android.view.View v) {
        if (!ipoBuy.validateInput()) return;

        // The risk notice appears only when the app's ipoRiskDialog setting is nonzero and the
        // page is not modifying. Its OK button then leads to the same confirm dialog.
        if (ipoBuy.app.ipoRiskDialog != 0 && ipoBuy.isModify == false) {
            ipoBuy.dialogJ = new AlertDialog.Builder(ipoBuy.app.mainTabHost)
                    .setTitle("IPO风险揭示")
                    .setMessage(R.string.ipo_risk)
                    .setPositiveButton("确定",
                            new IpoRiskConfirmListener(IpoSubmitClickListener.this)).create();
            ipoBuy.dialogJ.show();
        } else {
            ipoBuy.showConfirmDialog();
        }
    }
}
