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
					activity2.onAccountListReceived();
					break;
					
				case 59:
					activity2.onAccountInfoReceived(msg);
					break;
					
				case 50:
					activity2.onOrderResponse(msg);
					break;
				
				case 62:
					activity2.messageHelper.onResult(msg);
					break;
					
				case 51:
					activity2.messageHelper.onResult(msg);
					break;
				default:
					break;
			}
			break;

		case 201:
			// A failure with arg1 51 goes to the message helper and returns early, skipping the
			// base handler.
			if(msg.arg1==51){
				
				activity2.messageHelper.onError(msg);
				return;
			}
			// Other failures clear the current page only when it is an order page.
			if(activity2.pages[activity2.currentIndex] instanceof OrderPlaceLayout){
				((OrderPlaceLayout)activity2.pages[activity2.currentIndex]).clearInputs();
				((OrderPlaceLayout)activity2.pages[activity2.currentIndex]).clearFocus();
			}	
			break;
		default:
			break;
		}
		// Every message except the arg1 51 failure reaches the base handler last.
		super.handleMessage(msg);
	}
}
