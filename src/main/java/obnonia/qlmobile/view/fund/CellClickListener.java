/*
 * Click handler that HeaderListView's adapter attaches to the last cell of each row; it keeps the
 * adapter that created it.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class CellClickListener implements android.view.View.OnClickListener {

    CellClickListener(HeaderListView.HeaderAdapter headeradapter) {
        listAdapter = headeradapter;
    }

    @Override
    public void onClick(View v) {
    }

    final HeaderListView.HeaderAdapter listAdapter;
}
