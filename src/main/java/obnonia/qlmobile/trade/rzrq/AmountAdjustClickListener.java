/*
 * Click handler that lowers the amount field by the owner's lotSize, clamps the result at zero and
 * leaves an empty field untouched.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class AmountAdjustClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHQ owner;

    AmountAdjustClickListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        String str = owner.amountEdit.getText().toString();
        if (str.length() <= 0)
            return;
        int i;
        try
        {
            i = Integer.parseInt(str);
        }
        catch (Exception e)
        {
            // A decimal text such as 250.7 falls back to parseDouble and is truncated to 250.
            i = (int)Double.parseDouble(str);
        }
        if (i < 0)
        {
            owner.amountEdit.setText("0");
            return;
        }
        // With 300 entered and a lotSize of 100 the field becomes 200, and 50 becomes 0.
        int j = i - owner.lotSize;
        if (j < 0)
            j = 0;
        owner.amountEdit.setText(String.valueOf(j));
    }
}
