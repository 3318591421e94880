/*
 * Dialog button listener that empties the money field of the Layout_KXCT_QK view, whichever button
 * it is attached to.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KxctClearTextClickListener implements DialogInterface.OnClickListener {

    final Layout_KXCT_QK qkLayout;

    KxctClearTextClickListener(Layout_KXCT_QK qkview) {

        qkLayout = qkview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        qkLayout.moneyEdit.setText("");
    }
}
