/*
 * Mirrors the amount seek bar into amountEdit, one progress step per lot of 100. For example,
 * progress 3 shows 300.
 */
package obnonia.qlmobile.trade.rzrq;

import android.widget.SeekBar;

class AmountSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RR_TradeBuySell_DBPHZ buySell;

    AmountSeekBarListener(RR_TradeBuySell_DBPHZ buySell) {
        this.buySell = buySell;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Android also calls this for setProgress calls made in code, such as those from
        // AmountButtonClickListener.
        this.buySell.amountEdit.setText(String.valueOf(i * 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
