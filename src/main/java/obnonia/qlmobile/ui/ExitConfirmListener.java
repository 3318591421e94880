package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SendMailHandler parent;

    ExitConfirmListener(SendMailHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mail page is switched to page 4 before this activity finishes.
        parent.owner.app.mailActivity.switchPage(4);
        parent.owner.finish();
    }
}
