/*
 * Click handler that runs SystemActivity.handleBack for the attached view.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SystemActivityClickListener implements View.OnClickListener{

    final SystemActivity systemActivity;

    SystemActivityClickListener(SystemActivity activity)
    {
        this.systemActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.systemActivity.handleBack();
    }
}
