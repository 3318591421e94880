/*
 * Handles taps on the market tabs of a Ctrl_StockSort_US, storing the new tab index on the sorter
 * and switching its market.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class SortTabListener implements obnonia.qlmobile.view.Ctrl_SubTitle.OnButtonChangedListener {

    final Ctrl_StockSort_US sorter;

    SortTabListener(Ctrl_StockSort_US us) {
        sorter = us;
    }

    @Override
    public boolean shouldIntercept(View view, int buttonIndex, int position, String tag) {
        // Acts only when a different tab is chosen. For a logged-in user, tabs 0 to 6 each log an
        // event with their own label and other tabs log none. It then passes position, not
        // buttonIndex, to onChangeMarket and always returns false.
        if (sorter.marketIndex != buttonIndex) {
            sorter.marketIndex = buttonIndex;
	        if(sorter.app.loggedIn) {
	        	switch(buttonIndex) {
	        	case 0: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "zs");
	        		break;
	        	case 1: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "zb");
	        		break;
	        	case 2: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "cyb");
	        		break;
	        	case 3: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "wl");
	        		break;
	        	case 4: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "lx");
	        		break;
	        	case 5: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "gq");
	        		break;
	        	case 6: 
	        		ActivityTracker.trackEvent(sorter.context, "tg-hq-gg", "hc");
	        		break;
	        	}
	        }
            sorter.onChangeMarket(position);
        }
        return false;
    }
}
