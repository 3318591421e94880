/*
 * Runnable tied to a WebInfoViewActivity whose run method is empty and has no effect.
 */
package obnonia.qlmobile.ui;

class WebInfoNoopRunnable implements Runnable{

    final WebInfoViewActivity webInfoActivity;

    WebInfoNoopRunnable(WebInfoViewActivity activity){
        this.webInfoActivity=activity;
    }

    @Override
    public void run() {

    }
}
