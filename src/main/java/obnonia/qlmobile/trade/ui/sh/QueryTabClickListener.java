/*
 * Opens the query screen that matches whichever of the nine menu buttons was tapped. It clears the
 * app's tradeNotRequestFlag, picks the SH_TradeQuery activity class for that button, puts a Title
 * string for the screen into a Bundle, and starts the activity with that bundle as its extras.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class QueryTabClickListener implements View.OnClickListener {
    final SH_TradeQueryActivity activity;

    QueryTabClickListener(SH_TradeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared on every tap, before the target screen is chosen.
        activity.app.tradeNotRequestFlag = false;
        Intent intent = null;
        Bundle b = new Bundle();
        // Buttons are matched by reference against the activity's menuButton fields, in order from
        // 1 to 9, and the first match sets both the target class and its title.
        if (v == activity.menuButton1) {
            intent = new Intent(activity, SH_TradeQuery_Bargain.class);
            b.putString("Title", "当日成交");
        } else if (v == activity.menuButton2) {
            intent = new Intent(activity, SH_TradeQuery_Entrust.class);
            b.putString("Title", "当日委托");
        } else if (v == activity.menuButton3) {
            intent = new Intent(activity, SH_TradeQuery_HisBargain.class);
            b.putString("Title", "历史成交");
        } else if (v == activity.menuButton4) {
            intent = new Intent(activity, SH_TradeQuery_TransFund.class);
            b.putString("Title", "历史资金流水");
        } else if (v == activity.menuButton5) {
            intent = new Intent(activity, SH_TradeQuery_NewStock.class);
            b.putString("Title", "新股配号");
        } else if (v == activity.menuButton6) {
            intent = new Intent(activity, SH_TradeQuery_ZhongQian.class);
            b.putString("Title", "中签查询");
        } else if (v == activity.menuButton7) {
            intent = new Intent(activity, SH_TradeQuery_HisEntrust.class);
            b.putString("Title", "历史委托");
        } else if (v == activity.menuButton8) {
            intent = new Intent(activity, SH_TradeQuery_Fund.class);
            b.putString("Title", "当日资金流水");
        } else if (v == activity.menuButton9) {
            intent = new Intent(activity, SH_TradeQuery_JiaoGe.class);
            b.putString("Title", "交割单");
        }
        // The title travels to the started activity as an extra under the key Title.
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
