/*
 * Dialog button handler that dismisses the dialog and then resets the bonus-setting form through
 * SetBonusLayout.clearInputs, whichever button is pressed.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class SetBonusDialogOkListener implements DialogInterface.OnClickListener {
    final SetBonusLayout setBonusLayout;

    SetBonusDialogOkListener(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.setBonusLayout.clearInputs();
    }
}
