/*
 * Runnable tied to a WebInfoViewActivity whose run method has an empty body and does nothing.
 */
package obnonia.qlmobile.ui;

class WebInfoIdleRunnable implements Runnable {

    final WebInfoViewActivity webInfoActivity;

    WebInfoIdleRunnable(WebInfoViewActivity activity)
    {
        this.webInfoActivity=activity;
    }

    @Override
    public void run() {

    }
}
