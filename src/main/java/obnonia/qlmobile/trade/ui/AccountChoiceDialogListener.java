/*
 * Handles a tap on a row of the recent-account choice dialog: it copies that account into the
 * login fields and closes the dialog. When the app holds config entries, it also restores the
 * saved account property and config entry from the matching recentAccounts record and selects each
 * one in its spinner. The row index i indexes both choices and recentAccounts, so both must list
 * accounts in the same order, which AccountPickerClickListener keeps by filling choices while
 * iterating recentAccounts.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import app.model.AccountEntry;
import trade.request.ConfigEntry;
import trade.request.AccountPropertyInfo;
import obnonia.qlmobile.tools.Logger;

class AccountChoiceDialogListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Row texts as shown in the dialog; choices[i] is the account of row i.
	 */
	final String choices[];
	final AccountPickerClickListener owner;

	AccountChoiceDialogListener(AccountPickerClickListener accountpickerclicklistener, String as[]) {
		super();
		owner = accountpickerclicklistener;
		choices = as;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		Logger.logDebug("TAG", (new StringBuilder()).append(" ---- index = ").append(i).toString());
		// An index of -1 changes no field and does not dismiss; any other value is used directly
		// as an index.
		if (i != -1) {
			owner.activity.userEdit.setText(choices[i]);
			// Clearing the password means a newly picked account never starts with the earlier
			// password text.
			owner.activity.passwordEdit.setText("");
			dialoginterface.dismiss();
			// With no configs, only the text fields change. With configs but no account properties, it
			// stops before accountProperty is replaced.
			if (owner.activity.app.configEntries.size() > 0) {
				if (owner.activity.app.accountProperties.size() <= 0) {
					return;
				}
				AccountEntry accountentry = owner.activity.recentAccounts.get(i);
				// accountProperty is rebuilt from the saved value. The name stays unset and the
				// spinner unchanged if no listed account property has that value.
				owner.activity.app.accountProperty = new AccountPropertyInfo();
				owner.activity.app.accountProperty.value = accountentry.accountAtt;
				int j = 0;
				do {
					if (j >= owner.activity.app.accountProperties.size()) {
						break;
					}
					AccountPropertyInfo property = owner.activity.app.accountProperties.get(j);
					// The first property with an equal value wins; the break keeps later equal
					// items from changing the name or selection.
					if (owner.activity.app.accountProperty.value == property.value) {
						owner.activity.app.accountProperty.name = property.name;
						owner.activity.accountSpinner.setSelection(j);
						break;
					}
					j++;
				} while (true);
				// configEntry is rebuilt the same way: the id comes from the saved record, name
				// and limit come from the first configEntries item with that id, and that item's
				// index selects accountTypeSpinner; with no match, name and limit stay unset.
				owner.activity.app.configEntry = new ConfigEntry();
				owner.activity.app.configEntry.id = accountentry.configId;
				for (int k = 0; k < owner.activity.app.configEntries.size(); k++) {
					ConfigEntry configentry = owner.activity.app.configEntries.get(k);
					if (owner.activity.app.configEntry.id == configentry.id) {
						owner.activity.app.configEntry.name = configentry.name;
						owner.activity.app.configEntry.limit = configentry.limit;
						owner.activity.accountTypeSpinner.setSelection(k);
						return;
					}
				}

			}
		}
	}
}
