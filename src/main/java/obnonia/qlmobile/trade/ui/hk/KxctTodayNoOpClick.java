/*
 * Dialog button listener for Layout_KXCT_Query_Today. Its click is empty, so pressing that button
 * changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KxctTodayNoOpClick implements DialogInterface.OnClickListener {

    KxctTodayNoOpClick(Layout_KXCT_Query_Today layout_KXCT_Query_Today) {
        this.today = layout_KXCT_Query_Today;
    }

    private final Layout_KXCT_Query_Today today;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
