/*
 * Click handler that only calls the owner Layout_KXCT_QK's resetFields, whatever view was clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class KxctQkClickListener implements android.view.View.OnClickListener {

    KxctQkClickListener(Layout_KXCT_QK parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(View v)
    {
        owner.resetFields();
    }

    final Layout_KXCT_QK owner;
}
