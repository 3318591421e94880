/*
 * Handles a change of the global market sub-title. A new index is stored, indexes 0 and 1 send a
 * tracking event under tg-hq-qqsc for logged-in users, and the button id goes to onChangeMarket.
 * It returns false every time.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class QuanQiuSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener
{
	final Ctrl_StockSort_QuanQiu owner;
	QuanQiuSubTitleListener(final Ctrl_StockSort_QuanQiu owner) { this.owner = owner; }
	@Override
	public boolean shouldIntercept(View btnNew, int newIndex, int newId, String newText)
    {
    	if (owner.marketIndex != newIndex)
    	{
    		owner.marketIndex = newIndex;

			if (owner.app.loggedIn) {
				// Other indexes send no event but still change the market.
				switch (owner.marketIndex) {
	            case 0:
				    ActivityTracker.trackEvent(owner.context, "tg-hq-qqsc", "qqzs");
	                break;
	            case 1:
				    ActivityTracker.trackEvent(owner.context, "tg-hq-qqsc", "gjwh");
					break;
	            }
			}

    		owner.onChangeMarket(newId);
    	}
    	
    	return false;
    }
}
