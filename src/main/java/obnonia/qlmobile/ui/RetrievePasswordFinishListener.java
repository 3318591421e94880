/*
 * Closes the retrieve-password screen on click without setting a result, so the caller receives
 * the default canceled result.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class RetrievePasswordFinishListener implements View.OnClickListener {

    final RetrievePasswordActivity retrievePasswordActivity;

    RetrievePasswordFinishListener(RetrievePasswordActivity activity)
    {
        this.retrievePasswordActivity=activity;
    }

    @Override
    public void onClick(View v) {
        retrievePasswordActivity.finish();
    }
}
