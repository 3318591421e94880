/*
 * Click handler that opens MoreActivity from the main tab host and then dismisses the host's popup
 * menu.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class MainTabMoreClickListener implements View.OnClickListener {
    final MainTabHost host;

    MainTabMoreClickListener(MainTabHost host) {
        this.host = host;
    }

    public void onClick(View view) {
        Intent intent = new Intent(host, MoreActivity.class);
        host.startActivity(intent);
        host.managerPopup.dismiss();
    }
}
