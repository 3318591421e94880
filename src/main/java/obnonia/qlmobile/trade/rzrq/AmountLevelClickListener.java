/*
 * Click handler for four amount-level buttons. It reads the maximum from amountMaxLabel and picks
 * a fraction of it for the pressed button. It then highlights that button, unhighlights the one
 * kept in spareButton, and sets amountSeekBar, whose progress counts hundreds.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class AmountLevelClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHQ owner;

    AmountLevelClickListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        int j;
        try
        {
            j = Integer.parseInt(owner.amountMaxLabel.getText().toString());
        }
        catch (Exception ex)
        {
            try
            {
                // Decimal text is truncated, and text that parses as neither number ends as 0,
                // which resets the seek bar and exits below.
                j = (int)Double.parseDouble(owner.amountMaxLabel.getText().toString());
            }
            catch (NumberFormatException e)
            {
                j = 0;
            }
        }
        int i = 0;
        if (j <= 0)
        {
            Logger.logError("RR_TradeBuySell_ZJHQ", "button_amount_lv_Listener->num<0!");
            owner.amountSeekBar.setProgress(0);
            return;
        }
        // picks a quarter, half, three quarters or all of the maximum, rounded up to whole hundreds
        if (v == owner.amountLv1Button)
        {
            // With a maximum of 1050, a quarter is 262, which rounds up to 300, so the seek bar
            // gets progress 3.
            i = j / 4;
            if (i % 100 > 0)
                i = (i / 100 + 1) * 100;
        }
        else if (v == owner.amountLv2Button)
        {
            i = j / 2;
            if (i % 100 > 0)
                i = (i / 100 + 1) * 100;
        }
        else if (v == owner.amountLv3Button)
        {
            // The multiplication comes before the division, so 1050 gives 787, which rounds up to
            // 800.
            i = j * 3 / 4;
            if (i % 100 > 0)
                i = (i / 100 + 1) * 100;
        }
        else if (v == owner.amountLv4Button)
        {
            // The full maximum is not rounded, so 1050 sets progress 10 and the last 50 is dropped
            // by the division below.
            i = j;
        }
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "num = " + j + ", ret = " + i);
        // A view other than the four buttons keeps i at 0 but is still highlighted and stored as
        // spareButton.
        Button previousButton = owner.spareButton;
        if (previousButton != null)
            previousButton.setBackgroundResource(R.drawable.sh_trade_check_n);
        v.setBackgroundResource(R.drawable.sh_trade_check_d);
        owner.spareButton = (Button)v;
        owner.amountSeekBar.setProgress(i / 100);
    }
}
