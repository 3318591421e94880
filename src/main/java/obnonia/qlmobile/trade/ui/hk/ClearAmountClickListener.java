/*
 * Dialog button listener that empties the money field on the page it was built with, whatever
 * button it is attached to.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ClearAmountClickListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_CK kxctPage;
    ClearAmountClickListener(final Layout_KXCT_CK kxctPage) {
        this.kxctPage = kxctPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        kxctPage.moneyEdit.setText("");
    }
}
