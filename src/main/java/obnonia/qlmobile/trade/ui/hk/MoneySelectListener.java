/*
 * Handles a currency choice. It sets the layout's currency from moneyTypes, then refills the
 * account spinner with that currency's accounts from bankAccountMap and selects the first one, so
 * AccountSelectListener can fill the account field.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import trade.core.config.DepositInfo.BankAccountItem;

class MoneySelectListener
  implements AdapterView.OnItemSelectedListener
{
  final Layout_KXCT_CK layout;

  MoneySelectListener(Layout_KXCT_CK layout_kxct_ck)
  {
    this.layout = layout_kxct_ck;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
  {
    // The selected position is stored in moneyIndex and is also used to pick the currency.
    this.layout.moneyIndex = i;
    int j = 0;
    // The loop stops at j == i, so with three types and i = 1 it copies entry 1. If i is not below
    // the size, the previous currency stays.
    while (j < this.layout.accountData.moneyTypes.size())
    {
      if (j != i)
      {
        j++;
        continue;
      }
      this.layout.currency.id = this.layout.accountData.moneyTypes.get(j).id;
      this.layout.currency.name = this.layout.accountData.moneyTypes.get(j).name;
      break;
    }
    Logger.logDebug(Layout_KXCT_CK.TAG, "money select = " + i + ", id = " + this.layout.currency.id);
    ArrayList<BankAccountItem> list = this.layout.accountData.bankAccountMap.get(this.layout.currency.id);
    this.layout.accountItems.clear();
    // Without accounts for this currency, accountItems is left empty and the spinner's adapter is
    // not rebuilt.
    if (list == null)
      return;
    for (BankAccountItem item : list)
    {
      this.layout.accountItems.add(item.account);
    }
    this.layout.accountAdapter = new ArrayAdapter<>(this.layout.context, android.R.layout.simple_spinner_item, this.layout.accountItems);
    this.layout.accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.layout.accountSpinner.setAdapter(this.layout.accountAdapter);
    // A new ArrayAdapter is built on every change. The listener is set again before
    // setSelection(0), so the first account is handed to it.
    this.layout.accountSpinner.setOnItemSelectedListener(this.layout.accountSelectedListener);
    this.layout.accountSpinner.setSelection(0);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview)
  {
    Logger.logDebug(Layout_KXCT_CK.TAG, "money->onNothingSelected");
  }
}
