package obnonia.qlmobile.trade.rzrq;

import android.widget.SeekBar;

/**
 * Each seek bar step is 100 in the amount field, so progress 7 writes "700".
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final RR_TradeBuySell_ZJHQ owner;

    ProgressSeekBarListener(final RR_TradeBuySell_ZJHQ param)
    {
        owner = param;
    }

    @Override
    public void onProgressChanged(final SeekBar param, final int paramInt, final boolean paramBoolean)
    {
        // This also fires for setProgress calls made from code, not only for drags.
        int i = paramInt * 100;
        String str = String.valueOf(i);
        owner.amountEdit.setText(str);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar param)
    {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar param)
    {
    }
}
