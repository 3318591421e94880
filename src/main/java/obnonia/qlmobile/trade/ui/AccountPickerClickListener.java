package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.Iterator;

import app.model.AccountEntry;

class AccountPickerClickListener implements android.view.View.OnClickListener {

	final TradeLoginActivity activity;

	AccountPickerClickListener(TradeLoginActivity tradeloginactivity) {
		super();
		activity = tradeloginactivity;
	}

	public void onClick(View view) {
		// A count of zero or less means no saved accounts, so no dialog is shown.
		int i = activity.loadRecentAccounts();
		if (i <= 0) {
			return;
		}
		String as[] = new String[i];
		int j = 0;
		AccountEntry accountentry;
		// Each entry fills as[j]. An entry equal to userText becomes the preselected row; without
		// a match, thisAccountIndex keeps its old value.
		for (Iterator iterator = activity.recentAccounts.iterator(); iterator.hasNext(); as[j++] = accountentry.account)
			if ((accountentry = (AccountEntry) iterator.next()).account.equals(activity.userText))
				activity.thisAccountIndex = j;

		(new AlertDialog.Builder(activity.context)).setSingleChoiceItems(as, activity.thisAccountIndex,
				new AccountChoiceDialogListener(this, as)).show();
	}
}
