package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

/**
 * Handles a change of source account and rebuilds both the destination list and the currency list
 * to match.
 */
class TransferSfcgOutSelectListener implements AdapterView.OnItemSelectedListener {
    final SH_TradeTransfer_SFCG_Transfer transfer;

    TransferSfcgOutSelectListener(SH_TradeTransfer_SFCG_Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        transfer.outIndex = position;
        // This is the source account as shown in the chosen outItems entry, and it is compared
        // below ignoring case.
        String bank = transfer.extractAccount(transfer.outItems.get(transfer.outIndex));
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "out select = " + position + ", name = " + bank);
        // Both lists are cleared first, so entries from the previously chosen source do not
        // remain.
        transfer.inItems.clear();
        transfer.moneyItems.clear();
        String str = new String();
        // Rows for the source account supply currency names. Every other row becomes one
        // destination entry, so an account with several currency rows appears once per row.
        for (AccountData.BankAccountItem item : transfer.app.accountData.bankAccountItems) {
            if (bank.compareToIgnoreCase(item.account) == 0) {
                transfer.moneyItems.add(item.moneyName);
            } else {
                // A star marks the destination that equals the current account.
                if (item.account.equals(transfer.app.accountData.currentAccount)) {
                    str = "入:*" + item.account + "(" + item.accountName + ")";
                } else {
                    str = "入:" + item.account + "(" + item.accountName + ")";
                }
                transfer.inItems.add(str);
            }
        }
        // New adapters are built on every change, and each listener is attached again.
        transfer.inAdapter = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.inItems);
        transfer.inAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.inSpinner.setAdapter(transfer.inAdapter);
        transfer.inSpinner.setOnItemSelectedListener(transfer.inSelectedListener);
        // Selection is only set when the list is non-empty. Selecting index 0 fires
        // inSelectedListener, which reads inItems at index 0.
        if (transfer.inSpinner.getCount() > 0)
            transfer.inSpinner.setSelection(0);
        transfer.moneyAdapter2 = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.moneyItems);
        transfer.moneyAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.moneySpinner2.setAdapter(transfer.moneyAdapter2);
        transfer.moneySpinner2.setOnItemSelectedListener(transfer.moneySelectedListener2);
        // An empty currency list leaves the spinner without a selection, so moneyIndex keeps its
        // old value.
        if (transfer.moneySpinner2.getCount() > 0)
            transfer.moneySpinner2.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "out->onNothingSelected");
    }
}
