/*
 * Opens a page of a fixed web address through ShareHelper.openUrl with a blank title. urlSuffix is
 * appended after the address's # mark, so it becomes the fragment.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ShareHelper;

class WebInfoOpenUrlRunnable implements Runnable{

    final WebInfoViewActivity webInfoActivity;

    final String urlSuffix;

    WebInfoOpenUrlRunnable(WebInfoViewActivity activity, String suffix)
    {
        this.webInfoActivity=activity;
        this.urlSuffix=suffix;
    }

    @Override
    public void run() {
        String openUrl = "http://www.brokerapp.example/appAct/#" + this.urlSuffix;
        // The full address is logged at error level before it is opened.
        Logger.logError("openURL", openUrl);
        ShareHelper.openUrl(webInfoActivity.context, " ", openUrl, false);
    }
}
