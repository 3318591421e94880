/*
 * Opens the query page that matches the clicked menu button. Each of the nineteen buttons maps to
 * one activity class and one title string. The title goes into a Bundle under the key "Title",
 * which is attached to the Intent before the owner starts the activity. The app-wide
 * needPasswordCheck flag is cleared before any branch runs.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Bargain;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Entrust;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Fund;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HisBargain;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HisEntrust;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_TransFund;

class QueryMenuClickListener implements View.OnClickListener {

	final RR_TradeQueryActivity owner;
	QueryMenuClickListener(final RR_TradeQueryActivity owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		// Cleared on every click, before the clicked view is matched, so even a view that is not
		// one of the buttons leaves it false.
		owner.app.needPasswordCheck = false;
		Intent intent = null;
		Bundle b = new Bundle();

		// Views are matched by reference against the owner's button fields, so one listener
		// instance can be set on every button. Only the first matching branch runs.
		if (v == owner.button1) {
			intent = new Intent(owner,
					SH_TradeQuery_Bargain.class);
			b.putString("Title", "当日成交");
		} else if (v == owner.button2) {
			intent = new Intent(owner,
					SH_TradeQuery_Entrust.class);
			b.putString("Title", "当日委托");
		} else if (v == owner.button3) {
			intent = new Intent(owner,
					SH_TradeQuery_HisBargain.class);
			b.putString("Title", "历史成交");
		} else if (v == owner.button4) {
			intent = new Intent(owner,
					SH_TradeQuery_HisEntrust.class);
			b.putString("Title", "历史委托");
		} else if (v == owner.button5) {
			intent = new Intent(owner,
					SH_TradeQuery_Fund.class);
			b.putString("Title", "当日资金流水");
		} else if (v == owner.button6) {
			intent = new Intent(owner,
					SH_TradeQuery_TransFund.class);
			b.putString("Title", "历史资金流水");
		} else if (v == owner.button7) {
			// Buttons 1 to 6 open the shared query screens imported from the sh package. Buttons 7
			// to 19 open the RR_TradeQuery_ classes of this package.
			intent = new Intent(owner,
					RR_TradeQuery_ZCFZ.class);
			b.putString("Title", "资产负债查询");
		} else if (v == owner.button8) {
			intent = new Intent(owner,
					RR_TradeQuery_WPC.class);
			b.putString("Title", "未平仓合约查询");
		} else if (v == owner.button9) {
			intent = new Intent(owner,
					RR_TradeQuery_YPC.class);
			b.putString("Title", "已平仓合约查询");
		} else if (v == owner.button10) {
			intent = new Intent(owner,
					RR_TradeQuery_DBZQ.class);
			b.putString("Title", "担保证券查询");
		} else if (v == owner.button11) {
			intent = new Intent(owner,
					RR_TradeQuery_BDZQ.class);
			b.putString("Title", "标的证券查询");
		} else if (v == owner.button12) {
			intent = new Intent(owner,
					RR_TradeQuery_RZFZ.class);
			b.putString("Title", "融资负债查询");
		} else if (v == owner.button13) {
			intent = new Intent(owner,
					RR_TradeQuery_RQFZ.class);
			b.putString("Title", "融券负债查询");
		} else if (v == owner.button14) {
			intent = new Intent(owner,
					RR_TradeQuery_RZMX.class);
			b.putString("Title", "融资明细查询");
		} else if (v == owner.button15) {
			intent = new Intent(owner,
					RR_TradeQuery_RQMX.class);
			b.putString("Title", "融券明细查询");
		} else if (v == owner.button16) {
			intent = new Intent(owner,
					RR_TradeQuery_FZLS_Today.class);
			b.putString("Title", "当日负债流水查询");
		} else if (v == owner.button17) {
			intent = new Intent(owner,
					RR_TradeQuery_FZLS_His.class);
			b.putString("Title", "负债流水查询");
		} else if (v == owner.button18) {
			intent = new Intent(owner,
					RR_TradeQuery_RZXY.class);
			b.putString("Title", "可融资证券查询");
		} else if (v == owner.button19) {
			intent = new Intent(owner,
					RR_TradeQuery_RQXY.class);
			b.putString("Title", "可融券证券查询");
		}

		// The clicked view must be one of the nineteen buttons; otherwise intent is still null at
		// this point.
		intent.putExtras(b);

		// The owner activity is both the Intent's context and the one that starts the query page.
		owner.startActivity(intent);
	}
}
