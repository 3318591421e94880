/*
 * Runnable whose run does nothing; it only holds the web view activity.
 */
package obnonia.qlmobile.ui;

class WebViewIdleTask implements Runnable {
    final WebViewActivity activity;

    WebViewIdleTask(WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
