/*
 * When an out-account is chosen in SH_TradeTransfer_SFCG_Transfer, this listener rebuilds the
 * in-account and money spinners. Bank accounts whose accountId matches the chosen one add their
 * currency to the money list, and all other accounts become in-account entries.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

class TransferSfcgOutSelectListener implements AdapterView.OnItemSelectedListener {
    final SH_TradeTransfer_SFCG_Transfer transfer;

    TransferSfcgOutSelectListener(SH_TradeTransfer_SFCG_Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before it is used to read the chosen entry from m_str_ary_out.
        transfer.m_i_spinner_out = position;
        // The chosen entry's text goes through extractAccount, and the result is what gets
        // compared with each account's accountId below.
        String bank = transfer.extractAccount(transfer.m_str_ary_out.get(transfer.m_i_spinner_out));
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "out select = " + position + ", name = " + bank);
        // Both lists are emptied first, so the entries from a previous selection do not pile up.
        transfer.m_str_ary_in.clear();
        transfer.m_str_ary_sfcg_money.clear();
        String str = new String();
        for (AccountData.BankAccountItem item : transfer.app.accountData.bankAccountItems) {
            // The match ignores case. For example, choosing account A when A has two currency
            // items and B has one gives two money entries and a single in-entry for B.
            if (bank.compareToIgnoreCase(item.accountId) == 0) {
                transfer.m_str_ary_sfcg_money.add(item.currency);
            } else {
                // The app's selectedBankNo entry is marked with an asterisk after the prefix;
                // every other entry has the same format without it.
                if (item.accountId.equals(transfer.app.accountData.selectedBankNo)) {
                    str = "入:*" + item.accountId + "(" + item.name + ")";
                } else {
                    str = "入:" + item.accountId + "(" + item.name + ")";
                }
                transfer.m_str_ary_in.add(str);
            }
        }
        // New adapters are built around the refilled lists on each selection, and the in and money
        // listeners are set again along with them.
        transfer.m_ary_adapter_in = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.m_str_ary_in);
        transfer.m_ary_adapter_in.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.m_spinner_in.setAdapter(transfer.m_ary_adapter_in);
        transfer.m_spinner_in.setOnItemSelectedListener(transfer.m_spinnerSelectedListener_in);
        // Selection is reset to the first entry only when the spinner has items.
        if (transfer.m_spinner_in.getCount() > 0)
            transfer.m_spinner_in.setSelection(0);
        transfer.m_ary_adapter_sfcg_money = new ArrayAdapter<String>(transfer.context,
                android.R.layout.simple_spinner_item, transfer.m_str_ary_sfcg_money);
        transfer.m_ary_adapter_sfcg_money.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transfer.m_spinner_sfcg_money.setAdapter(transfer.m_ary_adapter_sfcg_money);
        transfer.m_spinner_sfcg_money.setOnItemSelectedListener(transfer.m_spinnerSelectedListener_sfcg_money);
        if (transfer.m_spinner_sfcg_money.getCount() > 0)
            transfer.m_spinner_sfcg_money.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "out->onNothingSelected");
    }
}
