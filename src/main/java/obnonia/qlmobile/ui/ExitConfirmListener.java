package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SendMailHandler parent;

    ExitConfirmListener(SendMailHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mail page shows the sent list (tab type 4) before this activity finishes.
        parent.owner.app.mailActivity.showSendedTab();
        parent.owner.finish();
    }
}
