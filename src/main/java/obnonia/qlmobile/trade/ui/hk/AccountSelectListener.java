/*
 * Copies the bank account chosen in the account spinner into the layout's request parameters and
 * account field. The position indexes the current currency's list in bankAccountMap, which is the
 * list MoneySelectListener turns into spinner items, so both must keep the same order.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import trade.core.config.DepositInfo.BankAccountItem;

class AccountSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final Layout_KXCT_CK layout;

  AccountSelectListener(Layout_KXCT_CK layout_kxct_ck)
  {
    this.layout = layout_kxct_ck;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
  {
    this.layout.accountIndex = i;
    ArrayList<BankAccountItem> list = this.layout.accountData.bankAccountMap.get(this.layout.currency.id);
    // With no list for this currency, the request parameters are reset and the field is cleared,
    // so no earlier account is kept.
    if (list == null)
    {
      this.layout.requestParams.reset();
      this.layout.accountEdit.setText("");
      return;
    }
    BankAccountItem item = list.get(i);
    BankAccountItem params = this.layout.requestParams;
    params.bankType = this.layout.currency.id;
    params.account = item.account;
    this.layout.accountEdit.setText(item.account);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview)
  {
    Logger.logDebug(Layout_KXCT_CK.TAG, "account->onNothingSelected");
  }
}
