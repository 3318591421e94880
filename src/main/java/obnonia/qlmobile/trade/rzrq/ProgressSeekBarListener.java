/*
 * Seek bar listener that mirrors the bar into amountEdit, with one progress step per hundred
 * units. Touch start and stop are ignored.
 */
package obnonia.qlmobile.trade.rzrq;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final RR_TradeBuySell_ZJHQ owner;

    ProgressSeekBarListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
    {
        // Progress 7 writes 700, and the value is written whether the change came from the user or
        // from code.
        int i = progress * 100;
        String str = String.valueOf(i);
        owner.amountEdit.setText(str);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar)
    {
    }
}
