/*
 * Closes the WebViewActivity when the attached view is clicked, without setting a result.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class WebViewFinishClickListener implements View.OnClickListener {

    final WebViewActivity webViewActivity;

    WebViewFinishClickListener(WebViewActivity activity)
    {
        this.webViewActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.webViewActivity.finish();
    }
}
