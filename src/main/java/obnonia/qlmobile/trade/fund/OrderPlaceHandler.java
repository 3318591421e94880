package obnonia.qlmobile.trade.fund;

import android.os.Message;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceHandler extends TradeActivityHandler {
	final OrderPlaceActivity activity2;
	OrderPlaceHandler(OrderPlaceActivity activity,TradeBaseActivity parent) {
		super(parent);
		this.activity2=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
				case 2:
					activity2.refreshAvailableFunds();
					break;
					
				case 59:
					activity2.applyOrderInfo(msg);
					break;
					
				case 50:
					activity2.showEntrustedDialog(msg);
					break;
				
				case 62:
					activity2.cancelOrderView.handleCancelResult(msg);
					break;
					
				case 51:
					activity2.cancelOrderView.handleCancelResult(msg);
					break;
				default:
					break;
			}
			break;

		case 201:
			// A failure with arg1 51 goes to the message helper and returns early, skipping the
			// base handler.
			if(msg.arg1==51){
				
				activity2.cancelOrderView.handleRetError(msg);
				return;
			}
			// Other failures clear the current page only when it is an order page.
			if(activity2.pages[activity2.selectedIndex] instanceof OrderPlaceLayout){
				((OrderPlaceLayout)activity2.pages[activity2.selectedIndex]).clearInputs();
				((OrderPlaceLayout)activity2.pages[activity2.selectedIndex]).clearFocus();
			}	
			break;
		default:
			break;
		}
		// Every message except the arg1 51 failure reaches the base handler last.
		super.handleMessage(msg);
	}
}
