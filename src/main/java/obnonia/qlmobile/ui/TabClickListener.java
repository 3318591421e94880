/*
 * Click listener that switches the main tab host to menu id 14.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final MainTabHost host;

	TabClickListener(MainTabHost mainTabHost) {
		host = mainTabHost;
	}

	@Override
	public void onClick(View v) {
		host.setCurrentTabByMenuId(14);
	}
}
