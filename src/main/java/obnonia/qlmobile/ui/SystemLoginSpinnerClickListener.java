/*
 * Click handler shared by the two picker buttons on the login screen. Both open System_QSYYBList
 * for a result, passing a Title and a Type extra, and the request code equals Type. Views with any
 * other id fall through and nothing happens.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class SystemLoginSpinnerClickListener implements View.OnClickListener {
    final System_LoginActivity activity;

    SystemLoginSpinnerClickListener(System_LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent;
        Bundle bundle;

        switch (view.getId()) {
            // The broker picker uses Type 0 and request code 0 and needs no earlier choice.
            case R.id.spinner_1: {
                intent = new Intent(activity, System_QSYYBList.class);
                bundle = new Bundle();
                bundle.putString("Title", "选择券商");
                bundle.putInt("Type", 0);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 0);
                break;
            }
            case R.id.spinner_2: {
                // The department list needs a chosen broker, because its code goes in the QSCode
                // extra; without one an alert is shown and nothing opens.
                if (activity.app.brokerInfo == null) {
                    activity.showAlert("请选择券商");
                    return;
                }

                intent = new Intent(activity, System_QSYYBList.class);
                bundle = new Bundle();
                bundle.putString("Title", "选择营业部");
                bundle.putInt("Type", 1);
                bundle.putInt("QSCode", activity.app.brokerInfo.code);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
                break;
            }
        }
    }
}
