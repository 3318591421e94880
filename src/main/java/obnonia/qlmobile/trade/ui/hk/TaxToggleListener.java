/*
 * Toggles the needQueryTax flag. Turning it on opens a confirm dialog warning that showing fees
 * may delay orders, whose buttons are handled by SgtTaxRemindConfirmListener and
 * TaxSettingOffListener. Turning it off hides the remind button and saves false under
 * "trade_setting_showtax".
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TaxToggleListener
  implements View.OnClickListener
{
  final SGT_TradeBuySell_SendOrder_Base sendOrder;

  TaxToggleListener(SGT_TradeBuySell_SendOrder_Base sgt_tradebuysell_sendorder_base)
  {
    this.sendOrder = sgt_tradebuysell_sendorder_base;
  }

  @Override
  public void onClick(View view)
  {
    this.sendOrder.needQueryTax = (!this.sendOrder.needQueryTax);
    if (this.sendOrder.needQueryTax)
    {
    	// The flag is already true here, and the preference is not written in this branch.
    	this.sendOrder.passwordDialog = new AlertDialog.Builder(this.sendOrder.app.mainTabHost).setTitle("显示费用提示").setMessage("显示费用有可能会导致下订单的延迟，是否继续？").setPositiveButton("确定", new SgtTaxRemindConfirmListener(this)).setNegativeButton("取消", new TaxSettingOffListener(this)).create();
      this.sendOrder.passwordDialog.show();
    }
    else
    {
      this.sendOrder.remindButton.setAlpha(0);
      Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = " + this.sendOrder.needQueryTax);
      SharedPreferences.Editor editor = this.sendOrder.app.tradeSettings.edit();
      editor.putBoolean("trade_setting_showtax", this.sendOrder.needQueryTax);
      // commit writes the preference synchronously before returning.
      editor.commit();
    }
  }
}
