/*
 * Watches the price field. On each change it refreshes the order amount and keeps at most three
 * digits after the dot. It then computes the price step through stepAmountFor, shows that step,
 * and asks for an automatic quote for the code.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class PriceTextWatcher implements TextWatcher {

	PriceTextWatcher(TradeBuySell_SendOrder_Base base) {
		super();
		this.base = base;
	}

	final TradeBuySell_SendOrder_Base base;
	@Override
	public void afterTextChanged(Editable s) {
		
		int buyPriceInt = 0;
		double buyPriceDouble = 0;
		String buyPriceStr = "-";
		
		String inputStr = s.toString();
		int positionFloat = inputStr.indexOf(".");
		
		// Only a dot after the first character counts, so ".1234" is not trimmed. Each delete
		// removes one digit and fires this watcher again, so longer text is trimmed one digit per
		// pass.
		if (positionFloat>0 && inputStr.length()-positionFloat-1>3){
			
			// 强制删除多余的位数
			
			s.delete(positionFloat+4, positionFloat+5);
			
			return ;
		}


		buyPriceStr = s.toString();

		// Empty text does nothing, and a lone "-" shows a step but sends no quote request.
		if (buyPriceStr.length()>0){
			// A lone "-" shows a step of "0".
			if (buyPriceStr.compareTo("-") == 0) {
				base.priceDiffText.setText("0");
			} else {
				try {
					buyPriceDouble = Double.parseDouble(buyPriceStr);
					
					// The price is truncated to units of 1/10000 and then 1 is added, so an exact
					// 12340 reaches stepAmountFor as 12341.
					buyPriceInt = (int)(buyPriceDouble * 10000);
					buyPriceInt++;
					
					// The result is back in 1/10000 units and is turned into a decimal string for
					// display.
					buyPriceInt = base.stepAmountFor(buyPriceInt);
					buyPriceDouble = buyPriceInt;
					buyPriceDouble = buyPriceDouble / 10000.0;
					buyPriceStr = String.valueOf(buyPriceDouble);
					
					base.priceDiffText.setText(buyPriceStr);
				} catch(Exception e) {
					e.printStackTrace();
					Logger.logError("trade", "connect... " + e.getMessage());
				}
				
				// 价格改变时请求报价
				base.sendAutoOrder(base.codeEdit.getText().toString());
			}
			
		}
	
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.logDebug("price", "[TextWatcher][onTextChanged]" + s);
		base.showCJJE();
	}

}
