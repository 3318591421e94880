/*
 * Click router for three buttons of the KH layout, chosen by view id: register submits, reset
 * refreshes, and commit shows the register panel and then requests account info.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class KhButtonClickListener implements View.OnClickListener {
    final Layout_Fund_KH layout;

    KhButtonClickListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                this.layout.submit();
                return;
            case R.id.btn_reset:
                this.layout.refresh();
                return;
            case R.id.btn_commit:
                Logger.logInfo("btn_commit clicked");
                this.layout.showRegisterPanel();
                this.layout.requestAccountInfo();
                return;
            // Views with any other id are ignored.
            default:
                return;
        }
    }
}
