/*
 * Clicking the view calls reset on the Layout_KXCT_CK passed in at construction, which clears that
 * layout.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class KxctCkClickListener implements View.OnClickListener {
    final Layout_KXCT_CK layout;

    KxctCkClickListener(Layout_KXCT_CK layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.reset();
    }
}
