/*
 * Handles a pick in the money spinner of Layout_KXCT_QK. The picked position selects an entry of
 * the app's bankAccountsByCode map, whose key and first bank's branchName go into accountInfo.
 * That entry's bank list then becomes the account spinner's contents before refreshData runs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

class MoneySpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    MoneySpinnerItemSelectedListener(Layout_KXCT_QK parent)
    {
        owner = parent;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l)
    {
        owner.selectedAccount = i;
        int index = 0;
        // Entries are counted in the map's iteration order until index equals i, e.g. i = 2 takes
        // the third entry; if i is past the last entry, accountInfo keeps its previous id and
        // name.
        Iterator<Map.Entry<Integer, ArrayList<AccountData.BankInfo>>> iterator = owner.app.accountData.bankAccountsByCode.entrySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Map.Entry<Integer, ArrayList<AccountData.BankInfo>> entry = iterator.next();
            if(index == i)
            {
                owner.accountInfo.id = entry.getKey().intValue();
                owner.accountInfo.name = entry.getValue().get(0).branchName;
                break;
            }
            index++;
        } while(true);
        Logger.logDebug(Layout_KXCT_QK.TAG, (new StringBuilder()).append("money select = ").append(i).append(", id = ").append(owner.accountInfo.id).toString());
        ArrayList<AccountData.BankInfo> accountList = owner.app.accountData.bankAccountsByCode.get(Integer.valueOf(owner.accountInfo.id));
        // accountList is cleared before the null check, so an id without a bank list leaves it
        // empty and returns without a new adapter or refreshData.
        owner.accountList.clear();
        if(accountList == null)
            return;
        // With qsdm 110 each bank shows as its shortName, otherwise as its name.
        if(owner.app.qsdm == 110)
        {
            for(Iterator<AccountData.BankInfo> iterator1 = accountList.iterator(); iterator1.hasNext(); owner.accountList.add(iterator1.next().shortName));
            
        } else
        {
            for(Iterator<AccountData.BankInfo> iterator2 = accountList.iterator(); iterator2.hasNext(); owner.accountList.add(iterator2.next().name));
            
        }
        // A new adapter is built on every pick and position 0 is selected, so the new list starts
        // at its first bank.
        owner.accountAdapter = new ArrayAdapter(owner.context,android.R.layout.simple_spinner_item, owner.accountList);
        owner.accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.accountSpinner.setAdapter(owner.accountAdapter);
        owner.accountSpinner.setOnItemSelectedListener(owner.accountSelectedListener);
        owner.accountSpinner.setSelection(0);
        
        owner.refreshData();
    }

    @Override
    public void onNothingSelected(AdapterView arg0)
    {
        Logger.logDebug(Layout_KXCT_QK.TAG, "money->onNothingSelected");
    }

    final Layout_KXCT_QK owner;
}
