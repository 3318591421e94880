/*
 * Handles a tap on the IPO list. For a position inside itemViews, it stores the tapped view, the
 * index, the item, the detail row and the extend row on the IPO view, then calls its onItemClick.
 * Taps at or past itemViews.size() are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeIpoItemClickListener implements AdapterView.OnItemClickListener {

    final TradeIPO_Appliable ipoView;

    TradeIpoItemClickListener(TradeIPO_Appliable tradeipo_appliable) {

        ipoView = tradeipo_appliable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position < ipoView.itemViews.size()) {
            Logger.logDebug("TradeIPO_Appliable", "onItemClick--->pos = " + position);
            ipoView.contentView = view;
            ipoView.selectedIndex = position;

            ipoView.selectedItem = ipoView.itemViews.get(ipoView.selectedIndex);
            ipoView.selectedRow = ipoView.detailRows.get(ipoView.selectedIndex);
            ipoView.extraRow = ipoView.extendRows.get(ipoView.selectedIndex);
            // The IPO view's selection fields are already overwritten when a null row stops the
            // tap, so the selection changes even though onItemClick never runs.
            if (ipoView.selectedRow == null || ipoView.extraRow == null) {
                Logger.logError("TradeIPO_Appliable", "mListDetailData==null || mListExtendData==null");
                return;
            }
            ipoView.onItemClick();
        }
    }
}
