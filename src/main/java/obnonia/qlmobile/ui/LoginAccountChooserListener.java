/*
 * Lets the user pick one of the recent login accounts in a single-choice dialog.
 * loadRecentAccounts gives the count that sizes the name array. recentAccounts is then walked to
 * fill it, and the entry equal to the current account is preselected;
 * SystemLoginBrokerPickListener handles the pick.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

import app.model.AccountItem;

import java.util.Iterator;

class LoginAccountChooserListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginAccountChooserListener(System_LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    String[] accountNames = new String[this.activity.loadRecentAccounts()];
    int i = 0;
    Iterator iterator = this.activity.recentAccounts.iterator();
    while (iterator.hasNext())
    {
      AccountItem accountItem = (AccountItem)iterator.next();
      if (accountItem.account.equals(this.activity.account)) {
        // If no entry matches, selectedIndex keeps its earlier value.
        this.activity.selectedIndex = i;
      }
      accountNames[i] = accountItem.account;
      i += 1;
    }
    new AlertDialog.Builder(this.activity.context).setTitle("选择账号").setSingleChoiceItems(accountNames, this.activity.selectedIndex, new SystemLoginBrokerPickListener(this, accountNames)).setNegativeButton("取消", null).show();
  }
}
