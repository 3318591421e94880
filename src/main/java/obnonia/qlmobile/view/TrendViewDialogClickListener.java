/*
 * Dialog button handler that clears the owning TrendLineView's alertDialog reference for any
 * button pressed, so the field is null once the dialog is answered.
 */
package obnonia.qlmobile.view;

import android.content.DialogInterface;

class TrendViewDialogClickListener implements DialogInterface.OnClickListener {
    final TrendLineView.TrendView trendView;

    TrendViewDialogClickListener(TrendLineView.TrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.trendView.trendLineView.alertDialog = null;
    }
}
