/*
 * Runnable whose run does nothing; it only holds the web view activity.
 */
package obnonia.qlmobile.ui;

class WebViewEmptyTask implements Runnable {
    final WebViewActivity activity;

    WebViewEmptyTask(WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
