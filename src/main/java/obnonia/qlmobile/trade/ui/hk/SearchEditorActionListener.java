/*
 * When the code field gets the IME Next action or an Enter key event, autoRequestStock is called
 * with the typed code, as long as the code is not empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;

class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final US_TradeBuySell_SendOrder_Base sendOrder;

  SearchEditorActionListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base)
  {
    this.sendOrder = ustradebuysell_sendorder_base;
  }

  @Override
  public boolean onEditorAction(TextView tv, int actionId, KeyEvent event)
  {
    Logger.logInfo("actionId=" + actionId);
    if ((actionId == EditorInfo.IME_ACTION_NEXT) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
    {
      Logger.logInfo("--------------[146,20]开始获取行情----------------");
      String stock_Code = this.sendOrder.codeEdit.getText().toString();
      if (!TextUtils.isEmpty(stock_Code))
        this.sendOrder.autoRequestStock(stock_Code);
    }
    // Returning false leaves the event unconsumed, so the editor's default handling still runs,
    // such as moving focus on Next.
    return false;
  }
}
