/*
 * Records the long-pressed row in StockSetting.selectedPosition and returns false, so the long
 * click is not consumed and normal handling such as a context menu can follow.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemLongClickListener {
    final StockSetting owner;

    SelectItemListener(StockSetting owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        owner.selectedPosition = position;
        return false;
    }

}
