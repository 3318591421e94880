/*
 * Closes the retrieve-password screen once its notice dialog is acknowledged, returning RESULT_OK
 * with the intent that RetrievePasswordHandler prepared.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class RetrievePasswordAlertListener implements DialogInterface.OnClickListener{

    final RetrievePasswordHandler handler;

    final Intent intent;

    final String message;

    RetrievePasswordAlertListener(RetrievePasswordHandler handler, Intent intent, String message)
    {
        this.handler=handler;
        this.intent=intent;
        this.message=message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The notice text is added under msg beside the phone extra already put by the handler, so
        // the caller receives both.
        this.intent.putExtra("msg", message);
        handler.retrievePasswordActivity.setResult(Activity.RESULT_OK, intent);
        handler.retrievePasswordActivity.finish();
    }
}
