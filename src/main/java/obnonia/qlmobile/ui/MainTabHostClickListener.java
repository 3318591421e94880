/*
 * On click, switches the MainTabHost to the tab for menu id 14 through setCurrentTabByMenuId.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MainTabHostClickListener implements View.OnClickListener {
	final MainTabHost mainTabHost;

	MainTabHostClickListener(MainTabHost mainTabHost) {
		this.mainTabHost = mainTabHost;
	}

	@Override
	public void onClick(View v) {
		mainTabHost.setCurrentTabByMenuId(14);
	}

}
