/*
 * Handles the Enter key for the code and number fields of the send-order form: a short code is
 * zero-padded to six digits, and a non-empty number triggers a stock detail request.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class ShSendOrderKeyListener implements View.OnKeyListener
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderKeyListener(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if (v == this.sendOrder.codeEdit)
			{
				String temp = this.sendOrder.codeEdit.getText().toString();
				Logger.logDebug("SH_TradeBuySell_SendOrder_Base",
						"OnKeyListener 1, code = enter, str = " + temp);
				// Six or more characters return false so the key gets its default handling; an
				// empty field also falls through to false.
				if (temp.length() >= 6)
					return false;
				// Example: 42 or 0042 both parse to 42 and become 000042; text that is not an
				// integer makes parseInt throw NumberFormatException.
				if (temp.length() > 0)
				{
					// pad the stock code to six digits
					int code = Integer.parseInt(temp);
					String sCode = String.valueOf(code);
					DecimalFormat df = new DecimalFormat("000000");
					String s = df.format(code);
					this.sendOrder.codeEdit.setText(s);
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base",
							"OnKeyListener 2, code = enter, str = " + s);
	        		return true;
				}
			}
			else if (v == this.sendOrder.noEdit)
			{
				String code = this.sendOrder.noEdit.getText().toString();
				if (code.length() > 0)
				{
					Logger.logDebug("SH_TradeBuySell_SendOrder_Base",
							"OnKeyListener, code = enter, str = " + code);
	        		// One press of Enter gives a down event and an up event; both are consumed,
	        		// but only the down event sends the request, so each press asks once.
	        		if (event.getAction() == KeyEvent.ACTION_DOWN)
	        			this.sendOrder.requestStockDetail();
	        		return true;
				}
			}
		}
        return false;
	}
}
