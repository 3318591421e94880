/*
 * Passes a tapped row in the search popup's list to SearchWindow.selectItem by position.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final SearchWindow owner;

    PopupItemClickListener(SearchWindow searchWindow) {
        this.owner = searchWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.selectItem(position);
    }
}
