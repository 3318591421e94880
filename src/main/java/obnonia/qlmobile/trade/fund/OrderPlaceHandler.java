/*
 * Routes order-placement messages to the activity. For what 200 it dispatches on arg1: 2 refreshes
 * available funds, 59 applies order info, 50 shows the entrust dialog, and 62 or 51 go to the
 * cancel view's result handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceHandler extends TradeActivityHandler {
	final OrderPlaceActivity activity;
	OrderPlaceHandler(OrderPlaceActivity activity,TradeBaseActivity parent) {
		super(parent);
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
				case 2:
					activity.refreshAvailableFunds();
					break;
					
				case 59:
					activity.applyOrderInfo(msg);
					break;
					
				case 50:
					activity.showEntrustedDialog(msg);
					break;
				
				case 62:
					activity.cancelOrderView.handleCancelResult(msg);
					break;
					
				case 51:
					activity.cancelOrderView.handleCancelResult(msg);
					break;
				default:
					break;
			}
			break;

		case 201:
			if(msg.arg1==51){
				
				activity.cancelOrderView.handleRetError(msg);
				// Returning here skips super.handleMessage, so the base handler never sees a 201
				// whose arg1 is 51.
				return;
			}
			// Other 201 messages clear the inputs and focus of the current page, but only when
			// that page is an order layout.
			if(activity.pages[activity.selectedIndex] instanceof OrderPlaceLayout){
				((OrderPlaceLayout)activity.pages[activity.selectedIndex]).clearInputs();
				((OrderPlaceLayout)activity.pages[activity.selectedIndex]).clearFocus();
			}	
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
