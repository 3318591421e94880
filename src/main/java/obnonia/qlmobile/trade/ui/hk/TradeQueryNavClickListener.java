/*
 * Opens one query screen per button of TradeQueryActivity. The clicked view is compared against
 * button1 to button6, and the matching query activity is started with a Title string in its
 * extras.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TradeQueryNavClickListener implements android.view.View.OnClickListener {

    TradeQueryNavClickListener(TradeQueryActivity parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(View v)
    {
        // tradeNotRequestFlag is set to false on every click, before the target screen is chosen.
        owner.app.tradeNotRequestFlag = false;
        Bundle b = new Bundle();
        Intent i = null;
        // Views are matched with ==, so only the exact button objects held by the activity select
        // a target; e.g. button3 starts TradeQuery_HistoryBargain.
        if(v == owner.button1)
        {
            i = new Intent(owner, TradeQuery_TodayBargain.class);
            b.putString("Title", "\u5F53\u65E5\u6210\u4EA4");
        } else
        if(v == owner.button2)
        {
            i = new Intent(owner, TradeQuery_TodayEntrust.class);
            b.putString("Title", "\u5F53\u65E5\u59D4\u6258");
        } else
        if(v == owner.button3)
        {
            i = new Intent(owner, TradeQuery_HistoryBargain.class);
            b.putString("Title", "\u5386\u53f2\u6210\u4EA4");
        } else
        if(v == owner.button4)
        {
            i = new Intent(owner, TradeQuery_MergeBargain.class);
            b.putString("Title", "\u6210\u4EA4\u5408\u5E76");
        } else
        if(v == owner.button5)
        {
            i = new Intent(owner, TradeQuery_TransferStock.class);
            b.putString("Title", "\u80A1\u7968\u5F80\u6765");
        } else
        if(v == owner.button6)
        {
            i = new Intent(owner, TradeQuery_TransferFund.class);
            b.putString("Title", "\u73B0\u91D1\u5F80\u6765");
        }
        // The title chosen above travels in the intent's extras under the key Title.
        i.putExtras(b);
        owner.startActivity(i);
    }

    final TradeQueryActivity owner;
}
