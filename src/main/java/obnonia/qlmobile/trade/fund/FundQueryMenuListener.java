/*
 * Opens a fund query screen chosen by which menu button was clicked. onClick compares the sender
 * by reference against the activity's six query buttons and picks the matching activity class. It
 * passes the screen title to that activity in a Bundle under the key Title. The app's
 * tradeNotRequestFlag is cleared on every click, before the target is chosen.
 */
package obnonia.qlmobile.trade.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.view.fund.Fund_Query_Account;
import obnonia.qlmobile.view.fund.Fund_Query_Company;
import obnonia.qlmobile.view.fund.Fund_Query_Entrust;
import obnonia.qlmobile.view.fund.Fund_Query_HisBargain;
import obnonia.qlmobile.view.fund.Fund_Query_HisEntrust;
import obnonia.qlmobile.view.fund.Fund_Query_OFCode;

class FundQueryMenuListener implements View.OnClickListener {
	final FundQueryActivity activity;
	FundQueryMenuListener(FundQueryActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View sender) {
		Intent intent = null;
		// Cleared unconditionally, before the sender is even identified.
		activity.app2.tradeNotRequestFlag = false;
		Bundle bundle=new Bundle();
		if(sender==activity.drwtButton) // 当日委托
		{
			intent = new Intent(activity, Fund_Query_Entrust.class);
			bundle.putString("Title", "当日委托");
		}
		else if (sender==activity.lswtButton) // 历史委托
		{
			intent = new Intent(activity, Fund_Query_HisEntrust.class);
			bundle.putString("Title", "历史委托");
		}
		else if(sender==activity.lscjButton)  // 历史成交
		{
			intent = new Intent(activity, Fund_Query_HisBargain.class);
			bundle.putString("Title", "历史成交");
		}
		else if(sender==activity.jjcxButton) // 基金代码查询
		{
			intent = new Intent(activity, Fund_Query_OFCode.class);
			bundle.putString("Title", "基金代码查询");
		}
		else if(sender==activity.jjgsButton) // 基金公司查询
		{
			intent = new Intent(activity, Fund_Query_Company.class);
			bundle.putString("Title", "基金公司查询");
		}
		else if(sender==activity.jjzhButton) // 基金账户查询
		{
			intent = new Intent(activity, Fund_Query_Account.class);
			bundle.putString("Title", "基金账户查询");
		}
		// Each branch above is what supplies the intent, so attach this listener only to the six
		// buttons compared there.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
