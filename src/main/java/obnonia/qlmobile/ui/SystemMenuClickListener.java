/*
 * Routes clicks from the system menu buttons to their screens. The clicked view is compared by
 * identity with each button field on SystemActivity, and the matching screen is started through an
 * intent.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SystemMenuClickListener implements View.OnClickListener {

    final SystemActivity systemActivity;

    SystemMenuClickListener(SystemActivity activity)
    {
        this.systemActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        Bundle bundle = new Bundle();
        // Checks run from button1 to button6 and then priceAlarmButton. Example: button4 opens
        // AboutActivity and priceAlarmButton opens System_PriceAlarm.
        if (v == systemActivity.button1) {
            intent = new Intent(systemActivity, System_LoginActivity.class);
        } else if (v == systemActivity.button2) {
            intent = new Intent(systemActivity, RetrievePasswordActivity.class);
        } else if (v == systemActivity.button3) {
            intent = new Intent(systemActivity, System_NoteActivity.class);
        } else if (v == systemActivity.button4) {
            intent = new Intent(systemActivity, AboutActivity.class);
        } else if (v == systemActivity.button5) {
            intent = new Intent(systemActivity, System_QSInfo.class);
        } else if (v == systemActivity.button6) {
            intent = new Intent(systemActivity, ApplyAccountActivity.class);
        } else if (v == systemActivity.priceAlarmButton) {
            intent = new Intent(systemActivity, System_PriceAlarm.class);
        }
        // The bundle is freshly created and empty, so putExtras adds no data to the intent.
        intent.putExtras(bundle);
        systemActivity.startActivity(intent);
    }
}
