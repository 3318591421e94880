/*
 * Schedules a search in its SearchWindow when clicked, but only if the search text is nonempty; an
 * empty field makes the click do nothing.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * ClickListener of SearchButton in SearchWindow
 */
class SearchButtonClickListener implements View.OnClickListener {
	SearchButtonClickListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
        if(searchWindow.searchEdit.getText().toString().length()>0)
    	{
        	searchWindow.scheduleRequest();
    	}
	}
	
	final SearchWindow searchWindow;
}
