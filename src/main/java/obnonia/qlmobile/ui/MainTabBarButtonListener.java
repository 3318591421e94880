/*
 * Tab-bar button handler that calls changeToRZRQ on the main tab host. It does nothing when
 * tabButton3 is already selected.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabBarButtonListener implements View.OnClickListener
{
	final MainTabHost owner;
	
	MainTabBarButtonListener(MainTabHost owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Logger.logInfoTag(MainTabHost.TAG, "onClick--->mBar_lv1_btn3");
		if (owner.selectedButton == owner.tabButton3)
			return;
		
		owner.changeToRZRQ();
	}	
};
