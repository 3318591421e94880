/*
 * Keeps OpenAccount2Activity's flipper page, selectedTab and initialTab in step with three radio
 * buttons. Showing page 0 also refreshes OpenAccountActivity's container when that activity
 * exists, and page 2 loads data. Tab styles are updated only when the page actually changes.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.CompoundButton;

import obnonia.qlmobile.huatai.hk.R;

class OpenAccount2CheckListener implements CompoundButton.OnCheckedChangeListener {
	final OpenAccount2Activity activity;

	OpenAccount2CheckListener(final OpenAccount2Activity openAccount2Activity) {
		this.activity = openAccount2Activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.btn_0:
					// A call for a button being unchecked changes nothing here, so when the
					// previous call left selectedTab equal to initialTab the method returns early.
					if (isChecked) {
						activity.flipper.setDisplayedChild(0);
						activity.selectedTab = 0;
						OpenAccountActivity o = activity.app.openAccountActivity;
						if (o != null)
							o.refreshContainer();
					}
					break;
				case R.id.btn_1:
					if (isChecked) {
						activity.flipper.setDisplayedChild(1);
						activity.selectedTab = 1;
					}
					break;
				case R.id.btn_2:
					if (isChecked) {
						activity.flipper.setDisplayedChild(2);
						activity.selectedTab = 2;
						// Runs before updateTabStyles, while initialTab still holds the page being
						// left.
						activity.loadData();
					}
					break;
				}
				// 页面未变化时不做处理
				if (activity.initialTab == activity.selectedTab)
					return;
				activity.updateTabStyles();
				// Updated last so updateTabStyles can still read the previous page.
				activity.initialTab = activity.selectedTab;
	}

}
