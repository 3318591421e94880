/*
 * Turns a tap on one of four fraction buttons into an order amount on the RR_TradeBuySell_DBPHZ
 * screen. It reads the maximum from amountMaxText and takes a quarter, a half, three quarters or
 * all of it. It then sets the seek bar in lots of 100, and AmountSeekBarListener writes that back
 * into amountEdit. The tapped button is highlighted and stored in amountLv0Button, so the next tap
 * can restore the previous one.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class AmountButtonClickListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ buySell;

    AmountButtonClickListener(RR_TradeBuySell_DBPHZ buySell) {
        this.buySell = buySell;
    }

    @Override
    public void onClick(View view) {
        int i;
        int ret;
        try {
            // Falls back to a decimal parse for text such as "1500.00"; text neither form accepts
            // counts as no maximum.
            i = Integer.parseInt(this.buySell.amountMaxText.getText().toString());
        } catch (Exception e) {
            try {
                i = (int) Double.parseDouble(this.buySell.amountMaxText.getText().toString());
            } catch (NumberFormatException e2) {
                i = 0;
            }
        }
        if (i <= 0) {
            Logger.logError("RR_TradeBuySell_DBPHZ", "button_amount_lv_Listener->num<0!");
            this.buySell.amountSeekBar.setProgress(0);
            return;
        }
        // Partial amounts are rounded up to whole lots of 100
        if (view == this.buySell.amountLv1Button) {
            ret = i / 4;
            if (ret % 100 > 0) {
                ret = ((ret / 100) + 1) * 100;
            }
        } else if (view == this.buySell.amountLv2Button) {
            ret = i / 2;
            if (ret % 100 > 0) {
                ret = ((ret / 100) + 1) * 100;
            }
        } else if (view == this.buySell.amountLv3Button) {
            ret = (i * 3) / 4;
            if (ret % 100 > 0) {
                ret = ((ret / 100) + 1) * 100;
            }
        } else {
            // The full-amount button is not rounded, so a maximum of 1050 gives progress 10 and
            // shows 1000. A view matching no button gives 0.
            ret = view == this.buySell.amountLv4Button ? i : 0;
        }
        Logger.logDebug("RR_TradeBuySell_DBPHZ", "num = " + i + ", ret = " + ret);
        // The button highlighted by the previous tap is reset first; it is null before the first
        // tap.
        if (this.buySell.amountLv0Button != null) {
            this.buySell.amountLv0Button.setBackgroundResource(R.drawable.sh_trade_check_n);
        }
        view.setBackgroundResource(R.drawable.sh_trade_check_d);
        this.buySell.amountLv0Button = (Button) view;
        this.buySell.amountSeekBar.setProgress(ret / 100);
    }
}
