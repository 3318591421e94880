/*
 * Handles a change of the futures sub-title button. When the new index differs from the owner's
 * marketIndex, it stores the index, sends a tracking event for logged-in users, and passes the
 * button id to onChangeMarket. It returns false in every case.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class QiHuoSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener
{
	final Ctrl_StockSort_QiHuo owner;
	QiHuoSubTitleListener(final Ctrl_StockSort_QiHuo owner) { this.owner = owner; }

	@Override
	public boolean shouldIntercept(View btnNew, int newIndex, int newId, String newText)
    {
    	// Tapping the button that is already selected does nothing, so no event is sent and the
    	// market is not reloaded.
    	if (owner.marketIndex != newIndex)
    	{
    		owner.marketIndex = newIndex;
    		
    		if (owner.app.loggedIn) {
				// Indexes 0 to 10 each send a fixed label under category tg-hq-qh. Any other index
				// sends no event.
				switch (owner.marketIndex) {
	            case 0:
				    ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "zjqz");
	                break;
	            case 1:
				    ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "shsp");
					break;
				case 2:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "dlsp");
					break;
				case 3:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "zzsp");
					break;
				case 4:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "ldjs");
					break;
				case 5:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "zjgg");
					break;
				case 6:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "nysp");
					break;
				case 7:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "nysy");
					break;
				case 8:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "ldjs");
					break;
				case 9:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "nyqh");
					break;
				case 10:
					ActivityTracker.trackEvent(owner.context, "tg-hq-qh", "gjs");
					break;
				default:
					break;
	            }
			}
    		
    		// The market changes whether or not an event was sent.
    		owner.onChangeMarket(newId);
    	}
    	return false;
    }
}
