/*
 * Copies the bank entry picked in the account spinner into the owner's orderParams and
 * accountEdit, finding it in the bank list stored under the current accountInfo.id.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

class AccountSpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    AccountSpinnerItemSelectedListener(Layout_KXCT_QK parent)
    {
        owner = parent;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l)
    {
        owner.selectedMoney = i;
        // Position i is used directly as an index into the list stored under accountInfo.id.
        ArrayList accounts = (ArrayList)owner.app.accountData.bankAccountsByCode.get(Integer.valueOf(owner.accountInfo.id));
        // With no list for that id, the order bank fields are reset and the account text is
        // cleared instead of an entry being read.
        if(accounts == null)
        {
            owner.orderParams.reset();
            owner.accountEdit.setText("");
            return;
        }
        AccountData.BankInfo bank = (AccountData.BankInfo)accounts.get(i);
        owner.orderParams.bankType = owner.accountInfo.id;
        owner.orderParams.bankCode = bank.code;
        owner.orderParams.bankName = bank.name;
        owner.orderParams.account = bank.shortName;
        owner.accountEdit.setText(bank.shortName);
    }

    @Override
    public void onNothingSelected(AdapterView arg0)
    {
        Logger.logDebug(Layout_KXCT_QK.TAG, "account->onNothingSelected");
    }

    final Layout_KXCT_QK owner;
}
