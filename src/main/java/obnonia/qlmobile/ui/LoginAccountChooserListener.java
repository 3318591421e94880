package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

import app.model.AccountItem;

import java.util.Iterator;

class LoginAccountChooserListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginAccountChooserListener(System_LoginActivity paramSystem_LoginActivity)
  {
    this.activity = paramSystem_LoginActivity;
  }
  
  public void onClick(View paramView)
  {
    // The array is sized by loadRecentAccounts' return, which must not be smaller than
    // recentAccounts or the fill below overflows.
    String[] arrayOfString = new String[this.activity.loadRecentAccounts()];
    int i = 0;
    Iterator localIterator = this.activity.recentAccounts.iterator();
    while (localIterator.hasNext())
    {
      AccountItem localAccountItem = (AccountItem)localIterator.next();
      // Preselect the current account; if none matches, selectedIndex keeps its earlier value.
      if (localAccountItem.account.equals(this.activity.account)) {
        this.activity.selectedIndex = i;
      }
      arrayOfString[i] = localAccountItem.account;
      i += 1;
    }
    new AlertDialog.Builder(this.activity.context).setTitle("选择账号").setSingleChoiceItems(arrayOfString, this.activity.selectedIndex, new SystemLoginBrokerPickListener(this, arrayOfString)).setNegativeButton("取消", null).show();
  }
}
