package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DeleteAllMailClickListener owner;

    DialogDismissListener(DeleteAllMailClickListener deleteAllMailClickListener) {
        this.owner = deleteAllMailClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; nothing else changes.
        dialog.dismiss();
    }
}
